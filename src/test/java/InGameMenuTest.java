/*
 * Walks through the in-game menu. LEFT_SOFT opens it (state 3) and sets the game task's state to
 * 0, and FIRE on its first item resumes play. RIGHT_SOFT toggles a pause during which subSecond
 * does not move. The second item goes through the tutorial screen to a new, not yet active level,
 * and the third returns to the main menu, whose first item is then Davomidan.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest
{
	@Test
	public void leftSoftKeyOpensTheMenuRightSoftKeyPauses() throws Exception
	{
		Phone.toMainMenu();
		Phone.startLevel();
		Phone.press(Phone.LEFT_SOFT);
		assertEquals(3, Phone.number("menuCanvas.state"));
		assertEquals("the clock stops", 0, Phone.number("gameTask.state"));
		Phone.press(Phone.FIRE);
		Phone.await("Davomidan", 2, () -> Phone.showing("gameCanvas"));
		assertEquals(1, Phone.number("gameTask.state"));

		Phone.press(Phone.RIGHT_SOFT);
		assertTrue((Boolean) Phone.get("gameCanvas.paused"));
		// subSecond is read before and after a 300 ms sleep; equal values show the clock is
		// frozen, and the later await shows it moves again once the game is unpaused.
		int subSecond = Phone.number("gameCanvas.subSecond");
		Thread.sleep(300);
		assertEquals(subSecond, Phone.number("gameCanvas.subSecond"));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.await("the clock to go on", 2, () -> Phone.number("gameCanvas.subSecond") != subSecond);

		Phone.press(Phone.LEFT_SOFT);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.awaitNumber("menuCanvas.state", 10, 2);
		Phone.press(Phone.FIRE);
		Phone.await("Yangi o'yin", 2, () -> Phone.showing("gameCanvas") && !(Boolean) Phone.get("gameCanvas.active"));

		Phone.press(Phone.LEFT_SOFT);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.awaitNumber("menuCanvas.state", 2, 2);
		assertEquals("Davomidan", Phone.get("menuCanvas.menuItems.0"));
	}
}
