/*
 * Drives the menu screens as a state machine: state selects what paint draws, and keyPressed and
 * handleSelect move between states. Several states (12, 16, 20–23, 31, and 10 while exitRequested
 * is set) are actions rather than screens: paint performs them and changes state, so the next
 * screen appears on a later repaint. resumeMusic requests that repaint on each timer tick in the
 * menu. The canvas also starts or resumes the game canvas and fetches world scores over HTTP into
 * fetchedLines for paged display. It saves scores along with a country picked from a letter strip.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class PizzaMenuCanvas extends Canvas {

	TaxiRace game;
	/**
	 * Screen or action code: 0 logo, 1 intro, 2 main menu, 3 submenu, 10–16 main-menu targets,
	 * 20–23 submenu targets, 28 world scores, 29 confirm, 31 new game, 32 level result, 60 country
	 * picker.
	 */
	int state;
	/**
	 * Grows by 5 on each paint in state 0, so it hits exactly 100 after 20 paints and the intro
	 * follows.
	 */
	int introProgress;
	/**
	 * Shared by the main menu and the submenu, and wraps at both ends in keyPressed.
	 */
	int menuIndex;
	/**
	 * 0 means music may play; state 12 flips it between 0 and 1.
	 */
	int soundOff;
	/**
	 * Index of the first of the five fetchedLines entries drawn in state 28, kept between 0 and 5
	 * by keyPressed.
	 */
	int pageIndex;
	/**
	 * Count parsed from the text after the first '{' in the response; it sets the size of
	 * fetchedLines.
	 */
	int pageCount;
	/**
	 * Counts levels continued from the result screen; state 31 resets it to 0, and continuing is
	 * offered only while it is below 5.
	 */
	int storeCount;

	String[] fetchedLines;
	/**
	 * Raw HTTP body built by fetchResponse; parseResponse cuts entries off its front.
	 */
	private String responseBuffer; 
	Player music;
	/**
	 * Indexed by digit value, so digits[7] draws a 7 in the score row.
	 */
	Image[] digits = new Image[10];

	/**
	 * Fixed at 240x320 in the constructor; centerX and centerY are the halves.
	 */
	int screenHeight;
	int screenWidth;
	int centerX;
	int centerY;

	Image introImage;
	Image menuImage;
	Image logoImage;
	Image pressedImage;
	Image scoreImage;

	/**
	 * Order matters: selecting index i in state 2 moves to state 10+i, and index 2 has its label
	 * rewritten when the sound is toggled.
	 */
	String[] menuItems = {
			"O'yin", "Yordam", "Ovoz bor", "Achkolar",
			"Dunyo achkosi", "O'yin haqida", "Chiqish"
	};
	/**
	 * Selecting index i in state 3 moves to state 20+i.
	 */
	String[] subMenuItems = {
			"Davomidan", "Yangi o'yin", "Bosh menyu", "Chiqish"
	};
	String[] worldScoreLines = {
			"Bu yerda siz", "Dunyo achkosini", "Bilib,olishingiz", "Mumkin."
	};
	String[] confirmLines = {
			"Siz hozirgi natijani", "Dunyo achkosiga onlayn", "Holatda qo'shishni", 
			"Mumkin.", "", "", ""
	};
	
	String[] aboutLines = {
			"Bu o'yinni versiyasi", "1.8", "O'yin tarjimoni", "wap.translator.example",   
			"", "", "", "", "http://gamesite.example"
	};
	String[] helpLines = {
			"Siz bu o'yinda ovqatlanish", "Shoxobchalariga pitsa", 
			"Yetkazib berishingiz", "Talab etiladi.",
			"Bu o'yinni o'ynash uchun", "Quyidagi tugmalar kerak",
			"Bo'ladi.", "2 tepaga,4 chapga,", "6 o'ngga,8 pastga",
			"Va 5 tugmasi pitsani", "Buyurtmalarini qabul qiladi."
	};
	String[] tutorialLines = {
			"Siz hozir butun shahar", "Aholisiga pitsa tarqatib",
			"Daromad to'plashingiz", "Talab etiladi.", "Sizga 5 daqiqa vaqt",
			"Beriladi.", "", "", ""
	};

	/**
	 * 26 letters whose indices line up with the rows of countries.
	 */
	String[] alphabet = {
			"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", 
			"k", "l", "m", "n", "o", "p", "q", "r", "s", "t", 
			"u", "v", "w", "x", "y", "z"
	};
	
	/**
	 * Row of countries being shown, 0..25, wrapping in both directions.
	 */
	int letterIndex;
	/**
	 * Position in the current row; it is reset to 0 on each letter change because rows differ in
	 * length.
	 */
	int countryIndex;
	/**
	 * One row per letter, each ending with "other"; some rows hold only "other", so countryIndex 0
	 * is always valid.
	 */
	String[][] countries;

	/**
	 * Screen size is fixed here rather than read from the canvas, and all layout coordinates below
	 * assume 240x320.
	 */
	public PizzaMenuCanvas(TaxiRace game)
	{
		this.game = game; 
		screenHeight = 320;
		centerY = 160;
		screenWidth = 240;
		centerX = 120;
		loadImages();
		
		countries = new String[][] {
				{"Algeria","O'zbekiston","Armenia","Australia","Austria","Azerbaijan","other"},
				{"Bahrain","Bangladesh","Belgium","Bolivia","Bosnia","Botswana","Brazil","Brunei","Bulgaria","other"},
				{"Cambodia","Canada","Chile","China","Colombia","Croatia","Cuba","Cyprus","Czech Republic","other"},
				{"Denmark","other"},
				{"Ecuador","Egypt","Estonia","Ethiopia","other"},
				{"Finland","France","other"},
				{"Germany","Ghana","Greece","other"},
				{"Hong Kong","Hungary","other"},
				{"India","Indonesia","Iran","Ireland","Israel","Italy","other"},
				{"Jamaica","Japan","Jordan","other"},
				{"Kazakhstan","Kenya","Kuwait","other"},
				{"Latvia","Lebanon","Libya","Lithuania","other"},
				{"Macao","Macedonia","Malaysia","Mauritius","Mexico","Morocco","other"},
				{"Namibia","Nepal","Netherlands","New Zealand","Nigeria","Norway","other"},
				{"Oman","other"},
				{"Pakistan","Paraguay","Peru","Philippines","Poland","Portugal","other"},
				{"Qatar","other"},
				{"Romania","Russia","other"},
				{"Saudi Arabia","Serbia","Singapore","Slovakia","Slovenia","South Africa","Spain","Sri Lanka","Sweden","Switzerland","Syria","other"},
				{"Taiwan","Tanzania","Thailand","Turkey","other"},
				{"Uganda","Ukraine","United Arab Emirates","United Kingdom","United States","Uruguay","other"},
				{"Venezuela","Vietnam","other"},
				{"other"},
				{"other"},
				{"Yemen","other"},
				{"Zambia","Zimbabwe","other"} 
				};
		
		
		try
		{
			// If creating the player fails, the exception is only printed and music stays null;
			// every later use of music sits inside a try block that catches Exception.
			music = Manager.createPlayer(getClass().getResourceAsStream("/sound/intro.mid"),"audio/midi");
			// prefetch moves the player through realize already, so the following realize call
			// returns at once.
			music.prefetch();
			music.realize();
		}
		catch (IOException e)
		{
			System.out.println(e +"" );
		} catch (MediaException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * All loads share one try, so the first failure leaves that image and every later one null.
	 */
	private void loadImages()
	{
		try
		{
			logoImage = Image.createImage("/fuguLogo.png");
			introImage = Image.createImage("/intro.png");
			menuImage = Image.createImage("/menu.png");
			pressedImage = Image.createImage("/pess.png");
			for(int i = 0; i < 10; i++)
				digits[i] = Image.createImage("/scorecard/" + i + ".png");
			scoreImage = Image.createImage("/scorecard/score.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Row i is drawn at y + i*spacing; for example, helpLines from y=100 with spacing 13 puts its
	 * eleventh line at 230.
	 */
	private void drawItems(Graphics g, String[] items, int x, int y, int spacing)
	{
		for (int i = 0; i < items.length; i++)
		{
			TextRenderer.drawSmallText(g, items[i], x, (y + (i * spacing)), 20, TextRenderer.gameText2);
		}
	}

	/**
	 * Rows are 25 px apart; the selected row uses gameText1 plus a yellow 160x2 bar from x=40, 14
	 * px below the row. For example, offset 110 and index 2 put the text at 160 and the bar at
	 * 174.
	 */
	private void drawMenu(Graphics g, String[] items, int index, int offset)
	{
		for (int i = 0; i < items.length; i++)
		{
			if(i == index)
			{
				TextRenderer.drawSmallText(g, items[i], centerX, (offset + (i * 25)), 20, TextRenderer.gameText1);
				g.setColor(255, 245 , 0);
				g.fillRect(40, offset+(i*25) + 14, 160, 2);
			}
			else
				TextRenderer.drawSmallText(g, items[i], centerX, (offset + (i * 25)), 20, TextRenderer.gameText2);
		}
	}
	
	public final void paint(Graphics g)
	{
		switch (state)
		{
		case 0:
			g.setColor(255,255 ,255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			introProgress+=5;
			g.drawImage(logoImage, centerX, centerY, 3);
			g.setColor(255, 0, 0);
			g.fillRect(70, 250, 100, 8);
			g.setColor(0, 0, 0);
			g.fillRect(70, 250, introProgress, 8);
			// Works with == because the step of 5 divides 100 exactly.
			if(introProgress == 100)
			{
				state = 1;
				introProgress = 0;
			}
			break;
		case 1:
			g.drawImage(introImage, 0, 0, 20);
			break;
		case 2:
			g.drawImage(menuImage, 0, 0, 20);
			drawMenu(g, menuItems, menuIndex, 110);
			break;
		case 3:
			g.drawImage(menuImage, 0, 0, 20);
			drawMenu(g, subMenuItems, menuIndex, 110);
			break;
		case 10:
			// exitRequested is still set when the submenu chose state 20, so the running game is
			// resumed without a restart. Otherwise the tutorial shows, and FIRE moves to 31, which
			// starts a new game.
			if(game.gameCanvas.exitRequested)
			{
				try
				{
					if(soundOff == 0)
						music.stop();
				}catch(Exception e){}
				
				game.gameCanvas.exitRequested = false;
				game.gameCanvas.paused = false;
				// The timer must switch to game updates before the game canvas becomes current, or
				// the game would not advance.
				game.gameTask.state = 1;
				game.display.setCurrent(game.gameCanvas);
			}
			else
			{
				g.drawImage(menuImage, 0, 0, 20);
				drawItems(g, tutorialLines, centerX, 130, 14);
			}
			break;
		case 11:
			g.drawImage(menuImage, 0, 0, 20);
			drawItems(g, helpLines, centerX, 100, 13);
			TextRenderer.drawSmallText(g, "Pitsa yo'llanma: ", 50, 245, 0, TextRenderer.gameText2);
			TextRenderer.drawSmallText(g, "Pitsa buyurtma:", 50, 260, 0, TextRenderer.gameText2);
			TextRenderer.drawSmallText(g, "Pitsa yetkazib bering", 50, 275, 0, TextRenderer.gameText2);
			TextRenderer.drawSmallText(g, "pulni oling:", 50, 288, 0, TextRenderer.gameText2);
			g.setColor(255, 0, 0);
			// The coloured squares sit beside the legend lines drawn above them.
			g.fillRect(160, 247, 5, 5);
			g.setColor(255, 153, 51);
			g.fillRect(160, 262, 5, 5);
			g.setColor(63, 204, 82);
			g.fillRect(160, 290, 5, 5);
			break;
		case 12:
			// Toggles music and the index-2 label, then returns to the main menu; repaint draws
			// that menu, since this state itself draws nothing.
			if (soundOff == 0)
			{
				try
				{
					music.stop();
				} catch (Exception e)
				{
				}
				soundOff = 1;
				menuItems[2] = "Ovoz yo'q";
				state = 2;
				repaint();
			} else
			{
				try
				{
					music.start();
				} catch (Exception e)
				{
				}
				soundOff = 0;
				menuItems[2] = "Ovoz bor";
				state = 2;
				repaint();
			}
			break;
		case 13:
			g.drawImage(menuImage, 0, 0, 20);
			String[] keys = {"Top 5","1","2","3","4","5"};
			// Shows the first five entries of scoreStore.scores in stored order, one row every 25
			// px.
			String[] values = {"Achko",game.scoreStore.scores[0] +"",
					game.scoreStore.scores[1] +"",game.scoreStore.scores[2] +"",
					game.scoreStore.scores[3] +"",game.scoreStore.scores[4] +""};
			for(int b = 0; b < keys.length; b++)
			{
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.setColor(255, 255, 255);
				g.drawString(keys[b],80,117+(b*25),17);
				g.drawString(values[b],160,117+(b*25),17);
				g.setColor(255,0,0);
				g.drawLine(23,135+(b*25),210,135+(b*25));
			}
			break;
		case 14:
			g.drawImage(menuImage, 0, 0, 20);
			drawItems(g, worldScoreLines, centerX, 140, 14);
			// These labels match key codes -6 and -7, which keyPressed handles for state 14.
			TextRenderer.drawSmallText(g, "Orqa", 190, 260, 20, TextRenderer.gameText2);
			TextRenderer.drawSmallText(g, "Davomi", 50, 260, 20, TextRenderer.gameText2);
			break;
		case 15:
			g.drawImage(menuImage, 0, 0, 20);
			drawItems(g, aboutLines, centerX, 110, 14);
			break;
		case 16:
			try
			{
				if(soundOff == 0)
					music.stop();
			} catch (Exception e)
			{
			}
			// Music is stopped first, because destroyApp and notifyDestroyed end the MIDlet.
			game.destroyApp(false);
			game.notifyDestroyed();
			break;
		case 20:	
			// States 20–23 only redirect; their target screen appears on the next paint.
			state = 10;
			break;
		case 21:
			game.gameCanvas.exitRequested = false;
			state = 10;
			menuIndex = 0;
			break;
		case 22:
			menuIndex = 0;
			state = 2;
			break;
		case 23:
			state = 16;
			break;
		case 28:			
			g.drawImage(menuImage, 0, 0, 20);
			TextRenderer.drawSmallText(g, "DUNYO ACHKOSI", centerX, 117, 20, TextRenderer.gameText2);
			for(int d = 0; d < 5; d++)
			{
				g.setColor(255, 0, 0);
				g.drawLine(23,160+(d*25),210,160+(d*25));
				// Shows entries pageIndex through pageIndex+4.
				TextRenderer.drawSmallText(g, fetchedLines[(d+pageIndex)], centerX, 142+(d*25), 20, TextRenderer.gameText2);
			}
			// The markers appear only when keyPressed can still move pageIndex that way.
			if(pageIndex > 0)
				TextRenderer.drawSmallText(g, "{", centerX, 280, 20, TextRenderer.gameText2);
			if(pageIndex < 5)
				TextRenderer.drawSmallText(g, "}", centerX, 274, 20, TextRenderer.gameText2);
			break;
		case 29:			
			g.drawImage(menuImage, 0, 0, 20);
			drawItems(g, confirmLines, centerX, 120, 14);
			TextRenderer.drawSmallText(g, "Yo'q", 190, 260, 20, TextRenderer.gameText2);
			TextRenderer.drawSmallText(g, "Ha", 50, 260, 20, TextRenderer.gameText2);
			break;
		case 31:
			try
			{
				if(soundOff == 0)
					music.stop();
			}
		catch(Exception e){}
			
		// Unlike continuing from state 32, a new game clears both storeCount and score before
		// startGame.
		storeCount = 0;
		game.gameCanvas.score = 0;			
		game.gameCanvas.startGame();
		game.gameTask.state = 1;
		game.gameCanvas.exitRequested = false;
		game.display.setCurrent(game.gameCanvas);
		break;	
		case 32:
			g.drawImage(menuImage, 0, 0, 20);
			// The store message counts up: after the first level storeCount is 0, so it reports 2
			// stores.
			if(game.gameCanvas.levelDone && storeCount < 5)
			{
				TextRenderer.drawSmallText(g,"Thanks to you, Papa Luigi's",centerX, 102,20, TextRenderer.gameText2); 
				TextRenderer.drawSmallText(g,"pizza's are getting popular",centerX, 115,20,  TextRenderer.gameText2);
				TextRenderer.drawSmallText(g,"and he has opened "+(storeCount+2)+" stores.",centerX, 128,20, TextRenderer.gameText2);
				TextRenderer.drawSmallText(g,"More stores, means more ",centerX, 141,20, TextRenderer.gameText2);
				TextRenderer.drawSmallText(g,"business, means more work. ",centerX, 154,20, TextRenderer.gameText2);
				TextRenderer.drawSmallText(g,"So good luck! ",centerX, 167,20, TextRenderer.gameText2);
			}
			else
				g.drawImage(game.gameCanvas.gameOverImage, centerX, 95, 17);
			g.drawImage(scoreImage, centerX, 190, 17);

			
			// Draws the score as five zero-padded digits at x = 42, 73, 104, 135 and 166, 31 px
			// apart; only scores from 0 to 99999 have a branch. For example, 347 takes the 100–999
			// branch and draws 0, 0, 3, 4, 7.
			if(game.gameCanvas.score < 10)
			{
				g.drawImage(digits[0], 42, 230, 20);
				g.drawImage(digits[0], 73, 230, 20);
				g.drawImage(digits[0], 104, 230, 20);
				g.drawImage(digits[0], 135, 230, 20);
				g.drawImage(digits[game.gameCanvas.score], 166, 230, 20);
			}
			else if(game.gameCanvas.score >= 10 && game.gameCanvas.score < 100)
			{
				String score = game.gameCanvas.score + "";
				g.drawImage(digits[0], 42, 230, 20);
				g.drawImage(digits[0], 73, 230, 20);
				g.drawImage(digits[0], 104, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(0, 1))], 135, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(1))], 166, 230, 20);
			}	
			else if(game.gameCanvas.score >= 100 && game.gameCanvas.score < 1000)
			{
				String score = game.gameCanvas.score + "";

				g.drawImage(digits[0], 42, 230, 20);
				g.drawImage(digits[0], 73, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(0, 1))], 104, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(1, 2))], 135, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(2))], 166, 230, 20);
			}
			else if(game.gameCanvas.score >= 1000 && game.gameCanvas.score < 10000)
			{
				String score = game.gameCanvas.score + "";

				g.drawImage(digits[0], 42, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(0, 1))], 73, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(1, 2))], 104, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(2, 3))], 135, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(3))], 166, 230, 20);
			}
			else if(game.gameCanvas.score >= 10000 && game.gameCanvas.score < 100000)
			{
				String score = game.gameCanvas.score + "";

				g.drawImage(digits[Integer.parseInt(score.substring(0, 1))], 42, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(1, 2))], 73, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(2, 3))], 104, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(3, 4))], 135, 230, 20);
				g.drawImage(digits[Integer.parseInt(score.substring(4))], 166, 230, 20);
			}
			break;
		case 60:
			g.setColor(233, 233, 233);
			g.fillRect(0, 0, screenWidth, screenHeight);
			
			TextRenderer.drawCapsText(g, "Mamlakatni tanlang", centerX, 10, 20, 0, TextRenderer.pinkCaps);

			TextRenderer.drawCapsText(g, "{", 42, 30, 20, 0, TextRenderer.pinkCaps);
			TextRenderer.drawCapsText(g, "}", 199, 30, 20, 0, TextRenderer.pinkCaps);

			// Shows a 15-letter strip. With letterIndex 20 the shift is 6, so the slots show g to
			// u and u is highlighted in the last slot.
			for (int i = 0; i < 15; i++) 
			{
				if (letterIndex < 15) 
				{
					if (i == letterIndex)
						TextRenderer.drawCapsText(g, alphabet[i], 50 + (i * 10), 30, 20,0, TextRenderer.greenCaps);
					else
						TextRenderer.drawCapsText(g, alphabet[i], 50 + (i * 10), 30, 20,0, TextRenderer.pinkCaps);
				} else 
				{
					// letters past the fifteenth scroll the strip so the selection stays in the last slot
					if (i == 14)
						TextRenderer.drawCapsText(g, alphabet[i + (letterIndex - 14)],50 + (i * 10), 30, 20,0, TextRenderer.greenCaps);
					else
						TextRenderer.drawCapsText(g, alphabet[i + (letterIndex - 14)],50 + (i * 10), 30, 20,0, TextRenderer.pinkCaps);
				}
			}

			// The row for the current letter is listed 10 px per entry from y=50, with
			// countryIndex in green.
			for (int i = 0; i < countries[letterIndex].length; i++) 
			{
				if (i == countryIndex)
					TextRenderer.drawCapsText(g, countries[letterIndex][i],centerX, 50 + (10 * i), 20,0, TextRenderer.greenCaps);
				else
					TextRenderer.drawCapsText(g, countries[letterIndex][i],centerX, 50 + (10 * i), 20,0, TextRenderer.pinkCaps);
			}
			g.drawImage(pressedImage, centerX, 280, 17);
		  break;
		}
	}
 
	/**
	 * getGameAction returns 0 for keys without a game action, and then the raw key code is used,
	 * so the number keys reach the KEY_NUM cases. Any exception from the handlers is printed and
	 * not passed to the caller.
	 */
	public final void keyPressed(int key)
	{
		try{
		switch (getGameAction(key) == 0 ? key : getGameAction(key))
		{
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			if(state == 60)
			{
				// Moving up from the first entry jumps to the last entry of the row.
				countryIndex = ((countryIndex <= 0)?(countryIndex + (countries[letterIndex].length-1)):(countryIndex - 1));
				return;
			}
			if (state == 2)
			{
				menuIndex = (menuIndex <= 0)? (menuItems.length - 1) : (menuIndex - 1);
			}
			else if (state == 3)
			{
				menuIndex = (menuIndex <= 0)? (subMenuItems.length - 1) : (menuIndex - 1);
			}
			else if(state == 28)
				if(pageIndex > 0)
					pageIndex--;
			break;
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
			if(state == 60)
			{
				// From letter 0 this gives 25, so the strip wraps to the last letter.
				letterIndex = ((letterIndex <= 0)?(letterIndex+25):(letterIndex-1));
				countryIndex = 0;
				return;
			}
			break;
		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
			if(state == 60)
			{
				letterIndex = ((letterIndex >= 25)?0:(letterIndex+1));
				countryIndex = 0;
				return;
			}
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			if(state == 60)
			{
				countryIndex = ((countryIndex >= (countries[letterIndex].length -1))?0:(countryIndex+1));
				return;
			}
			
			if (state == 2)
			{
				// Moving down from the last item wraps to index 0.
				menuIndex = (menuIndex >= (menuItems.length - 1))? 0 : menuIndex + 1 ;
			}
			else if (state == 3)
			{
				menuIndex = (menuIndex >= (subMenuItems.length - 1))? 0 : menuIndex + 1 ;
			}
			else if(state == 28)
				if(pageIndex < 5)
					pageIndex++; 
			break;
		case Canvas.FIRE:
		case Canvas.KEY_NUM5:
			handleSelect();
			break;
		default:
			// Raw codes -6 and -7 act per state here; -6 in any other state acts as select.
			if(key == -6 && state == 14)
			{
				game.gameTask.state = 4;//the tick fetches the world scores, not the key's thread
			}
			else if(key == -7 && state == 14)
			{
				state = 2;
			}
			else if(key == -6 && state == 29)
			{
				// ready tells handleSelect, once a country is chosen in state 60, to go on to the
				// result form instead of the menu.
				game.nameForm.ready = true;
				game.display.setCurrent(game.nameForm);
			}
			else if(key == -7 && state == 29)
			{
				// Saves locally only when the score beats at least one of the five stored scores;
				// either way the main menu follows.
				if(game.scoreStore.scores[0] < game.gameCanvas.score || game.scoreStore.scores[1] < game.gameCanvas.score
						|| game.scoreStore.scores[2] < game.gameCanvas.score || game.scoreStore.scores[3] < game.gameCanvas.score
						|| game.scoreStore.scores[4] < game.gameCanvas.score)
				{
					game.nameForm.insertScore();
					game.scoreStore.saveRecords();
					state = 2;
				}
				else
				{
					state = 2;
				}
			}
			else if(key == -6)
				handleSelect();
			break;
		}
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Runs on the timer thread when GameTimerTask reaches state 4. Player name and email are sent
	 * as query parameters, and the body is read one byte at a time, each byte becoming one char.
	 * On any failure the menu returns to state 2, and the finally block always closes the stream
	 * and connection.
	 */
	final void fetchResponse()
	{
		HttpConnection connection = null;
		InputStream inputStream = null;
		int ch;
		try
		{
			responseBuffer = "";
			String url = "http://gamesite.example/?name="+
			game.nameForm.playerName +"&email="+ game.nameForm.email;
			connection = (HttpConnection)Connector.open(url); 
			inputStream = connection.openInputStream();
			connection.getLength();
			connection.getResponseCode();			
			while( (ch = inputStream.read()) != -1) 
			{
				responseBuffer = responseBuffer + (char)ch;
			}
			parseResponse();

		}
		catch(Exception e)
		{
			state = 2;
			e.printStackTrace();
		}
		finally
		{
			ResultForm.close(inputStream, connection);
		}
	}

	private void parseResponse()
	{
	try
	{
		// The count is the text after the first '{'. For "a~~b~~c~~{3", pageCount is 3.
		pageCount = Integer.parseInt(responseBuffer.substring(responseBuffer.indexOf('{')+1,responseBuffer.length()));
		fetchedLines = new String[pageCount]; 
		int counter = 0;
		// Each "~~"-terminated piece fills the next slot. The counter stops at pageCount-1, so any
		// further pieces overwrite the last slot. In the example, "a" goes to 0 and "b" to 1, the
		// counter reaches 2 and switches to state 28, and "c" goes to 2. The remaining "{3" has no
		// "~~", so the loop ends.
		while(responseBuffer.indexOf("~~") != -1)
		{
			fetchedLines[counter] = responseBuffer.substring(0,responseBuffer.indexOf("~~"));
			responseBuffer = responseBuffer.substring(responseBuffer.indexOf("~~") + 2);
			if(counter < (pageCount-1))
			{
				counter++;
				if(counter == (pageCount - 1))
				{
					state = 28;//all entries read, show the world scores
					game.display.setCurrent(game.menuCanvas);
				}
			}
		}
	}catch(Exception e){
		state = 2;
		e.printStackTrace();
	}
		
	}
	/**
	 * Handles FIRE, key 5 and -6, using state to decide what selection means.
	 */
	private void handleSelect()
	{
		switch (state)
		{
		case 1:
			state = 2;
			break;
		case 2:
			// For example, menuIndex 3 gives state 13, the top-5 screen.
			state = 10 + (menuIndex);
			// menuIndex is shared with the submenu, so it is reset when the tutorial is entered.
			if(state == 10)
				menuIndex = 0;
			break;
		case 3:
			state = 20 + (menuIndex);
			break;
		case 10:
			state = 31;
			break;
		case 11:
			state = 2;		
			break;
		case 13:
			state = 2;		
			break;
		case 15:
			state = 2;		
			break;
		case 28:
			state = 2;		
			break;	
		case 32:
			// Continuing keeps the current score and only bumps storeCount; after five continues,
			// or when levelDone is false, the confirm screen follows.
			if(game.gameCanvas.levelDone && storeCount < 5)
			{
				storeCount++;			
				game.gameCanvas.startGame();
				game.gameTask.state = 1;
				game.gameCanvas.exitRequested = false;
				game.display.setCurrent(game.gameCanvas);
			}
			else
				state = 29;
			
			break;  
		case 60:
			// The chosen country is stored before insertScore and saveRecords. playerInfo joins
			// name, email and country with "::".
			game.nameForm.country = countries[letterIndex][countryIndex];
			game.nameForm.insertScore();
			game.scoreStore.playerInfo = game.nameForm.playerName +"::" + game.nameForm.email +"::" + game.nameForm.country +"::";
			game.scoreStore.saveRecords();
			if(game.nameForm.ready)
			{
				// Timer state 3 makes each tick call resultForm.tick while the result form is
				// current.
				game.gameTask.state = 3;
				game.resultForm.setResult(game.nameForm.score, game.nameForm.playerName);
				game.display.setCurrent(game.resultForm);
			}
			else 
				state = 2;
			break;			
		}
	}
	
	/**
	 * Called on each timer tick while GameTimerTask is in state 0. It starts the music only if
	 * sound is on and the current state is not one of the listed screens. repaint is called every
	 * time, and this is what advances the menu's action states.
	 */
	public final void resumeMusic()
	{
		try
		{
			if(soundOff == 0)
			{
				if(state != 0 && state != 60  && state != 29 && state != 31 && state != 32 && state != 10)
				{
					music.start();
				}
			}
		}
		catch(Exception e){}
		repaint();
	}
}
