/*
 * Builds the game's shared objects once, each given this MIDlet to reach the others. It then
 * drives play from a timer running GameTimerTask every 80 ms and shows the menu first.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class TaxiRace extends MIDlet
{
	Display display;
	PizzaMenuCanvas menuCanvas;
	DeliveryCanvas gameCanvas;
	GameTimerTask gameTask;
	NameForm nameForm;
	ResultForm resultForm;
	ScoreStore scoreStore;
	ImageFont imageFont;
	Timer timer;

	protected void startApp()
	{
		// startApp can run again after a pause; this check keeps a single set of objects and a
		// single timer.
		if (display == null)
		{
			display = Display.getDisplay(this);
			scoreStore = new ScoreStore();
			menuCanvas = new PizzaMenuCanvas(this);
			gameCanvas = new DeliveryCanvas(this);
			// Needs gameCanvas to be built first, since it takes that canvas's images.
			imageFont = new ImageFont(gameCanvas.digitImages, gameCanvas.dollarImage);
			nameForm = new NameForm(this);
			resultForm = new ResultForm(this);
			menuCanvas.setFullScreenMode(true);
			gameCanvas.setFullScreenMode(true);
			gameTask = new GameTimerTask(this);
			timer = new Timer();
			// about 13 ticks a second: the game clock takes 7 from 90 each tick
			timer.scheduleAtFixedRate(gameTask, 0, 80);
			display.setCurrent(menuCanvas);
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		timer.cancel();
	}
}
