/*
 * Ends the first level's clock with exactly 100 dollars, which sets levelDone with score 100. FIRE
 * on the result screen opens the second shop, whose preview stops at road 809, and each order of
 * the new level asks for one of the two pizza kinds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelEndTest
{
	@Test
	public void hundredDollarsAtTheEndOpensTheNextShop() throws Exception
	{
		Phone.toMainMenu();
		Phone.startLevel();
		Phone.endClock(100);
		assertTrue((Boolean) Phone.get("gameCanvas.levelDone"));
		assertEquals(100, Phone.number("gameCanvas.score"));
		Phone.await("the result screen", 2, () -> Phone.showing("menuCanvas"));

		Phone.press(Phone.FIRE);
		assertEquals(1, Phone.number("menuCanvas.storeCount"));
		Phone.await("the next level", 15, () -> (Boolean) Phone.get("gameCanvas.active"));
		assertEquals("the view visited the second shop", 809, Phone.number("gameCanvas.targetRoad"));
		int[] kinds = (int[]) Phone.get("gameCanvas.orderType");
		for (int kind : kinds)
			assertTrue("two kinds of pizza", kind == 1 || kind == 2);
	}
}
