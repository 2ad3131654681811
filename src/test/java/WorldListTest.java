import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

public class WorldListTest
{
	@Test
	public void davomiFetchesTheWorldListHighestFirstAndBothRequestsFallBackWithoutServer() throws Exception
	{
		Process server = Phone.worldScores();
		try
		{
			submit("Vali", "Kazakhstan", 80);
			submit("Ali", "O%27zbekiston", 120);
			Phone.toMainMenu();
			for (int i = 0; i < 4; i++)
				Phone.press(Phone.DOWN);
			Phone.press(Phone.FIRE);
			assertEquals("Dunyo achkosi", 14, Phone.number("menuCanvas.state"));
			Phone.press(Phone.RIGHT_SOFT);
			assertEquals("Orqa", 2, Phone.number("menuCanvas.state"));

			Phone.press(Phone.FIRE);
			Phone.press(Phone.LEFT_SOFT);
			Phone.awaitNumber("menuCanvas.state", 28, 5);
			assertEquals("1. Ali (O'zbekiston) 120", Phone.get("menuCanvas.fetchedLines.0"));
			assertEquals("2. Vali (Kazakhstan) 80", Phone.get("menuCanvas.fetchedLines.1"));
			assertEquals("", Phone.get("menuCanvas.fetchedLines.9"));
			Phone.press(Phone.DOWN);
			assertEquals(1, Phone.number("menuCanvas.pageIndex"));
			Phone.press(Phone.FIRE);
			assertEquals(2, Phone.number("menuCanvas.state"));
		}
		finally
		{
			server.destroy();
			server.waitFor();
		}
		Phone.press(Phone.FIRE);
		Phone.press(Phone.LEFT_SOFT);
		assertEquals("no server: back to the main menu", 2, Phone.number("menuCanvas.state"));

		for (int i = 0; i < 4; i++)
			Phone.press(Phone.UP);
		Phone.startLevel();
		Phone.endClock(0);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.LEFT_SOFT);
		Phone.await("the name form", 2, () -> Phone.showing("nameForm"));
		Phone.command();
		Phone.press(Phone.FIRE);
		Phone.await("the result screen to give up", 10, () -> Phone.showing("menuCanvas") && Phone.number("gameTask.state") == 0);
		assertEquals(2, Phone.number("menuCanvas.state"));
	}

	/** A result as the game's result screen sends it. */
	private static void submit(String name, String country, int score) throws Exception
	{
		try (InputStream answer = new URL("http://gamesite.example/?name=" + name + "&email=x&country=" + country + "&score=" + score).openStream())
		{
			while (answer.read() != -1)
				;
		}
	}
}
