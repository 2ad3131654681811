/*
 * Opens Yordam (state 11) with one step down and O'yin haqida (state 15) with four more steps, and
 * checks that FIRE returns from each to the main menu (state 2).
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpAboutTest
{
	@Test
	public void helpAndAboutReturnOnFire() throws Exception
	{
		Phone.toMainMenu();
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals("Yordam", 11, Phone.number("menuCanvas.state"));
		Phone.press(Phone.FIRE);
		assertEquals(2, Phone.number("menuCanvas.state"));
		for (int i = 0; i < 4; i++)
			Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals("O'yin haqida", 15, Phone.number("menuCanvas.state"));
		Phone.press(Phone.FIRE);
		assertEquals(2, Phone.number("menuCanvas.state"));
	}
}
