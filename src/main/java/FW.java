import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game canvas with its screen buffer and runs the game in its own thread.
 */
public class FW extends MIDlet {
	public static FW fw;
	Thread game;
	volatile boolean destroyed;

	protected void startApp() {
		// Coming back from pauseApp() the game is already running.
		if (game != null) { return; }
		fw = this;
		GameCanvas.instance = new GameCanvas();
		Lib_game.show();
		// The screen buffer at the canvas's size: paint() and play() need it before play() goes full screen.
		Lib_cnv2.fullscreen_mode(0);
		game = new Thread(GameCanvas.instance);
		game.start();
	}

	protected void pauseApp() {
	}

	/**
	 * Ends the MIDlet and its game: the game thread is woken from any wait (MicroEmulator's
	 * serviceRepaints() waits for good once the MIDlet is gone) and stops at Lib_game.refresh().
	 */
	protected void destroyApp(boolean unconditional) {
		destroyed = true;
		notifyDestroyed();
		game.interrupt();
	}
}
