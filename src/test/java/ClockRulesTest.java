import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

		Phone.press(Phone.RIGHT_SOFT);
		Phone.startLevel();
		Phone.set("menuCanvas.storeCount", 5);
		Phone.endClock(100);
		assertTrue((Boolean) Phone.get("gameCanvas.levelDone"));
		Phone.press(Phone.FIRE);
		assertEquals("no seventh shop", 29, Phone.number("menuCanvas.state"));
	}
}
