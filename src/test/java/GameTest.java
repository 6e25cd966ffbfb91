import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game's jobs, each through the MIDlet FW started in MicroEmulator's headless mode, with keys
 * pressed through the canvas's own handlers. Until a test places them, the zombies stand still on
 * the platform, out of reach of the player and the bullets below.
 */
public class GameTest {
	static final int W = 176, H = 220, FLOOR_Y = 14 * 14, PLATFORM_Y = 10 * 14;
	FW fw;

	@Before
	public void start() throws Exception {
		FW old = FW.fw;
		Headless.main(new String[] {"--appclassloader", "system", "FW"});
		waitFor("the MIDlet", () -> FW.fw != old && FW.fw.game != null);
		fw = FW.fw;
		frames(2);
		for (int i = 0; i < 8; i++) { place(i, 96, 100, 0); }
		waitFor("the player to land", () -> GameCanvas.gravity == 0);
	}

	@After
	public void stop() throws Exception {
		if (!fw.destroyed) { fw.destroyApp(true); }
		fw.game.join(60000);
		assertFalse(fw.game.isAlive());
	}

	@Test
	public void startShowsTheGameFullScreen() throws Exception {
		assertEquals(W, GameCanvas.screenImage.getWidth());
		assertEquals(H, GameCanvas.screenImage.getHeight());
		assertEquals(H, GameCanvas.instance.getHeight());
		waitFor("the top line", () -> has(0, 0, 100, 12, 0xffffff));
		waitFor("the background at the bottom", () -> has(0, H - 4, 4, 4, 0x203040));
		waitFor("the player", () -> has(GameCanvas.p1_x - 2, GameCanvas.p1_y + 2, 4, 4, 0x3070ff));
	}

	@Test
	public void levelIsLoadedAndThePlayerStandsOnTheFloor() throws Exception {
		InputStream map = getClass().getResourceAsStream("/map1.dat");
		for (int y = 0; y <= 14; y++) {
			String line = DataFile.readLine(map);
			for (int x = 0; x <= 10; x++) { assertEquals(line.substring(x, x + 1), GameCanvas.level_txt[x][y]); }
		}
		assertEquals(16, GameCanvas.texture[1].getWidth());
		int y = GameCanvas.p1_y;
		frames(5);
		assertEquals(y, GameCanvas.p1_y);
		assertTrue(y + 24 > FLOOR_Y && y < FLOOR_Y);
	}

	@Test
	public void playerAndZombiesLandOnThePlatformCellsOnly() throws Exception {
		place(0, 72, 100, 0);   // over the platform's first cell, x 64..80
		place(1, 136, 100, 0);  // right of the platform, which ends at x 128
		place(2, 124, 100, 0);  // half over the platform's last cell, half over the empty cell after it
		GameCanvas.p1_x = 124;
		GameCanvas.p1_y = 100;
		frames(40);
		assertTrue(onThePlatform(GameCanvas.zombie_y[0]));
		assertTrue(GameCanvas.zombie_y[1] + 24 > FLOOR_Y);
		assertTrue(onThePlatform(GameCanvas.zombie_y[2]));
		assertTrue(onThePlatform(GameCanvas.p1_y));
	}

	@Test
	public void walkMovesThePlayerAndWrapsAtTheEdge() throws Exception {
		int x = GameCanvas.p1_x;
		press(Canvas.RIGHT);
		waitFor("a walk right", () -> GameCanvas.p1_x >= x + 9 && GameCanvas.p1_frame >= 2 && GameCanvas.p1_frame <= 5);
		press(Canvas.LEFT);
		waitFor("the player to come in at the right edge", () -> GameCanvas.p1_x > W / 2);
		release();
		waitFor("the player to stand facing left", () -> GameCanvas.p1_stay == -1 && GameCanvas.p1_frame == 6);
	}

	@Test
	public void unmappedKeyMovesNothing() throws Exception {
		int x = GameCanvas.p1_x;
		GameCanvas.instance.keyPressed(Canvas.KEY_NUM1);
		frames(10);
		assertEquals(x, GameCanvas.p1_x);
		assertEquals(8, GameCanvas.p1_ammo);
		assertEquals(0, bullets());
	}

	@Test
	public void fireShootsBulletsThatAreFreedOffScreen() throws Exception {
		press(Canvas.FIRE);
		waitFor("a bullet and the firing frames", () -> bullets() > 0 && (GameCanvas.p1_frame == 11 || GameCanvas.p1_frame == 12));
		assertTrue(GameCanvas.p1_ammo < 8);
		release();
		waitFor("the bullets to leave the screen", () -> bullets() == 0);
	}

	@Test
	public void fireWithNoAmmoSpendsNothingAndShootsNothing() throws Exception {
		press(Canvas.FIRE);
		waitFor("the ammo to run out", () -> GameCanvas.p1_ammo == 0);
		frames(1);
		waitFor("the bullets to leave the screen", () -> bullets() == 0);
		int x = GameCanvas.p1_x;
		frames(10);
		assertEquals(0, GameCanvas.p1_ammo);
		assertEquals(0, bullets());
		assertEquals(x, GameCanvas.p1_x);
	}

	@Test
	public void standingReloadsUpToEight() throws Exception {
		press(Canvas.FIRE);
		waitFor("two shots", () -> GameCanvas.p1_ammo <= 6);
		release();
		waitFor("the reload frames", () -> GameCanvas.p1_frame >= 15 && GameCanvas.p1_ammo < 8);
		waitFor("a full magazine", () -> GameCanvas.p1_ammo == 8);
		frames(4);
		assertEquals(8, GameCanvas.p1_ammo);
		assertEquals(1, GameCanvas.p1_frame);
	}

	@Test
	public void zombiesFallWalkAndTurnAtTheEdge() throws Exception {
		place(0, 160, 160, 3);  // below the platform, walking right
		waitFor("the zombie to turn at the right edge", () -> GameCanvas.zombie_dx[0][0] < 0);
		assertTrue(GameCanvas.zombie_x[0] + 8 <= W);
		waitFor("the left walk frames on the floor", () -> GameCanvas.zombie_frame[0] >= 5 && GameCanvas.zombie_gravity[0] == 0);
		assertTrue(GameCanvas.zombie_y[0] + 24 > FLOOR_Y);
	}

	@Test
	public void aZombieDiesOnTheSecondHit() throws Exception {
		standAt(100);
		int x = GameCanvas.p1_x;
		place(0, x + 40, GameCanvas.p1_y, 0);
		// A round or two at a time. Each round hits the zombie while it lives, and each pushes the
		// player 6 px back (the reload gives rounds back, so the ammo can't count them).
		while (GameCanvas.zombie_true[0] == -1) {
			press(Canvas.FIRE);
			waitFor("a shot", () -> bullets() > 0);
			release();
			waitFor("the shot to land", () -> bullets() == 0);
			frames(1);
			int hits = Math.min((x - GameCanvas.p1_x) / 6, 2);
			assertEquals(2 - hits, GameCanvas.zombie_live[0][0]);
			assertEquals(hits == 2 ? 0 : -1, GameCanvas.zombie_true[0]);
			assertEquals(hits == 2 ? 1 : 0, GameCanvas.p1_score);
		}
	}

	@Test
	public void aZombieTouchingThePlayerEndsTheGame() throws Exception {
		press(Canvas.FIRE);
		place(0, GameCanvas.p1_x, GameCanvas.p1_y, 0);
		waitFor("the death", () -> GameCanvas.p1_stat == 0);
		waitFor("GAME OVER! and meat", () -> meat() > 0 && hasRed());
		fireAgainEnds();
	}

	@Test
	public void eightKillsWin() throws Exception {
		standAt(100);
		for (int i = 0; i < 8; i++) { place(i, GameCanvas.p1_x + 40, GameCanvas.p1_y, 0); }
		// Two magazines, 16 rounds, two a zombie; FIRE is still held when the last one lands.
		for (int magazine = 1; magazine <= 2; magazine++) {
			release();
			waitFor("a full magazine", () -> GameCanvas.p1_ammo == 8);
			press(Canvas.FIRE);
			waitFor("the ammo to run out", () -> GameCanvas.p1_ammo == 0);
		}
		waitFor("YOU WIN!", () -> GameCanvas.p1_stat == 2 && hasRed());
		assertEquals(8, GameCanvas.p1_score);
		fireAgainEnds();
	}

	/** With FIRE held from the game, the result screen stays; a new press of FIRE ends the MIDlet. */
	void fireAgainEnds() throws Exception {
		frames(5);
		assertSame(fw, MIDletBridge.getCurrentMIDlet());
		release();
		frames(2);
		press(Canvas.FIRE);
		waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != fw);
	}

	@Test
	public void musicIsStarted() throws Exception {
		waitFor("the music", () -> Music.player != null && Music.player.getState() == Player.STARTED);
	}

	@Test
	public void fpsCountsTheFramesOfTheLastSecond() throws Exception {
		waitFor("two counted seconds", () -> GameCanvas.timer >= 2 && GameCanvas.fps > 0);
	}

	/** Whether a sprite whose top is at y stands on the platform: its feet are in the platform's row. */
	static boolean onThePlatform(int y) {
		return y < PLATFORM_Y && y + 24 > PLATFORM_Y;
	}

	static void place(int i, int x, int y, int dx) {
		GameCanvas.zombie_x[i] = x;
		GameCanvas.zombie_y[i] = y;
		GameCanvas.zombie_dx[0][i] = dx;
	}

	/** Walks right to x and stands there. */
	static void standAt(int x) throws Exception {
		press(Canvas.RIGHT);
		waitFor("the walk", () -> GameCanvas.p1_x >= x);
		release();
		waitFor("the player to stand", () -> GameCanvas.p1_stay == -1);
	}

	static void press(int gameAction) {
		GameCanvas.instance.keyPressed(GameCanvas.instance.getKeyCode(gameAction));
	}

	static void release() {
		GameCanvas.instance.keyReleased(0);
	}

	static int bullets() {
		return active(GameCanvas.bul_true);
	}

	static int meat() {
		return active(GameCanvas.meat_true);
	}

	/** How many slots of a flag array are in use (-1). */
	static int active(int[] flags) {
		int n = 0;
		for (int f : flags) { if (f == -1) { n++; } }
		return n;
	}

	/** Whether the screen buffer has the colour in the given rectangle. */
	static boolean has(int x, int y, int w, int h, int rgb) {
		int[] px = new int[w * h];
		GameCanvas.screenImage.getRGB(px, 0, w, x, y, w, h);
		for (int p : px) { if ((p & 0xffffff) == rgb) { return true; } }
		return false;
	}

	/** The red of GAME OVER! and YOU WIN! in the line at y 30. */
	static boolean hasRed() {
		for (int a = 1; a <= 5; a++) { if (has(0, 30, 80, 14, (200 + a * 10) << 16)) { return true; } }
		return false;
	}

	/** Waits for n frames of the game. */
	static void frames(int n) throws Exception {
		for (int k = 0; k < n; k++) {
			long last = Lib_game.frame_end;
			waitFor("a frame", () -> Lib_game.frame_end != last);
		}
	}

	static void waitFor(String what, BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) { fail("timed out waiting for " + what); }
			Thread.sleep(1);
		}
	}
}
