import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class WorldListTest
{
	@Test
	public void davomiFetchesTheWorldListHighestFirstAndBothRequestsFallBackWithoutServer() throws Exception
	{
		Process server = Phone.worldScores();
		try
		{
			// Vali is sent first with the lower score, so the list order shows sorting by score,
			// not by arrival; the country is already percent-encoded, the way encode sends an
			// apostrophe.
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
			// Index 9 is the tenth place, empty because only two results exist.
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
		Phone.await("no server: back to the main menu", 5, () -> Phone.number("menuCanvas.state") == 2);

		// a server that answers late, and without the count of entries
		HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		slow.createContext("/", exchange ->
		{
			try
			{
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
			}
			// A 200 with no body gives the game an empty answer, with no entries and no "{" count.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		slow.start();
		System.setProperty("http.proxyPort", "" + slow.getAddress().getPort());
		Phone.press(Phone.FIRE);
		Phone.press(Phone.LEFT_SOFT);
		Phone.press(Phone.RIGHT_SOFT);
		// One second, well under the three-second delay, so the state must change while the
		// request is still pending.
		Phone.await("Orqa while the phone waits for the server", 1, () -> Phone.number("menuCanvas.state") == 2);
		Phone.press(Phone.FIRE);
		Phone.awaitNumber("menuCanvas.state", 2, 10);
		slow.stop(0);

		// Four steps up undo the four steps down taken earlier, so that startLevel's FIRE lands on
		// the first item.
		for (int i = 0; i < 4; i++)
			Phone.press(Phone.UP);
		Phone.startLevel();
		Phone.endClock(0);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.LEFT_SOFT);
		Phone.await("the name form", 2, () -> Phone.showing("nameForm"));
		// The name form's command runs with empty fields, then FIRE picks the first country; with
		// no server, ResultForm's tick fails, and its catch returns to the menu with the game
		// task's state at 0.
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
