import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class OnlineResultTest
{
	@Test
	public void yesSendsTheResultUnderTheNameAndCountryAndShowsTheWorldList() throws Exception
	{
		Process server = Phone.worldScores();
		try
		{
			Phone.toMainMenu();
			Phone.startLevel();
			Phone.set("gameCanvas.score", 120);
			Phone.endClock(0);
			Phone.press(Phone.FIRE);
			Phone.press(Phone.LEFT_SOFT);
			Phone.await("the name form", 2, () -> Phone.showing("nameForm"));
			((TextField) Phone.get("nameForm.nameField")).setString("Ali");
			((TextField) Phone.get("nameForm.emailField")).setString("ali@mail.uz");
			Phone.command();
			assertEquals("the country picker", 60, Phone.number("menuCanvas.state"));

			Phone.press(Phone.DOWN);
			Phone.press(Phone.FIRE);
			Phone.await("the result screen", 2, () -> Phone.showing("resultForm"));
			Form result = (Form) Phone.get("resultForm");
			// Size 11 is the one line from setResult plus ten "~~"-terminated entries; the
			// trailing "{10" is never appended.
			Phone.await("the server's answer", 10, () -> result.size() == 11);
			assertEquals("Ali: 120\n", ((StringItem) result.get(0)).getText());
			assertEquals("1. Ali (O'zbekiston) 120\n", ((StringItem) result.get(1)).getText());
			assertEquals("Ali::ali@mail.uz::O'zbekiston::", Phone.get("scoreStore.playerInfo"));

			Phone.command();
			assertEquals(2, Phone.number("menuCanvas.state"));
			assertEquals(0, Phone.number("gameTask.state"));
		}
		finally
		{
			server.destroy();
		}
	}
}
