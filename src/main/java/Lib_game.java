import javax.microedition.lcdui.Display;

/** The frame loop's services: the screen, the keys and the frame rate. */
public class Lib_game {
	/** When the last frame ended. */
	public static long frame_end;

	/** Starts the frame clock. */
	public static void init() {
		frame_end = System.currentTimeMillis();
	}

	public static void set_clip(int x, int y, int w, int h) {
		GameCanvas.gfx.setClip(x, y, w, h);
	}

	/** Puts the game canvas on the display. */
	public static void show() {
		Display.getDisplay(FW.fw).setCurrent(GameCanvas.instance);
	}

	/** 0 while no key is pending, else the bit 1 << the game action of the pending key. */
	public static int get_key_states() {
		if (GameCanvas.keyPending == 0) { return 0; }
		return 1 << GameCanvas.instance.getGameAction(GameCanvas.keyPending);
	}

	/** Non-zero when value has the bit of mask. */
	public static int get_bit(int value, int mask) {
		return value & mask;
	}

	/** Ends a frame: paints the buffer on the screen, then waits out the rest of the frame's 40 ms (25 a second). */
	public static void refresh() throws InterruptedException {
		// Once the MIDlet is destroyed the frame loop ends here, and the game thread with it.
		if (FW.fw.destroyed) { throw new InterruptedException("the MIDlet is destroyed"); }
		GameCanvas.instance.repaint();
		GameCanvas.instance.serviceRepaints();
		long wait = frame_end + 40 - System.currentTimeMillis();
		if (wait > 0) { Thread.sleep(wait); }
		frame_end = System.currentTimeMillis();
	}
}
