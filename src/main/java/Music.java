import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** The music player. Each call answers -1 when it worked and 0 when it did not. */
public class Music {
	public static Player player;

	/** Opens the resource name as a player of the content type and keeps it. */
	public static int open(String name, String type) {
		try {
			InputStream in = Music.class.getResourceAsStream(name);
			if (in == null) { return 0; }
			player = Manager.createPlayer(in, type);
			// MicroEmulator hands back a closed player when it could not open one (no sound line).
			return player.getState() == Player.CLOSED ? 0 : -1;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Starts the player kept. */
	public static int start() {
		try {
			player.start();
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}
}
