/*
 * Seeds the top five as 50 to 10. A score of 35, answered no at the online question, is inserted
 * in order and pushes 10 out, and a fresh store instance reads back the same array. Forcing state
 * 29 again with a score of 20, which beats none of the five, leaves the list unchanged; the fourth
 * menu item then opens Achkolar.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TopFiveTest
{
	@Test
	public void noToTheOnlineQuestionKeepsABeatingScoreInOrder() throws Exception
	{
		Phone.toMainMenu();
		Phone.set("scoreStore.scores", new int[] {50, 40, 30, 20, 10});
		Phone.startLevel();
		Phone.set("gameCanvas.score", 35);
		Phone.endClock(0);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, Phone.number("menuCanvas.state"));
		int[] expected = {50, 40, 35, 30, 20};
		assertArrayEquals(expected, (int[]) Phone.get("scoreStore.scores"));
		// A new instance loads the scores from the record store, not from the live object, so this
		// checks what was written.
		Object reopened = Phone.get("scoreStore").getClass().newInstance();
		assertArrayEquals("kept in the record store", expected, (int[]) Phone.field(reopened, "scores").get(reopened));

		Phone.set("gameCanvas.score", 20);
		Phone.set("menuCanvas.state", 29);
		Phone.press(Phone.RIGHT_SOFT);
		assertArrayEquals("a score that beats none is left out", expected, (int[]) Phone.get("scoreStore.scores"));

		for (int i = 0; i < 3; i++)
			Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals("Achkolar", 13, Phone.number("menuCanvas.state"));
	}
}
