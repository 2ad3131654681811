/*
 * Lets the player edit a name and e-mail, prefilled from the stored player info. The command
 * copies the fields back, sets the menu canvas state to 60 and shows that canvas; insertScore
 * ranks the game canvas score into the score store's shared array.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/** Asks for the name and e-mail under which the result goes online. */
public final class NameForm extends Form implements CommandListener
{
	TaxiRace game;
	boolean ready;
	String playerName = "";
	String email = "";
	String country = "";
	int score;
	TextField nameField;
	TextField emailField;

	public NameForm(TaxiRace game)
	{
		super("Natijani yuborish");
		this.game = game;
		// saved as "name::email::country::"
		String info = game.scoreStore.playerInfo;
		// With no "::" in the info, as with empty info on a first run, both fields start empty.
		int nameEnd = info.indexOf("::");
		if (nameEnd != -1)
		{
			playerName = info.substring(0, nameEnd);
			email = info.substring(nameEnd + 2, info.indexOf("::", nameEnd + 2));
		}
		nameField = new TextField("Ism", playerName, 20, TextField.ANY);
		emailField = new TextField("E-mail", email, 40, TextField.EMAILADDR);
		append(nameField);
		append(emailField);
		addCommand(new Command("Davomi", Command.OK, 1));
		setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		playerName = nameField.getString();
		email = emailField.getString();
		game.menuCanvas.state = 60;
		game.display.setCurrent(game.menuCanvas);
	}

	/** Puts the game's score into the top five when it beats one of them, highest first. */
	final void insertScore()
	{
		score = game.gameCanvas.score;
		int[] scores = game.scoreStore.scores;
		for (int i = 0; i < scores.length; i++)
			if (score > scores[i])
			{
				// With {50,40,30,20,10} and a score of 35, i is 2 and the array becomes
				// {50,40,35,30,20}; the last entry drops out.
				for (int j = scores.length - 1; j > i; j--)
					scores[j] = scores[j - 1];
				scores[i] = score;
				return;
			}
	}
}
