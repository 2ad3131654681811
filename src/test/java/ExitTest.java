/*
 * Picks the last main-menu item by wrapping up from the first one. It then checks that the MIDlet
 * is no longer current and that its timer task has stopped firing, because its scheduled execution
 * time stays the same over 300 ms.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.TimerTask;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void exitEndsTheMidletAndItsClock() throws Exception
	{
		Phone.toMainMenu();
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Phone.await("the MIDlet to end", 5, () -> MIDletBridge.getCurrentMIDlet() != Phone.game);
		TimerTask tick = (TimerTask) Phone.get("gameTask");
		long last = tick.scheduledExecutionTime();
		Thread.sleep(300);
		assertEquals(last, tick.scheduledExecutionTime());
		assertNotSame(Phone.game, MIDletBridge.getCurrentMIDlet());
	}
}
