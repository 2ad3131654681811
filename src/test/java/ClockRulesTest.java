/*
 * Checks the end of a level's clock. With 99 dollars earned the game is over with score 0, and
 * FIRE leads to the online question (menu state 29). With 100 dollars on the sixth shop
 * (storeCount 5) the level is done, yet the game-over image is still shown, and FIRE offers no
 * further shop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ClockRulesTest
{
	@Test
	public void lessThanHundredIsGameOverAndTheSixthShopIsTheLast() throws Exception
	{
		Phone.toMainMenu();
		Phone.startLevel();
		Phone.endClock(99);
		assertTrue((Boolean) Phone.get("gameCanvas.gameOver"));
		assertEquals(0, Phone.number("gameCanvas.score"));
		Phone.press(Phone.FIRE);
		assertEquals("the online question", 29, Phone.number("menuCanvas.state"));

		// RIGHT_SOFT answers no to the online question and returns to the main menu, from where
		// startLevel begins a new level.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.startLevel();
		Phone.set("menuCanvas.storeCount", 5);
		int[] red = new int[400];
		Arrays.fill(red, 0xffff0000);
		// A solid red 20x20 image replaces the game-over sign, so gameOverShown can spot it from a
		// single pixel.
		Phone.set("gameCanvas.gameOverImage", Image.createRGBImage(red, 20, 20, true));
		assertFalse("no game-over sign while the last level is played", gameOverShown());
		Phone.endClock(100);
		assertTrue((Boolean) Phone.get("gameCanvas.levelDone"));
		assertTrue("the last level ends with the game-over sign", gameOverShown());
		Phone.press(Phone.FIRE);
		assertEquals("no seventh shop", 29, Phone.number("menuCanvas.state"));
	}

	/** Paints the game and looks for the red sign at the middle of where the game-over image goes. */
	private static boolean gameOverShown() throws Exception
	{
		Object canvas = Phone.get("gameCanvas");
		Image screen = Image.createImage(240, 320);
		canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, screen.getGraphics());
		int[] pixel = new int[1];
		// Reads the pixel at (120, 120), the centre of the 240x320 screen; the alpha byte is
		// masked off before comparing.
		screen.getRGB(pixel, 0, 1, 120, 120, 1, 1);
		return (pixel[0] & 0xffffff) == 0xff0000;
	}
}
