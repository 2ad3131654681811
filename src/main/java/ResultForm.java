/*
 * Shows a finished game's result in a form titled Natija and, on the first tick after setResult,
 * sends name, email, country and score to the world-score server as one HTTP GET. Each
 * "~~"-terminated entry of the answer is appended as a new line. setResult must come before tick:
 * it clears the form, writes "name: score" and rearms the sent flag. The Back command and any
 * failed request both go through commandAction, which sets the game task's state to 0 and the menu
 * canvas's state to 2 before showing the menu canvas.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/** Sends the result to the world scores and shows the server's answer. */
public final class ResultForm extends Form implements CommandListener
{
	TaxiRace game;
	int score;
	String name;
	boolean sent;

	public ResultForm(TaxiRace game)
	{
		super("Natija");
		this.game = game;
		addCommand(new Command("Bosh menyu", Command.BACK, 1));
		setCommandListener(this);
	}

	final void setResult(int score, String name)
	{
		this.score = score;
		this.name = name;
		// Rearmed here so tick sends once for each new result; tick clears it again before
		// connecting, so a slow or failed request is not retried on the next tick.
		sent = false;
		deleteAll();
		append(name + ": " + score + "\n");
	}

	/** Called by the game's tick: sends the result once. */
	final void tick()
	{
		if (sent)
			return;
		sent = true;
		HttpConnection connection = null;
		InputStream in = null;
		try
		{
			// The connection and the blocking read below run inside tick, so the caller's tick
			// waits until the whole answer has arrived or the stream fails.
			connection = (HttpConnection) Connector.open("http://gamesite.example/?name=" + encode(name)
					+ "&email=" + encode(game.nameForm.email) + "&country=" + encode(game.nameForm.country)
					+ "&score=" + score);
			in = connection.openInputStream();
			StringBuffer response = new StringBuffer();
			int ch;
			while ((ch = in.read()) != -1)
				response.append((char) ch);
			// "entry~~entry~~...{N"
			String entries = response.toString();
			// Example: "A~~B~~{10" appends "A" and then "B", and leaves "{10", which has no "~~"
			// and is never shown; an empty entry between two "~~" still appends a blank line.
			for (int end = entries.indexOf("~~"); end != -1; end = entries.indexOf("~~"))
			{
				append(entries.substring(0, end) + "\n");
				entries = entries.substring(end + 2);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, a connect error included, leaves the form just as the Back command
			// would; commandAction never reads its command argument.
			commandAction(null, this);
		}
		finally
		{
			close(in, connection);
		}
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		game.gameTask.state = 0;
		game.menuCanvas.state = 2;
		game.display.setCurrent(game.menuCanvas);
	}

	/** Closes what a request opened, whether it was answered or not. */
	static void close(InputStream in, HttpConnection connection)
	{
		try
		{
			if (in != null)
				in.close();
			if (connection != null)
				connection.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static String encode(String text) throws Exception
	{
		StringBuffer out = new StringBuffer();
		byte[] bytes = text.getBytes("UTF-8");
		for (int i = 0; i < bytes.length; i++)
		{
			// The mask turns the signed byte into 0..255, so each byte of a multi-byte UTF-8
			// character is escaped on its own.
			char c = (char) (bytes[i] & 0xFF);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
				out.append(c);
			else
				out.append('%').append(Integer.toHexString(c | 0x100).substring(1));
		}
		return out.toString();
	}
}
