/*
 * Runs one action per timer tick, chosen by state; any state value without a case does nothing.
 */
import java.util.TimerTask;

public final class GameTimerTask extends TimerTask
{
	TaxiRace game;
	int state;
	
	public GameTimerTask(TaxiRace game)
	{
		this.game = game; 
	}

	
	public final void run()
	{
		switch (state)
		{
			case 0:
				game.menuCanvas.resumeMusic();
				break;
			case 1:	
				game.gameCanvas.update(); 
				break;
			case 3: game.resultForm.tick();
				break;
			case 4:
				// Resets first, so the fetch runs only once.
				state = 0;
				game.menuCanvas.fetchResponse();
				break;
		} 
	}
}
