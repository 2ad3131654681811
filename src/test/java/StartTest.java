/*
 * Starts the MIDlet. The menu canvas shows at once in state 0 on the 320-pixel-high large device,
 * moves by itself to state 1, and FIRE there opens the main menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest
{
	@Test
	public void logoFillsItsBarThenTheIntroOpensTheMainMenu() throws Exception
	{
		Phone.start();
		Phone.await("the menu canvas", 2, () -> Phone.showing("menuCanvas"));
		assertEquals(320, ((Canvas) Phone.get("menuCanvas")).getHeight());
		assertEquals(0, Phone.number("menuCanvas.state"));
		Phone.awaitNumber("menuCanvas.state", 1, 10);
		Phone.press(Phone.FIRE);
		assertEquals(2, Phone.number("menuCanvas.state"));
	}
}
