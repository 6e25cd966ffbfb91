import javax.microedition.lcdui.Image;

/** Canvas modes. */
public class Lib_cnv2 {
	/** 1 puts the game canvas into full-screen mode, 0 takes it out; the screen buffer follows the new size. */
	public static void fullscreen_mode(int mode) {
		GameCanvas.instance.setFullScreenMode(mode == 1);
		GameCanvas.screenImage = Image.createImage(GameCanvas.instance.getWidth(), GameCanvas.instance.getHeight());
		GameCanvas.gfx = GameCanvas.screenImage.getGraphics();
	}
}
