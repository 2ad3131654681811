/*
 * Keys 2 and 8 move the menu underline up and down, wrapping across the seven items (0 to 6), and
 * key 5 opens the underlined item: index 3 is Achkolar, state 13.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest
{
	@Test
	public void numberKeysMoveTheUnderlineAndFiveOpensTheItem() throws Exception
	{
		Phone.toMainMenu();
		Phone.press(Phone.KEY_2);
		assertEquals("up from the first item wraps to the last", 6, Phone.number("menuCanvas.menuIndex"));
		Phone.press(Phone.KEY_8);
		assertEquals(0, Phone.number("menuCanvas.menuIndex"));
		Phone.press(Phone.KEY_8);
		Phone.press(Phone.KEY_8);
		Phone.press(Phone.KEY_8);
		Phone.press(Phone.KEY_5);
		assertEquals("Achkolar", 13, Phone.number("menuCanvas.state"));
	}
}
