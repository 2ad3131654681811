/*
 * The third main-menu item toggles soundOff and renames itself: the first FIRE turns the music off
 * ("Ovoz yo'q", 1) and the second turns it back on ("Ovoz bor", 0), each time staying on the main
 * menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundTest
{
	@Test
	public void soundItemTogglesTheMusicAndItsLabel() throws Exception
	{
		Phone.toMainMenu();
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.awaitNumber("menuCanvas.state", 2, 2);
		assertEquals(1, Phone.number("menuCanvas.soundOff"));
		assertEquals("Ovoz yo'q", Phone.get("menuCanvas.menuItems.2"));
		Phone.press(Phone.FIRE);
		Phone.awaitNumber("menuCanvas.state", 2, 2);
		assertEquals(0, Phone.number("menuCanvas.soundOff"));
		assertEquals("Ovoz bor", Phone.get("menuCanvas.menuItems.2"));
	}
}
