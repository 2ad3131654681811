/*
 * Runs the pizza-delivery round on a MIDP Canvas: it loads every sprite once, keeps the player,
 * five customer slots and five delivery cars in parallel arrays, advances them in update(), reads
 * the keypad in keyPressed and keyReleased, and draws everything in paint(). A map position is one
 * int built from two parts, the hundreds part and the remainder (607 means 6 and 7), and tiles
 * holds the 6 by 6 window of such codes around the player, shifted whenever the player crosses a
 * tile. startGame() must run before the first update() or paint(), because it allocates the arrays
 * both of them read. Each tick update() either plays the intro camera tour over the unlocked shops
 * or, once active, runs the clock, the player's movement state machine, the customer timers and
 * the cars, then requests a repaint. When the round ends, control goes back to app.menuCanvas.
 */
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Slot index i ties addresses[i], orderType[i], customerTimer[i], taken[i] and payouts[i] to the
 * delivery car carLocation[i], carState[i], carX[i], carY[i] and targetLocation[i]. A pizza picked
 * up for customer i is always driven by car i.
 */
public final class DeliveryCanvas extends Canvas 
{

	/**
	 * Stores the app reference, which gives access to the menu canvas, the image font and the
	 * display, and loads the images at once. Game state stays unset until startGame() runs.
	 */
	public DeliveryCanvas(TaxiRace taxiracer)
	{
		app = taxiracer;
		random = new Random();
		loadImages();
		
	}

	/**
	 * Loads every sprite from the application resources. All loads share one try block, so the
	 * first failing load skips everything after it and leaves those fields null. initAddressCodes
	 * is called inside the same block, so a failure before that call also leaves addressCodes
	 * empty.
	 */
	private void loadImages() {
		try {
			roadImage1 = Image.createImage("/rd1.png");
			roadImage2 = Image.createImage("/rd2.png");
			roadImage3 = Image.createImage("/rd3.png");
			groundImage1 = Image.createImage("/city/bg1.png");
			groundImage2 = Image.createImage("/city/bg5.png");
			bridgeImage1= Image.createImage("/city/bridge1.png");
			bridgeImage2= Image.createImage("/city/bridge2.png");
			sea1Image = Image.createImage("/city/sea1.png");
			sea2Image = Image.createImage("/city/sea2.png");
			sea3Image = Image.createImage("/city/sea3.png");
			sea4Image = Image.createImage("/city/sea4.png");
			handImage = Image.createImage("/hand.png");
			treeImage1 = Image.createImage("/city/virescence1.png");
			treeImage2 = Image.createImage("/city/virescence2.png");
			treeImage3 = Image.createImage("/city/virescence3.png");
			treeImage4 = Image.createImage("/city/virescence4.png");
			treeImage5 = Image.createImage("/city/virescence5.png");
			carImage0 = Image.createImage("/car/b0.png");
			carImage1 = Image.createImage("/car/b1.png");
			carImage2 = Image.createImage("/car/b2.png");
			carImage3 = Image.createImage("/car/b3.png");
			mapImage = Image.createImage("/map.png");
			moneyIcon = Image.createImage("/money.png");
			
			// Indices 0 to 37 fill buildingImages exactly. drawBuildings indexes this array
			// directly, and those indices are separate from its own layout numbers.
			for (int i = 0; i < 38; i++)
				buildingImages[i] = Image.createImage("/city/build" + i + ".png");
			
			// digitImages[d] is the sprite for the digit d, so paint can index it with a digit
			// parsed from a number's string form.
			for (int i = 0; i < 10; i++)
				digitImages[i] = Image.createImage("/panel/" + i + ".png");
					
			// customerImages[i] is the face drawn for customer slot i. The people sprites are only
			// scenery used by drawBuildings.
			for (int i = 0; i < 5; i++) 
			{
				peopleImages[i] = Image.createImage("/people/" + i + ".png");
				customerImages[i] = Image.createImage("/g" + i + ".png");
			}
			
			// pizzaImagesA[k] is the order bubble for orderType k + 1, and pizzaImagesB[k] is the
			// sign over the shop that serves that type. For example, the shop at 809 shows
			// pizzaImagesB[1] and serves type 2.
			for (int i = 0; i < 6; i++)
			{
				pizzaImagesA[i] = Image.createImage("/pizza/" + i + "a.png");
				pizzaImagesB[i] = Image.createImage("/pizza/" + i + "b.png");
			}
			
			pizzaShopImage = Image.createImage("/city/pizza_shop.png");
			cashImage = Image.createImage("/panel/cash.png");
			timeImage = Image.createImage("/panel/time.png");
			dollarImage = Image.createImage("/panel/dollar.png");
			dotImage = Image.createImage("/panel/dot.png");
			starImage1 = Image.createImage("/star1.png");
			starImage2 = Image.createImage("/star2.png");
			starImage3 = Image.createImage("/star3.png");
			orderImage = Image.createImage("/order.png");
			initAddressCodes();
			popupImage = Image.createImage("/popup.png");
			overImage = Image.createImage("/over.png");
			gameOverImage = Image.createImage("/gOver.png");
			
			
		} catch (Exception e) {}
	}

	/**
	 * Fills the pool of 47 delivery addresses, keyed by the strings "0" to "46" so that
	 * pickAddress can draw one with a random index. Each value is a location code in the same
	 * two-part form as location. Adding or removing an entry also requires changing the modulus 47
	 * in pickAddress.
	 */
	private void initAddressCodes() 
	{
		addressCodes.put("0", "305");
		addressCodes.put("1", "404");
		addressCodes.put("2", "405");
		addressCodes.put("3", "406");
		addressCodes.put("4", "407");
		addressCodes.put("5", "503");
		addressCodes.put("6", "504");
		addressCodes.put("7", "506");
		addressCodes.put("8", "507");
		addressCodes.put("9", "603");
		addressCodes.put("10", "604");
		addressCodes.put("11", "606");
		addressCodes.put("12", "608");
		addressCodes.put("13", "609");
		addressCodes.put("14", "704");
		addressCodes.put("15", "705");
		addressCodes.put("16", "706");
		addressCodes.put("17", "707");
		addressCodes.put("18", "708");
		addressCodes.put("19", "709");
		addressCodes.put("20", "804");
		addressCodes.put("21", "805");
		addressCodes.put("22", "807");
		addressCodes.put("23", "904");
		addressCodes.put("24", "906");
		addressCodes.put("25", "907");
		addressCodes.put("26", "908");
		addressCodes.put("27", "909");
		addressCodes.put("28", "910");
		addressCodes.put("29", "1007");
		addressCodes.put("30", "1010");
		addressCodes.put("31", "1011");
		addressCodes.put("32", "1012");
		addressCodes.put("33", "1107");
		addressCodes.put("34", "1110");
		addressCodes.put("35", "1111");
		addressCodes.put("36", "1112");
		addressCodes.put("37", "1208");
		addressCodes.put("38", "1209");
		addressCodes.put("39", "1210");
		addressCodes.put("40", "1211");
		addressCodes.put("41", "1212");
		addressCodes.put("42", "1309");
		addressCodes.put("43", "1310");
		addressCodes.put("44", "1311");
		addressCodes.put("45", "1410");
		addressCodes.put("46", "1411");
		
	}

	/**
	 * Resets a round: the camera window, the clock, money, the player's motion and all five
	 * customer slots. score is left alone, so it carries over between rounds. tiles starts as rows
	 * 4 to 9 by columns 5 to 10, which puts 607 at tiles[14], the tile that paint draws at x =
	 * offsetX and y = offsetY + 55, in agreement with location = 607.
	 */
	public final void startGame() 
	{
		tiles = new int[] { 405, 406, 407, 408, 409, 410, 505, 506, 507, 508,
				509, 510, 605, 606, 607, 608, 609, 610, 705, 706, 707, 708,
				709, 710, 805, 806, 807, 808, 809, 810, 905, 906, 907, 908,
				909, 910 };
		// offsetX 44 and offsetY 60 is the rest position at a tile centre. The movement code tests
		// values relative to it: 124 and -36 are half a tile (80 px) left and right, 204 and -116
		// a full tile sideways, and 140 and -20 a full tile up and down.
		offsetX = 44;
		offsetY = 60;
		frame = 0;
		keyHeld = 0;
		moveState = 0;
		// A queued turn: 1 up, 2 down, 3 right, 4 left, 0 none. After a half-tile stop, 3 and 4
		// also record which side the player stopped on.
		pendingMove = 1;
		location = 607;
		pickedOrder = 0;
		pickedIndex = -1;
		gameOver = false;
		// Play starts inactive, so update first runs the intro tour and keyPressed ignores the
		// direction and fire keys until active becomes true.
		levelDone = false;
		active = false;
		mapVisible = true;
		moveProgress = 0;
		// The clock starts at 3:59 and subSecond at 90. update shows how these values count down.
		minutes = 3;
		targetRoad = 607;
		endDelay = 0;
		seconds = 59;
		subSecond = 90;
		money = 0;
		tips = 0;
		idleTicks = 0;
		// A carState of -1 marks an idle car: update skips it and drawCarsAt draws nothing for it.
		// carStopKind starts at 1, the free-steering junction kind.
		carStopKind = new int[] { 1, 1, 1, 1, 1 };
		carState = new int[] { -1, -1, -1, -1, -1 };
		targetLocation = new int[] { -1, -1, -1, -1, -1 };
		carX = new int[5];
		carY = new int[5];
		carLocation = new int[5];
		taken = new int[] { 0, 0, 0, 0, 0 };
		addresses = new int[5];
		// Staggered negative timers bring the customers in one after another: slot 0 appears after
		// 10 active ticks and slot 4 after 400, because drawCustomers shows a slot only once its
		// timer is non-negative.
		customerTimer = new int[] { -10, -100, -200, -300, -400 };
		orderType = new int[5];
		payouts = new int[5];
		// Picks five distinct addresses. addresses is still all zeros here, and 0 is not one of
		// the codes, so isAddressFree rejects only codes already given to earlier slots.
		for (int i = 0; i < 5; i++) 
		{
			addresses[i] = pickAddress();
			// With storeCount k the order type is a random value from 1 to k + 1, one per unlocked
			// shop. Math.abs(nextInt() % n) stays within 0 to n - 1 because the magnitude of the
			// remainder is below n. For example, storeCount 2 gives 1, 2 or 3. Any other
			// storeCount leaves orderType[i] at 0, which the rest of the code reads as a delivered
			// order awaiting payment.
			switch (app.menuCanvas.storeCount) 
			{
			case 0:
				orderType[i] = 1;
				break;
			case 1:
				orderType[i] = Math.abs(random.nextInt() % 2) + 1;
				break;
			case 2:
				orderType[i] = Math.abs(random.nextInt() % 3) + 1;
				break;
			case 3:
				orderType[i] = Math.abs(random.nextInt() % 4) + 1;
				break;
			case 4:
				orderType[i] = Math.abs(random.nextInt() % 5) + 1;
				break;
			case 5:
				orderType[i] = Math.abs(random.nextInt() % 6) + 1;
				break;
			}
		}
	}

	/**
	 * Draws random indices into addressCodes until it finds a code that no slot holds. When a slot
	 * is refilled it still holds its old address, so the new address always differs from the old
	 * one. At most 5 of the 47 codes are held, so each draw succeeds with a probability of at
	 * least 42/47, about 0.89.
	 */
	private int pickAddress() {
		String addr = "" + Math.abs(random.nextInt() % 47);
		int address = Integer.parseInt(addressCodes.get(addr).toString());
		while (!isAddressFree(address)) 
		{
			addr = "" + Math.abs(random.nextInt() % 47);
			address = Integer.parseInt(addressCodes.get(addr).toString());
		}
		return address;
	}

	/**
	 * Linear scan of all five slots, including the one being refilled.
	 */
	private boolean isAddressFree(int address) 
	{
		for (int idx = 0; idx < 5; idx++)
			if (addresses[idx] == address)
				return false;
		return true;
	}

	/**
	 * Draws one frame in fixed layers. When paused, only a banner is drawn and the method returns
	 * early. Otherwise it fills the background, draws the ground of all 36 tiles, then each tile's
	 * building and cars, then the customers, then the carried-order marker, the player hand, the
	 * mini-map, the cash and clock readouts, the intro popup and the end overlay. Because the tile
	 * passes are separate, buildings and cars can overlap neighbouring ground, and customers can
	 * overlap buildings.
	 */
	public final void paint(Graphics g) 
	{
		if (paused) 
		{
			// The banner sits at y 150, and the text is centred on menuCanvas.centerX.
			g.setColor(255, 255, 255);
			g.fillRect(5,150,230,20);
			 TextRenderer.drawCapsText(g, "Pauza",
						app.menuCanvas.centerX, 156, 20, 0,
						TextRenderer.pinkCaps);
			return;
		}
		// imageFont draws through this stored Graphics, so it has to be set before drawCustomers
		// calls app.imageFont.drawString.
		app.imageFont.graphics = g;
		g.setColor(1, 120, 225);
		g.fillRect(0, 0, app.menuCanvas.screenWidth, app.menuCanvas.screenHeight);
		// Tile tiles[r*6 + c], with r and c from 0 to 5, is drawn at x = offsetX + 88*(c - r) and
		// y = offsetY + 231 - 44*(c + r). For example, tiles[35] lands at (offsetX, offsetY - 209)
		// and tiles[29] (r 4, c 5) at (offsetX + 88, offsetY - 165). Calls run from index 35 down
		// to 0, so tiles further back are drawn first.
		drawTerrain(g, tiles[35], offsetX, offsetY - 269 + 60);
		drawTerrain(g, tiles[34], offsetX - 88, offsetY - 225 + 60);
		drawTerrain(g, tiles[33], offsetX - 176, offsetY - 181 + 60);
		drawTerrain(g, tiles[32], offsetX - 264, offsetY - 137 + 60);
		drawTerrain(g, tiles[31], offsetX - 352, offsetY - 93 + 60);
		drawTerrain(g, tiles[30], offsetX - 440, offsetY - 49 + 60);
		drawTerrain(g, tiles[29], offsetX + 88, offsetY - 225 + 60);
		drawTerrain(g, tiles[28], offsetX, offsetY - 181 + 60);
		drawTerrain(g, tiles[27], offsetX - 88, offsetY - 137 + 60);
		drawTerrain(g, tiles[26], offsetX - 176, offsetY - 93 + 60);
		drawTerrain(g, tiles[25], offsetX - 264, offsetY - 49 + 60);
		drawTerrain(g, tiles[24], offsetX - 352, offsetY - 5 + 60);
		drawTerrain(g, tiles[23], offsetX + 176, offsetY - 181 + 60);
		drawTerrain(g, tiles[22], offsetX + 88, offsetY - 137 + 60);
		drawTerrain(g, tiles[21], offsetX, offsetY - 93 + 60);
		drawTerrain(g, tiles[20], offsetX - 88, offsetY - 49 + 60);
		drawTerrain(g, tiles[19], offsetX - 176, offsetY - 5 + 60);
		drawTerrain(g, tiles[18], offsetX - 264, offsetY + 39 + 60);
		drawTerrain(g, tiles[17], offsetX + 264, offsetY - 137 + 60);
		drawTerrain(g, tiles[16], offsetX + 176, offsetY - 93 + 60);
		drawTerrain(g, tiles[15], offsetX + 88, offsetY - 49 + 60);
		drawTerrain(g, tiles[14], offsetX, offsetY - 5 + 60);
		drawTerrain(g, tiles[13], offsetX - 88, offsetY + 39 + 60);
		drawTerrain(g, tiles[12], offsetX - 176, offsetY + 83 + 60);
		drawTerrain(g, tiles[11], offsetX + 352, offsetY - 93 + 60);
		drawTerrain(g, tiles[10], offsetX + 264, offsetY - 49 + 60);
		drawTerrain(g, tiles[9], offsetX + 176, offsetY - 5 + 60);
		drawTerrain(g, tiles[8], offsetX + 88, offsetY + 39 + 60);
		drawTerrain(g, tiles[7], offsetX, offsetY + 83 + 60);
		drawTerrain(g, tiles[6], offsetX - 88, offsetY + 127 + 60);
		drawTerrain(g, tiles[5], offsetX + 440, offsetY - 49 + 60);
		drawTerrain(g, tiles[4], offsetX + 352, offsetY - 5 + 60);
		drawTerrain(g, tiles[3], offsetX + 264, offsetY + 39 + 60);
		drawTerrain(g, tiles[2], offsetX + 176, offsetY + 83 + 60);
		drawTerrain(g, tiles[1], offsetX + 88, offsetY + 127 + 60);
		drawTerrain(g, tiles[0], offsetX, offsetY + 171 + 60);
		// Second pass over the same positions. Each tile's building or shop is drawn and then any
		// car on that tile, so a car covers its own tile's building but is covered by tiles drawn
		// later.
		drawLocation(g, tiles[35], offsetX, offsetY - 269 + 60);
		drawCarsAt(g, tiles[35], offsetX, offsetY - 269 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[34], offsetX - 88, offsetY - 225 + 60);
		drawCarsAt(g, tiles[34], offsetX - 88, offsetY - 225 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[33], offsetX - 176, offsetY - 181 + 60);
		drawCarsAt(g, tiles[33], offsetX - 176, offsetY - 181 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[32], offsetX - 264, offsetY - 137 + 60);
		drawCarsAt(g, tiles[32], offsetX - 264, offsetY - 137 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[31], offsetX - 352, offsetY - 93 + 60);
		drawCarsAt(g, tiles[31], offsetX - 352, offsetY - 93 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[30], offsetX - 440, offsetY - 49 + 60);
		drawCarsAt(g, tiles[30], offsetX - 440, offsetY - 49 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[29], offsetX + 88, offsetY - 225 + 60);
		drawCarsAt(g, tiles[29], offsetX + 88, offsetY - 225 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[28], offsetX, offsetY - 181 + 60);
		drawCarsAt(g, tiles[28], offsetX, offsetY - 181 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[27], offsetX - 88, offsetY - 137 + 60);
		drawCarsAt(g, tiles[27], offsetX - 88, offsetY - 137 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[26], offsetX - 176, offsetY - 93 + 60);
		drawCarsAt(g, tiles[26], offsetX - 176, offsetY - 93 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[25], offsetX - 264, offsetY - 49 + 60);
		drawCarsAt(g, tiles[25], offsetX - 264, offsetY - 49 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[24], offsetX - 352, offsetY - 5 + 60);
		drawCarsAt(g, tiles[24], offsetX - 352, offsetY - 5 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[23], offsetX + 176, offsetY - 181 + 60);
		drawCarsAt(g, tiles[23], offsetX + 176, offsetY - 181 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[22], offsetX + 88, offsetY - 137 + 60);
		drawCarsAt(g, tiles[22], offsetX + 88, offsetY - 137 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[21], offsetX, offsetY - 93 + 60);
		drawCarsAt(g, tiles[21], offsetX, offsetY - 93 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[20], offsetX - 88, offsetY - 49 + 60);
		drawCarsAt(g, tiles[20], offsetX - 88, offsetY - 49 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[19], offsetX - 176, offsetY - 5 + 60);
		drawCarsAt(g, tiles[19], offsetX - 176, offsetY - 5 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[18], offsetX - 264, offsetY + 39 + 60);
		drawCarsAt(g, tiles[18], offsetX - 264, offsetY + 39 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[17], offsetX + 264, offsetY - 137 + 60);
		drawCarsAt(g, tiles[17], offsetX + 264, offsetY - 137 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[16], offsetX + 176, offsetY - 93 + 60);
		drawCarsAt(g, tiles[16], offsetX + 176, offsetY - 93 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[15], offsetX + 88, offsetY - 49 + 60);
		drawCarsAt(g, tiles[15], offsetX + 88, offsetY - 49 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[14], offsetX, offsetY - 5 + 60);
		drawCarsAt(g, tiles[14], offsetX, offsetY - 5 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[13], offsetX - 88, offsetY + 39 + 60);
		drawCarsAt(g, tiles[13], offsetX - 88, offsetY + 39 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[12], offsetX - 176, offsetY + 83 + 60);
		drawCarsAt(g, tiles[12], offsetX - 176, offsetY + 83 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[11], offsetX + 352, offsetY - 93 + 60);
		drawCarsAt(g, tiles[11], offsetX + 352, offsetY - 93 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[10], offsetX + 264, offsetY - 49 + 60);
		drawCarsAt(g, tiles[10], offsetX + 264, offsetY - 49 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[9], offsetX + 176, offsetY - 5 + 60);
		drawCarsAt(g, tiles[9], offsetX + 176, offsetY - 5 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[8], offsetX + 88, offsetY + 39 + 60);
		drawCarsAt(g, tiles[8], offsetX + 88, offsetY + 39 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[7], offsetX, offsetY + 83 + 60);
		drawCarsAt(g, tiles[7], offsetX, offsetY + 83 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[6], offsetX - 88, offsetY + 127 + 60);
		drawCarsAt(g, tiles[6], offsetX - 88, offsetY + 127 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[5], offsetX + 440, offsetY - 49 + 60);
		drawCarsAt(g, tiles[5], offsetX + 440, offsetY - 49 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[4], offsetX + 352, offsetY - 5 + 60);
		drawCarsAt(g, tiles[4], offsetX + 352, offsetY - 5 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[3], offsetX + 264, offsetY + 39 + 60);
		drawCarsAt(g, tiles[3], offsetX + 264, offsetY + 39 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[2], offsetX + 176, offsetY + 83 + 60);
		drawCarsAt(g, tiles[2], offsetX + 176, offsetY + 83 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[1], offsetX + 88, offsetY + 127 + 60);
		drawCarsAt(g, tiles[1], offsetX + 88, offsetY + 127 + 60, carImage0, carImage1, carImage2, carImage3);
		drawLocation(g, tiles[0], offsetX, offsetY + 171 + 60);
		drawCarsAt(g, tiles[0], offsetX, offsetY + 171 + 60, carImage0, carImage1, carImage2, carImage3);
		// Third pass. The positions are the same as above with the +60 already added (-269 + 60 =
		// -209), so customers are drawn over every building.
		drawCustomers(g, tiles[35], offsetX, -209 + offsetY);
		drawCustomers(g, tiles[34], -88 + offsetX, -165 + offsetY);
		drawCustomers(g, tiles[33], -176 + offsetX, -121 + offsetY);
		drawCustomers(g, tiles[32], -264 + offsetX, -77 + offsetY);
		drawCustomers(g, tiles[31], -352 + offsetX, -33 + offsetY);
		drawCustomers(g, tiles[30], -440 + offsetX, 11 + offsetY);
		drawCustomers(g, tiles[29], 88 + offsetX, -165 + offsetY);
		drawCustomers(g, tiles[28], offsetX, -121 + offsetY);
		drawCustomers(g, tiles[27], -88 + offsetX, -77 + offsetY);
		drawCustomers(g, tiles[26], -176 + offsetX, -33 + offsetY);
		drawCustomers(g, tiles[25], -264 + offsetX, 11 + offsetY);
		drawCustomers(g, tiles[24], -352 + offsetX, 55 + offsetY);
		drawCustomers(g, tiles[23], 176 + offsetX, -121 + offsetY);
		drawCustomers(g, tiles[22], 88 + offsetX, -77 + offsetY);
		drawCustomers(g, tiles[21], offsetX, -33 + offsetY);
		drawCustomers(g, tiles[20], -88 + offsetX, 11 + offsetY);
		drawCustomers(g, tiles[19], -176 + offsetX, 55 + offsetY);
		drawCustomers(g, tiles[18], -264 + offsetX, 99 + offsetY);
		drawCustomers(g, tiles[17], 264 + offsetX, -77 + offsetY);
		drawCustomers(g, tiles[16], 176 + offsetX, -33 + offsetY);
		drawCustomers(g, tiles[15], 88 + offsetX, 11 + offsetY);
		drawCustomers(g, tiles[14], offsetX, 55 + offsetY);
		drawCustomers(g, tiles[13], -88 + offsetX, 99 + offsetY);
		drawCustomers(g, tiles[12], -176 + offsetX, 143 + offsetY);
		drawCustomers(g, tiles[11], 352 + offsetX, -33 + offsetY);
		drawCustomers(g, tiles[10], 264 + offsetX, 11 + offsetY);
		drawCustomers(g, tiles[9], 176 + offsetX, 55 + offsetY);
		drawCustomers(g, tiles[8], 88 + offsetX, 99 + offsetY);
		drawCustomers(g, tiles[7], offsetX, 143 + offsetY);
		drawCustomers(g, tiles[6], -88 + offsetX, 187 + offsetY);
		drawCustomers(g, tiles[5], 440 + offsetX, 11 + offsetY);
		drawCustomers(g, tiles[4], 352 + offsetX, 55 + offsetY);
		drawCustomers(g, tiles[3], 264 + offsetX, 99 + offsetY);
		drawCustomers(g, tiles[2], 176 + offsetX, 143 + offsetY);
		drawCustomers(g, tiles[1], 88 + offsetX, 187 + offsetY);
		drawCustomers(g, tiles[0], offsetX, 231 + offsetY);
		// A non-zero pickedOrder means the player is carrying an order, and the marker is shown
		// above the player.
		if (pickedOrder != 0) 
		{
			g.drawImage(orderImage, app.menuCanvas.centerX, 140 - 10, 20);
		}
		// The hand stays fixed on screen while offsetX and offsetY move the world under it.
		g.drawImage(handImage, app.menuCanvas.centerX - 16, 150 - 10, 20);
		// Mini-map. A code with a = code / 100 and b = code % 100 is plotted at x = 19 + (14 - a +
		// b - 11) * 7 and y = 184 + (14 - a + 11 - b) * 7. The fixed red squares are the shops at
		// 607, 809, 806, 911, 304 and 505 by that formula; for example, 607 gives (47, 268) and
		// 809 gives (47, 240).
		if (mapVisible) 
		{
			g.drawImage(mapImage, 0, 179, 20);
			g.setColor(255, 0, 0);
			g.fillRect(47, 268, 5, 5);
			g.setColor(94, 128, 51);
			g.drawRect(47, 268, 4, 4);
			// Each further shop marker appears once storeCount reaches its rank, in the same order
			// in which drawLocation turns those tiles into shops.
			if (app.menuCanvas.storeCount > 0) 
			{
				g.setColor(255, 0, 0);
				g.fillRect(47, 240, 5, 5);
				g.setColor(94, 128, 51);
				g.drawRect(47, 240, 4, 4);
			}
			if (app.menuCanvas.storeCount > 1)
			{
				g.setColor(255, 0, 0);
				g.fillRect(26, 261, 5, 5);
				g.setColor(94, 128, 51);
				g.drawRect(26, 261, 4, 4);
			}
			if (app.menuCanvas.storeCount > 2)
			{
				g.setColor(255, 0, 0);
				g.fillRect(54, 219, 5, 5);
				g.setColor(94, 128, 51);
				g.drawRect(54, 219, 4, 4);
			}
			if (app.menuCanvas.storeCount > 3)
			{
				g.setColor(255, 0, 0);
				g.fillRect(47, 310, 5, 5);
				g.setColor(94, 128, 51);
				g.drawRect(47, 310, 4, 4);
			}
			if (app.menuCanvas.storeCount > 4)
			{
				g.setColor(255, 0, 0);
				g.fillRect(40, 289, 5, 5);
				g.setColor(94, 128, 51);
				g.drawRect(40, 289, 4, 4);
			}
			// A slot gets a dot while its customer is drawn, using the same visibility windows as
			// drawCustomers, or while its order is being carried. As a result the dot blinks along
			// with the customer before a timeout.
			for (int i = 0; i < addresses.length; i++) 
			{
				if (taken[i] == 1
						|| ((customerTimer[i] >= 0 && customerTimer[i] <= 120)
								|| (customerTimer[i] > 124 && customerTimer[i] <= 128)
								|| (customerTimer[i] > 132 && customerTimer[i] <= 138)
								|| (customerTimer[i] > 142 && customerTimer[i] <= 146)
								|| (customerTimer[i] >= 1000 && customerTimer[i] <= 1120)
								|| (customerTimer[i] > 1124 && customerTimer[i] <= 1128)
								|| (customerTimer[i] > 1132 && customerTimer[i] <= 1138) 
								|| (customerTimer[i] > 1142 && customerTimer[i] <= 1146))) 
				{
					// Green marks a delivered but unpaid order (orderType 0), orange a carried
					// order, and red a waiting customer.
					switch (orderType[i]) 
					{
					case 0:
						g.setColor(63, 204, 82);
						break;
					default:
						if (taken[i] == 1)
							g.setColor(255, 153, 51);
						else
							g.setColor(255, 0, 0);
						break;
					}
					// Example: address 705 has a = 7 and b = 5, so x = 19 + (14 - 7 + 5 - 11)*7 =
					// 26 and y = 184 + (14 - 7 + 11 - 5)*7 = 275.
					g.fillRect(
							19 + (14 - addresses[i] / 100 + addresses[i] % 100 - 11) * 7,
							20 + 164 + ((14 - addresses[i] / 100 + 11 - addresses[i] % 100) * 7),
							5, 5);
				}
			}
			// The player's dot is drawn last, so it stays on top of any customer dot at the same
			// place.
			g.setColor(0, 0, 0);
			g.fillRect(19 + ((14 - location / 100 + location % 100 - 11) * 7),
					20 + 164 + ((14 - location / 100 + 11 - location % 100) * 7),
					5, 5);
		}
		// Cash readout: the label and dollar sign, then up to three digit sprites at x 67, 79 and
		// 91.
		g.drawImage(cashImage, 4, 5, 20);
		g.drawImage(dollarImage, 55, 5, 20);
		// Each digit is cut from the decimal string of money; for example, 57 becomes the sprites
		// for 5 and 7. A value of 1000 or more is shown as 999.
		if (money < 10)
			g.drawImage(digitImages[money], 67, 5, 20);
		else if (money >= 10 && money < 100) 
		{
			String number = "" + money;
			g.drawImage(
					digitImages[Integer.parseInt(number.substring(0, 1))], 67,
					5, 20);
			g.drawImage(
					digitImages[Integer.parseInt(number.substring(1))], 79, 5,
					20);
		} 
		else if (money >= 100 && money < 1000)
		{
			String number = "" + money;
			g.drawImage(
					digitImages[Integer.parseInt(number.substring(0, 1))], 67,
					5, 20);
			g.drawImage(
					digitImages[Integer.parseInt(number.substring(1, 2))], 79,
					5, 20);
			g.drawImage(
					digitImages[Integer.parseInt(number.substring(2))], 91, 5,
					20);
		} 
		else 
		{
			g.drawImage(digitImages[9], 67, 5, 20);
			g.drawImage(digitImages[9], 79, 5, 20);
			g.drawImage(digitImages[9], 91, 5, 20);
		}
		// Clock readout: minutes, a dot, seconds, a dot, and a two-digit fraction, each digit 12
		// px wide and each dot 6 px.
		g.drawImage(timeImage, 105, 5, 20);
		// Minutes are padded to two digits; for example, 3 is shown as 03.
		if (minutes < 10) 
		{
			g.drawImage(digitImages[0], 152, 5, 20);
			g.drawImage(digitImages[minutes], 152 + 12, 5, 20);
		} 
		else
		{
			String number = "" + minutes;
			g.drawImage(
					digitImages[Integer.parseInt(number.substring(0, 1))], 152,
					5, 20);
			g.drawImage(
					digitImages[Integer.parseInt(number.substring(1))],
					152 + 12, 5, 20);
		}
		g.drawImage(dotImage, 152 + 12 + 12, 5, 20);
		// Seconds are padded the same way, starting at x 176.
		if (seconds < 10) 
		{
			g.drawImage(digitImages[0], 152 + 12 + 12 + 6, 5, 20);
			g.drawImage(digitImages[seconds], 152 + 12 + 12 + 6 + 12, 5,
					20);
		} 
		else 
		{
			String number = "" + seconds;
			g.drawImage(digitImages[Integer.parseInt(number.substring(0, 1))],
					152 + 12 + 12 + 6, 5, 20);
			g.drawImage(
					digitImages[Integer.parseInt(number.substring(1))],
					152 + 12 + 12 + 6 + 12, 5, 20);
		}
		g.drawImage(dotImage, 152 + 12 + 12 + 6 + 12 + 12, 5, 20);
		// Once the round has ended, the fraction field freezes at 00.
		if (levelDone || gameOver) 
		{
			g.drawImage(digitImages[0], 152 + 12 + 12 + 6 + 12 + 12 + 6, 5,
					20);
			g.drawImage(digitImages[0], 152 + 12 + 12 + 6 + 12 + 12 + 6
					+ 12, 5, 20);
		} else {
			// The fraction field shows subSecond's tens digit and then a random digit each frame,
			// which makes the last digit flicker. Below 10 the first digit is 0. Before play
			// starts (active false), the second digit is a steady 9.
			if (subSecond < 10) 
			{
				g.drawImage(digitImages[0], 152 + 12 + 12 + 6 + 12 + 12 + 6,
						5, 20);
				g.drawImage(digitImages[Math.abs(random.nextInt() % 10)],
						152 + 12 + 12 + 6 + 12 + 12 + 6 + 12, 5, 20);
			}
			else
			{
				if (!active) 
				{
					g.drawImage(digitImages[subSecond / 10], 152 + 12 + 12 + 6
							+ 12 + 12 + 6, 5, 20);
					g.drawImage(digitImages[9], 152 + 12 + 12 + 6 + 12 + 12
							+ 6 + 12, 5, 20);
				} 
				else
				{
					g.drawImage(digitImages[subSecond / 10], 152 + 12 + 12 + 6
							+ 12 + 12 + 6, 5, 20);
					g.drawImage(digitImages[Math.abs(random.nextInt() % 10)],
							152 + 12 + 12 + 6 + 12 + 12 + 6 + 12, 5, 20);
				}
			}
		}
		// Before play starts, a popup with three lines of instruction text is centred near the
		// bottom of the screen.
		if (!active) 
		{
			g.drawImage(popupImage, app.menuCanvas.centerX, 250, 17);
			TextRenderer.drawSmallText(g, "Siz hozir ovqatlanish", 
					app.menuCanvas.centerX - 4, 250 + 10, 0,
					TextRenderer.gameText2);
			TextRenderer.drawSmallText(g, "Shoxobchalariga pitsa", 
					app.menuCanvas.centerX - 32, 250 + 10 + 15, 0,
					TextRenderer.gameText2);
			TextRenderer.drawSmallText(g, "Tarqatishingiz kerak.", 
					app.menuCanvas.centerX - 34, 250 + 10 + 15 + 15, 0,
					TextRenderer.gameText2);
		}
		// && binds tighter than ||, so gameOverImage appears on gameOver or on a win with
		// storeCount 5, and overImage on a win with storeCount below 5.
		if (levelDone && app.menuCanvas.storeCount < 5) {
			g.drawImage(overImage, app.menuCanvas.centerX, app.menuCanvas.centerY - 50, 17);
		} else if (gameOver || levelDone && app.menuCanvas.storeCount == 5) {
			g.drawImage(gameOverImage, app.menuCanvas.centerX, app.menuCanvas.centerY - 50,
					17);
		}
	}

	/**
	 * Draws every car whose carLocation equals loc, at its in-tile offset (carX, carY) plus a
	 * fixed anchor for each sprite. carImage0 to carImage3 correspond to carState 0 to 3, and a
	 * car with state -1 matches no case. The parameters shadow the fields offsetX and offsetY and
	 * carry the tile's screen position.
	 */
	private void drawCarsAt(Graphics g, int loc, int offsetX, int offsetY,
			Image carImage0, Image carImage1, Image carImage2, Image carImage3) 
	{
		for (int i = 0; i < carLocation.length; i++)
			if (carLocation[i] == loc)
				switch (carState[i]) 
				{
				case 0:
					g.drawImage(carImage0, carX[i] + offsetX + 67, carY[i]+ offsetY + 40, 20);
					break;
				case 1:
					g.drawImage(carImage1, carX[i] + offsetX + 70, carY[i]+ offsetY + 44, 20);
					break;
				case 2:
					g.drawImage(carImage2, carX[i] + offsetX + 63, carY[i]+ offsetY + 43, 20);
					break;
				case 3:
					g.drawImage(carImage3, carX[i] + offsetX + 70, carY[i]+ offsetY + 39, 20);
					break;
				}
	}

	/**
	 * Draws what stands on tile loc. Codes in the first group draw nothing, so only their ground
	 * shows. Shop tiles draw the shop, its pizza sign and a black label box that moves down with
	 * frame (0 to 5 px). 607 is always a shop; 809, 806, 911, 304 and 505 become shops once
	 * storeCount reaches 1, 2, 3, 4 and 5, and before that show an ordinary layout. Every other
	 * code selects a drawBuildings layout, with 41 as the default.
	 */
	private void drawLocation(Graphics g, int loc, int offsetX, int offsetY) 
	{
		switch (loc) {
		case 0:
		case 1:
		case 2:
		case 100:
		case 101:
		case 102:
		case 200:
		case 201:
		case 202:
		case 300:
		case 301:
		case 302:
		case 400:
		case 401:
		case 402:
		case 500:
		case 501:
		case 502:
		case 600:
		case 601:
		case 602:
		case 700:
		case 701:
		case 702:
		case 703:
		case 712:
		case 800:
		case 801:
		case 802:
		case 803:
		case 812:
		case 900:
		case 901:
		case 902:
		case 903:
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1004:
		case 1005:
		case 1006:
		case 1100:
		case 1101:
		case 1102:
		case 1103:
		case 1104:
		case 1105:
		case 1106:
		case 1200:
		case 1201:
		case 1202:
		case 1203:
		case 1204:
		case 1205:
		case 1206:
		case 1300:
		case 1301:
		case 1302:
		case 1303:
		case 1304:
		case 1305:
		case 1306:
		case 1400:
		case 1401:
		case 1402:
		case 1403:
		case 1404:
		case 1405:
		case 1406:
		case 1500:
		case 1501:
		case 1502:
		case 1503:
		case 1504:
		case 1505:
		case 1506:
		case 1600:
		case 1601:
		case 1602:
		case 1603:
		case 1604:
		case 1605:
		case 1606:
			break;
		case 203:
		case 204:
		case 205:
			drawBuildings(g, 44, offsetX, offsetY);
			break;
		case 303:
			drawBuildings(g, 42, offsetX, offsetY);
			break;
		// 304 turns into a shop at storeCount 4, and update's intro tour reaches it from 911 at
		// that same count.
		case 304:
			if (app.menuCanvas.storeCount < 4)
				drawBuildings(g, 0, offsetX, offsetY);
			else 
			{
				g.drawImage(pizzaShopImage, offsetX + 61, offsetY + 1, 20);
				g.drawImage(pizzaImagesB[4], offsetX + 66, offsetY - 26,
						20);
				g.setColor(0, 0, 0);
				g.fillRect(offsetX + 54, offsetY - 56 + frame, 60, 19);
				TextRenderer.drawSmallText(g, "Supreme", offsetX + 60,
						offsetY - 52 + frame, 0, TextRenderer.gameText2);
				TextRenderer.drawSmallText(g, "}", offsetX + 84,
						offsetY - 36 + frame, 0, TextRenderer.gameText1);
			}
			break;
		case 305:
			drawBuildings(g, 1, offsetX, offsetY);
			break;
		case 403:
			drawBuildings(g, 43, offsetX, offsetY);
			break;
		case 404:
			drawBuildings(g, 14, offsetX, offsetY);
			break;
		case 405:
			drawBuildings(g, 15, offsetX, offsetY);
			break;
		case 406:
		case 704:
			drawBuildings(g, 16, offsetX, offsetY);
			break;
		case 407:
		case 1012:
			drawBuildings(g, 11, offsetX, offsetY);
			break;
		case 503:
		case 506:
		case 1410:
			drawBuildings(g, 2, offsetX, offsetY);
			break;
		case 504:
			drawBuildings(g, 3, offsetX, offsetY);
			break;
		// 505 turns into a shop only at storeCount 5, the last stop of the intro tour.
		case 505:
			if (app.menuCanvas.storeCount < 5)
				drawBuildings(g, 4, offsetX, offsetY);
			else {
				g.drawImage(pizzaShopImage, offsetX + 61, offsetY + 1, 20);
				g.drawImage(pizzaImagesB[5], offsetX + 66, offsetY - 26,
						20);
				g.setColor(0, 0, 0);
				g.fillRect(offsetX + 48, offsetY - 56 + frame, 72, 19);
				TextRenderer.drawSmallText(g, "FourCheese", offsetX + 52,
						offsetY - 52 + frame, 0, TextRenderer.gameText2);
				TextRenderer.drawSmallText(g, "}", offsetX + 84,
						offsetY - 36 + frame, 0, TextRenderer.gameText1);
			}
			break;
		case 507:
		case 1007:
			drawBuildings(g, 5, offsetX, offsetY);
			break;
		case 603:
			drawBuildings(g, 7, offsetX, offsetY);
			break;
		case 604:
			drawBuildings(g, 8, offsetX, offsetY);
			break;
		case 605:
		case 808:
			drawBuildings(g, 9, offsetX, offsetY);
			break;
		case 606:
		case 709:
		case 1210:
			drawBuildings(g, 10, offsetX, offsetY);
			break;
		// The start location and the shop for orderType 1. It is drawn as a shop regardless of
		// storeCount.
		case 607:
				g.drawImage(pizzaShopImage, offsetX + 61, offsetY + 1, 20);
				g.drawImage(pizzaImagesB[0], offsetX + 66, offsetY - 26,
						20);
				g.setColor(0, 0, 0);
				g.fillRect(offsetX + 54, offsetY - 56 + frame, 64, 19);
				TextRenderer.drawSmallText(g, "Pitsa", offsetX + 58, offsetY
						- 52 + frame, 0, TextRenderer.gameText2);
				TextRenderer.drawSmallText(g, "}", offsetX + 84,
						offsetY - 36 + frame, 0, TextRenderer.gameText1);
			
			break;
		case 608:
		case 805:
		case 1411:
			drawBuildings(g, 12, offsetX, offsetY);
			break;
		case 609:
		case 1208:
		case 1409:
			drawBuildings(g, 13, offsetX, offsetY);
			break;
		case 705:
		case 1010:
			drawBuildings(g, 36, offsetX, offsetY);
			break;
		case 706:
			drawBuildings(g, 17, offsetX, offsetY);
			break;
		case 707:
		case 910:
		case 1107:
		case 1209:
			drawBuildings(g, 18, offsetX, offsetY);
			break;
		case 708:
		case 1110:
			drawBuildings(g, 19, offsetX, offsetY);
			break;
		case 710:
		case 1008:
			drawBuildings(g, 37, offsetX, offsetY);
			break;
		case 711:
		case 1009:
			drawBuildings(g, 38, offsetX, offsetY);
			break;
		case 804:
		case 1212:
			drawBuildings(g, 31, offsetX, offsetY);
			break;
		// 806 turns into a shop at storeCount 2. Orders of type 3 are dispatched there.
		case 806:
			if (app.menuCanvas.storeCount < 2)
				drawBuildings(g, 21, offsetX, offsetY);
			else {
				g.drawImage(pizzaShopImage, offsetX + 61, offsetY + 1, 20);
				g.drawImage(pizzaImagesB[2], offsetX + 66, offsetY - 26,
						20);
				g.setColor(0, 0, 0);
				g.fillRect(offsetX + 54, offsetY - 56 + frame, 60, 19);
				TextRenderer.drawSmallText(g, "Hawaiian", offsetX + 60,
						offsetY - 52 + frame, 0, TextRenderer.gameText2);
				TextRenderer.drawSmallText(g, "}", offsetX + 84,
						offsetY - 36 + frame, 0, TextRenderer.gameText1);
			}
			break;
		case 807:
			drawBuildings(g, 22, offsetX, offsetY);
			break;
		// 809 turns into a shop at storeCount 1. Orders of type 2 are dispatched there.
		case 809:
			if (app.menuCanvas.storeCount == 0)
				drawBuildings(g, 11, offsetX, offsetY);
			else {
				g.drawImage(pizzaShopImage, offsetX + 61, offsetY + 1, 20);
				g.drawImage(pizzaImagesB[1], offsetX + 66, offsetY - 26,
						20);
				g.setColor(0, 0, 0);
				g.fillRect(offsetX + 54, offsetY - 56 + frame, 68, 19);
				TextRenderer.drawSmallText(g, "Margherita", offsetX + 58,
						offsetY - 52 + frame, 0, TextRenderer.gameText2);
				TextRenderer.drawSmallText(g, "}", offsetX + 84,
						offsetY - 36 + frame, 0, TextRenderer.gameText1);
			}
			break;
		case 810:
		case 1108:
			drawBuildings(g, 39, offsetX, offsetY);
			break;
		case 811:
		case 1109:
			drawBuildings(g, 40, offsetX, offsetY);
			break;
		case 904:
			drawBuildings(g, 20, offsetX, offsetY);
			break;
		case 905:
		case 912:
		case 1312:
			drawBuildings(g, 23, offsetX, offsetY);
			break;
		case 906:
			drawBuildings(g, 24, offsetX, offsetY);
			break;
		case 907:
			drawBuildings(g, 25, offsetX, offsetY);
			break;
		case 908:
			drawBuildings(g, 26, offsetX, offsetY);
			break;
		case 909:
		case 1309:
			drawBuildings(g, 21, offsetX, offsetY);
			break;
		// 911 turns into a shop at storeCount 3. Orders of type 4 are dispatched there.
		case 911:
			if (app.menuCanvas.storeCount < 3)
				drawBuildings(g, 30, offsetX, offsetY);
			else {
				g.drawImage(pizzaShopImage, offsetX + 61, offsetY + 1, 20);
				g.drawImage(pizzaImagesB[3], offsetX + 66, offsetY - 26,
						20);
				g.setColor(0, 0, 0);
				g.fillRect(offsetX + 54, offsetY - 56 + frame, 60, 19);
				TextRenderer.drawSmallText(g, "MeatFest", offsetX + 60,
						offsetY - 52 + frame, 0, TextRenderer.gameText2);
				TextRenderer.drawSmallText(g, "}", offsetX + 84,
						offsetY - 36 + frame, 0, TextRenderer.gameText1);
			}
			break;
		case 1011:
			drawBuildings(g, 28, offsetX, offsetY);
			break;
		case 1111:
			drawBuildings(g, 27, offsetX, offsetY);
			break;
		case 1112:
			drawBuildings(g, 29, offsetX, offsetY);
			break;
		case 1211:
			drawBuildings(g, 32, offsetX, offsetY);
			break;
		case 1310:
			drawBuildings(g, 34, offsetX, offsetY);
			break;
		case 1311:
			drawBuildings(g, 35, offsetX, offsetY);
			break;
		// Codes not listed above get layout 41, a block of trees.
		default:
			drawBuildings(g, 41, offsetX, offsetY);
			break;
		}
	}

	/**
	 * Draws the customer slots whose address is loc, once their timer is non-negative. A hidden
	 * phase draws nothing except the payment animation above 2000. The hidden phase covers
	 * everything outside 0 to 120 and the blink windows 125 to 128, 133 to 138 and 143 to 146,
	 * plus the same windows shifted by 1000. Otherwise it draws the face and then either the
	 * ordered pizza or, for a delivered order, the amount to collect. An order marker is drawn
	 * while the order waits to be picked up. A slot whose order is being carried is always
	 * visible.
	 */
	private void drawCustomers(Graphics g, int loc, int offsetX, int offsetY) 
	{
		for (int i = 0; i < addresses.length; i++)
			if ((addresses[i] == loc) && (customerTimer[i] >= 0)) 
			{
				// outside the visible windows the customer is hidden (blinks before leaving)
				if ((taken[i] != 1)
						&& (customerTimer[i] > 120)
						&& (customerTimer[i] <= 124 || customerTimer[i] > 128)
						&& (customerTimer[i] <= 132 || customerTimer[i] > 138)
						&& (customerTimer[i] <= 142 || customerTimer[i] > 146)
						&& (customerTimer[i] < 1000 || customerTimer[i] > 1120)
						&& (customerTimer[i] <= 1124 || customerTimer[i] > 1128)
						&& (customerTimer[i] <= 1132 || customerTimer[i] > 1138)
						&& (customerTimer[i] <= 1142 || customerTimer[i] > 1146)) 
				{
					// payment collected: stars and the amount rise upwards
					if (customerTimer[i] > 2000) 
					{
						// The stars rise 4 px per tick from timer 2001 on. update renews the slot
						// in the same tick that the timer reaches 2010, so paint sees at most 2009
						// and the stars climb no more than 36 px.
						g.drawImage(starImage3, offsetX + 81, offsetY + 20
								- (customerTimer[i] - 2000) * 4, 20);
						g.drawImage(starImage2, offsetX + 71, offsetY - 5
								- (customerTimer[i] - 2000) * 4, 20);
						g.drawImage(starImage2, offsetX + 60, offsetY + 37
								- (customerTimer[i] - 2000) * 4, 20);
						g.drawImage(starImage1, offsetX + 57, offsetY + 18
								- (customerTimer[i] - 2000) * 4, 20);
						g.drawImage(starImage1, offsetX + 100, offsetY + 7
								- (customerTimer[i] - 2000) * 4, 20);
						// The amount climbs 10 px and drifts 5 px left per tick. It also subtracts
						// the camera fields this.offsetX and this.offsetY, which are not the
						// shadowing parameters. At timer 2004 it is 40 px above where it started.
						app.imageFont.drawString(payouts[i] + "$",
								78 + offsetX - (customerTimer[i] - 2000) * 5 - this.offsetX,
								50 + offsetY - (customerTimer[i] - 2000) * 10 - this.offsetY, 20);
					}
				}
				else
				{
					// Each slot's face gets its own vertical adjustment; slots 2 to 4 use the same
					// one.
					switch (i) 
					{
					case 0:
						g.drawImage(customerImages[i], offsetX + 56, offsetY
								- 20, 20);
						break;
					case 1:
						g.drawImage(customerImages[i], offsetX + 56, offsetY
								- 28, 20);
						break;
					case 2:
						g.drawImage(customerImages[i], offsetX + 56, offsetY
								- 29, 20);
						break;
					case 3:
						g.drawImage(customerImages[i], offsetX + 56, offsetY
								- 29, 20);
						break;
					case 4:
						g.drawImage(customerImages[i], offsetX + 56, offsetY
								- 29, 20);
						break;
					case 5:
						g.drawImage(customerImages[i], offsetX + 56, offsetY
								- 22, 20);
						break;
					}
					// orderType 0 shows the money icon and the payout still to collect. Types 1 to
					// 6 show pizzaImagesA[type - 1] and the pizza's name, with the name's x
					// position adjusted to its length.
					switch (orderType[i]) 
					{
					case 0:
						g.drawImage(moneyIcon, offsetX + 56 + 12, offsetY - 5
								+ 20, 20);
						app.imageFont.drawString(payouts[i] + "$", offsetX + 78,
								offsetY + 50, 20);
						break;
					case 1:
						g.drawImage(pizzaImagesA[0], offsetX + 56 + 9, offsetY
								- 14 + 20, 20);
						TextRenderer.drawSmallText(g, "Pitsa", offsetX + 64, offsetY
								+ 48 + 6, 0, TextRenderer.gameText2);
						break;
					case 2:
						g.drawImage(pizzaImagesA[1], offsetX + 56 + 9, offsetY
								- 14 + 20, 20);
						TextRenderer.drawSmallText(g, "Margherita", offsetX + 61, offsetY
								+ 48 + 6, 0, TextRenderer.gameText2);
						break;
					case 3:
						g.drawImage(pizzaImagesA[2], offsetX + 56 + 9, offsetY
								- 14 + 20, 20);
						TextRenderer.drawSmallText(g, "Hawaiian", offsetX + 66, offsetY
								+ 48 + 6, 0, TextRenderer.gameText2);
						break;
					case 4:
						g.drawImage(pizzaImagesA[3], offsetX + 56 + 9, offsetY
								- 14 + 20, 20);
						TextRenderer.drawSmallText(g, "MeatFest", offsetX + 66, offsetY
								+ 48 + 6, 0, TextRenderer.gameText2);
						break;
					case 5:
						g.drawImage(pizzaImagesA[4], offsetX + 56 + 9, offsetY
								- 14 + 20, 20);
						TextRenderer.drawSmallText(g, "Supreme", offsetX + 68, offsetY
								+ 48 + 6, 0, TextRenderer.gameText2);
						break;
					case 6:
						g.drawImage(pizzaImagesA[5], offsetX + 56 + 9, offsetY
								- 14 + 20, 20);
						TextRenderer.drawSmallText(g, "FourCheese", offsetX + 59, offsetY
								+ 48 + 6, 0, TextRenderer.gameText2);
						break;
					}
					// The marker stays until the order is picked up (taken becomes 1), and it is
					// never drawn for a delivered order.
					if (taken[i] == 0 && orderType[i] > 0)
						g.drawImage(orderImage, offsetX + 56, offsetY - 0,
								20);
				}
			}
	}

	/**
	 * Chooses a ground layout for a tile code and draws it. Codes that are not listed get layout
	 * 14, plain ground without roads. The shop tiles 607, 806, 809 and 911 fall in road layouts,
	 * so the player can drive to them.
	 */
	private void drawTerrain(Graphics g, int loc, int offsetX, int offsetY) 
	{
		switch (loc)
		{
		case 0:
		case 1:
		case 100:
		case 101:
		case 200:
		case 201:
		case 300:
		case 301:
		case 400:
		case 401:
		case 500:
		case 501:
		case 600:
		case 601:
		case 700:
		case 701:
		case 800:
		case 801:
		case 802:
		case 900:
		case 901:
		case 902:
		case 1000:
		case 1001:
		case 1002:
		case 1100:
		case 1101:
		case 1102:
		case 1103:
		case 1104:
		case 1105:
		case 1200:
		case 1201:
		case 1202:
		case 1203:
		case 1204:
		case 1205:
		case 1300:
		case 1301:
		case 1302:
		case 1303:
		case 1304:
		case 1305:
		case 1400:
		case 1401:
		case 1402:
		case 1403:
		case 1404:
		case 1405:
		case 1500:
		case 1501:
		case 1502:
		case 1503:
		case 1504:
		case 1505:
		case 1600:
		case 1601:
		case 1602:
		case 1603:
		case 1604:
		case 1605:
			drawGround(g, 1, offsetX, offsetY);
			break;
		case 2:
		case 102:
		case 202:
		case 302:
		case 402:
		case 502:
		case 602:
		case 803:
		case 903:
		case 1106:
		case 1206:
		case 1306:
		case 1406:
		case 1506:
		case 1606:
			drawGround(g, 0, offsetX, offsetY);
			break;
		case 203:
		case 204:
		case 205:
			drawGround(g, 19, offsetX, offsetY);
			break;
		case 303:
			drawGround(g, 20, offsetX, offsetY);
			break;
		case 304:
		case 305:
		case 504:
		case 505:
		case 604:
		case 705:
		case 708:
		case 805:
		case 907:
		case 910:
		case 1209:
		case 1309:
			drawGround(g, 10, offsetX, offsetY);
			break;
		case 306:
		case 407:
		case 508:
		case 609:
		case 712:
		case 812:
			drawGround(g, 18, offsetX, offsetY);
			break;
		case 404:
		case 405:
		case 406:
		case 603:
		case 607:
		case 704:
		case 706:
		case 707:
		case 709:
		case 806:
		case 906:
		case 908:
		case 1007:
		case 1011:
		case 1111:
		case 1210:
		case 1211:
		case 1311:
			drawGround(g, 11, offsetX, offsetY);
			break;
		case 503:
		case 506:
		case 605:
		case 606:
		case 804:
		case 807:
		case 905:
		case 911:
		case 1110:
		case 1310:
			drawGround(g, 13, offsetX, offsetY);
			break;
		case 507:
		case 608:
		case 710:
		case 808:
		case 809:
		case 909:
		case 912:
		case 1008:
		case 1010:
		case 1012:
		case 1112:
		case 1212:
		case 1312:
		case 1410:
		case 1411:
			drawGround(g, 12, offsetX, offsetY);
			break;
		case 702:
		case 1003:
			drawGround(g, 5, offsetX, offsetY);
			break;
		case 703:
		case 1006:
			drawGround(g, 3, offsetX, offsetY);
			break;
		case 711:
		case 1009:
			drawGround(g, 16, offsetX, offsetY);
			break;
		case 810:
		case 1108:
			drawGround(g, 15, offsetX, offsetY);
			break;
		case 811:
		case 1109:
			drawGround(g, 14, offsetX, offsetY);
			break;
		case 904:
			drawGround(g, 21, offsetX, offsetY);
			break;
		case 1004:
			drawGround(g, 4, offsetX, offsetY);
			break;
		case 1005:
			drawGround(g, 2, offsetX, offsetY);
			break;
		case 1107:
		case 1208:
		case 1409:
			drawGround(g, 17, offsetX, offsetY);
			break;
		default:
			drawGround(g, 14, offsetX, offsetY);
			break;
		}
	}

	/**
	 * Draws one of the scenery layouts numbered 0 to 44, relative to the tile's screen origin.
	 * Callers pass the layout number, not a location, and the same layout can stand on several
	 * tiles. A layout number without a case, such as 6, draws nothing.
	 */
	private void drawBuildings(Graphics g, int landType, int offsetX, int offsetY) 
	{
		switch (landType) 
		{
		case 0:// 304
			g.drawImage(treeImage5, offsetX + 36, offsetY + 37, 20);
			g.drawImage(buildingImages[5], offsetX + 65, offsetY - 5, 20);
			g.drawImage(treeImage3, offsetX + 82, offsetY + 51, 20);
			g.drawImage(treeImage2, offsetX + 93, offsetY + 54, 20);
			g.drawImage(peopleImages[3], 117 + offsetX, offsetY + 10, 20);
			break;
		case 1:// 305
			g.drawImage(buildingImages[7], offsetX + 52, offsetY - 5, 20);
			g.drawImage(peopleImages[4], 46 + offsetX, offsetY + 31, 20);
			g.drawImage(peopleImages[2], 80 + offsetX, offsetY + 52, 20);
			break;
		case 2:// 503
			g.drawImage(buildingImages[35], offsetX + 55, offsetY, 20);
			g.drawImage(treeImage3, offsetX + 86, offsetY + 49, 20);
			g.drawImage(treeImage3, offsetX + 130, offsetY + 27, 20);
			g.drawImage(peopleImages[1], 79 + offsetX, offsetY + 49, 20);
			break;
		case 3:// 504
			g.drawImage(buildingImages[0], offsetX + 45, offsetY - 27, 20);
			g.drawImage(treeImage2, offsetX + 69, offsetY + 51, 20);
			g.drawImage(treeImage3, offsetX + 80, offsetY + 50, 20);
			break;
		case 4:// 505
			g.drawImage(buildingImages[11], offsetX + 47, offsetY - 10,
					20);
			break;
		case 5:// 507
			g.drawImage(buildingImages[13], offsetX + 57, offsetY - 39,
					20);
			g.drawImage(buildingImages[13], offsetX + 83, offsetY - 26,
					20);
			g.drawImage(buildingImages[13], offsetX + 109, offsetY - 13,
					20);
			g.drawImage(treeImage5, offsetX + 52, offsetY + 39, 20);
			g.drawImage(peopleImages[4], 55 + offsetX, offsetY + 17, 20);
			break;
		case 7:// 603
			g.drawImage(buildingImages[10], offsetX + 51, offsetY - 33, 20);
			g.drawImage(treeImage4, offsetX + 23, offsetY + 15, 20);
			g.drawImage(treeImage4, offsetX + 50, offsetY + 28, 20);
			g.drawImage(treeImage4, offsetX + 76, offsetY + 41, 20);
			g.drawImage(treeImage4, offsetX + 108, offsetY + 27, 20);
			g.drawImage(treeImage4, offsetX + 134, offsetY + 13, 20);
			break;
		case 8:// 604
			g.drawImage(buildingImages[6], offsetX + 51, offsetY - 34, 20);
			g.drawImage(treeImage2, offsetX + 135, offsetY + 22, 20);
			break;
		case 9:// 605
			g.drawImage(treeImage2, offsetX + 21, offsetY + 26, 20);
			g.drawImage(treeImage2, offsetX + 56, offsetY + 8, 20);
			g.drawImage(treeImage2, offsetX + 85, offsetY + -9, 20);
			g.drawImage(treeImage2, offsetX + 82, offsetY + 56, 20);
			g.drawImage(treeImage2, offsetX + 118, offsetY + 39, 20);
			g.drawImage(treeImage2, offsetX + 148, offsetY + 23, 20);
			g.drawImage(treeImage5, offsetX + 46, offsetY + 42, 20);
			g.drawImage(treeImage5, offsetX + 103, offsetY + 8, 20);
			break;
		case 10:// 606
			g.drawImage(buildingImages[27], offsetX + 30, offsetY - 18, 20);
			break;
		case 11:
			g.drawImage(buildingImages[2], offsetX + 61, offsetY + 4, 20);
			g.drawImage(treeImage1, offsetX + 83, offsetY + 45, 20);
			g.drawImage(treeImage1, offsetX + 28, offsetY + 17, 20);
			break;
		case 12:// 608
			g.drawImage(buildingImages[14], offsetX + 45, offsetY - 15,
					20);
			g.drawImage(treeImage4, offsetX + 62, offsetY + 34, 20);
			g.drawImage(peopleImages[2], 113 + offsetX, offsetY + 37, 20);
			break;
		case 13:// 609
			g.drawImage(buildingImages[17], offsetX + 32, offsetY + 3, 20);
			break;
		case 14:
			g.drawImage(buildingImages[9], offsetX + 58, offsetY - 27, 20);
			g.drawImage(treeImage5, offsetX + 22, offsetY + 28, 20);
			break;
		case 15:
			g.drawImage(buildingImages[8], offsetX + 41, offsetY - 21, 20);
			break;
		case 16:
			g.drawImage(buildingImages[4], offsetX + 45, offsetY - 16, 20);
			break;
		case 17:
			g.drawImage(buildingImages[1], offsetX + 62, offsetY - 0, 20);
			g.drawImage(bridgeImage1, offsetX + 131, offsetY + 6, 20);
			g.drawImage(peopleImages[2], 79 + offsetX, offsetY + 50, 20);
			g.drawImage(peopleImages[1], 89 + offsetX, offsetY + 52, 20);
			break;
		case 18:
			g.drawImage(buildingImages[36], offsetX + 56, offsetY - 6, 20);
			g.drawImage(treeImage4, offsetX + 24, offsetY + 9, 20);
			break;
		case 19:
			g.drawImage(buildingImages[22], offsetX + 56, offsetY - 26,
					20);
			g.drawImage(bridgeImage1, offsetX + 131, offsetY + 6, 20);
			g.drawImage(treeImage4, offsetX + 25, offsetY + 12, 20);
			g.drawImage(treeImage4, offsetX + 78, offsetY + 38, 20);
			break;
		case 20:// 904
			g.drawImage(buildingImages[3], offsetX + 79, offsetY - 17, 20);
			break;
		case 21:
			g.drawImage(buildingImages[28], offsetX + 56, offsetY - 22,
					20);
			g.drawImage(treeImage5, offsetX + 48, offsetY + 42, 20);
			break;
		case 22:
			g.drawImage(buildingImages[12], offsetX + 48, offsetY - 25,
					20);
			g.drawImage(treeImage2, offsetX + 27, offsetY + 28, 20);
			g.drawImage(treeImage2, offsetX + 81, offsetY + 55, 20);
			g.drawImage(treeImage2, offsetX + 134, offsetY + 28, 20);
			break;
		case 23:
			g.drawImage(buildingImages[33], offsetX + 59, offsetY + 10, 20);
			break;
		case 24:
			g.drawImage(buildingImages[18], offsetX + 50, offsetY - 6, 20);
			g.drawImage(treeImage4, offsetX + 26, offsetY + 13, 20);
			break;
		case 25:
			g.drawImage(buildingImages[15], offsetX + 51, offsetY - 64, 20);
			g.drawImage(buildingImages[13], offsetX + 102, offsetY - 21,
					20);
			break;
		case 26:
			g.drawImage(buildingImages[21], offsetX + 63, offsetY - 10, 20);
			g.drawImage(bridgeImage2, offsetX + 6, offsetY + 5, 20);
			break;
		case 27:
			g.drawImage(buildingImages[19], offsetX + 54, offsetY - 14, 20);
			g.drawImage(bridgeImage2, offsetX + 6, offsetY + 5, 20);
			g.drawImage(peopleImages[1], 130 + offsetX, offsetY + 28, 20);
			break;
		case 28:// 1011
			g.drawImage(buildingImages[20], offsetX + 46, offsetY - 23, 20);
			break;
		case 29:
			g.drawImage(buildingImages[23], offsetX + 48, offsetY - 7, 20);
			break;
		case 30:
			g.drawImage(buildingImages[24], offsetX + 72, offsetY - 7, 20);
			g.drawImage(treeImage2, offsetX + 35, offsetY + 28, 20);
			g.drawImage(treeImage2, offsetX + 50, offsetY + 20, 20);
			g.drawImage(treeImage2, offsetX + 83, offsetY + 54, 20);
			g.drawImage(treeImage2, offsetX + 99, offsetY + 46, 20);
			break;
		case 31:
			g.drawImage(buildingImages[25], offsetX + 49, offsetY - 12, 20);
			break;
		case 32:
			g.drawImage(buildingImages[26], offsetX + 62, offsetY - 2, 20);
			break;
		case 33:
			g.drawImage(buildingImages[29], offsetX + 19, offsetY - 19, 20);
			break;
		case 34:
			g.drawImage(buildingImages[30], offsetX + 64, offsetY + 3, 20);
			g.drawImage(treeImage4, offsetX + 35, offsetY + 13, 20);
			g.drawImage(treeImage4, offsetX + 121, offsetY + 6, 20);
			g.drawImage(peopleImages[0], 85 + offsetX, offsetY + 51, 20);
			break;
		case 35:
			g.drawImage(buildingImages[31], offsetX + 42, offsetY - 11, 20);
			break;
		case 36:
			g.drawImage(bridgeImage2, offsetX + 6, offsetY + 5, 20);
			g.drawImage(buildingImages[37], offsetX + 46, offsetY - 30, 20);
			break;
		case 37:
			g.drawImage(buildingImages[16], offsetX + 57, offsetY - 42, 20);
			g.drawImage(treeImage4, offsetX + 30, offsetY + 13, 20);
			g.drawImage(treeImage4, offsetX + 74, offsetY + 35, 20);
			g.drawImage(treeImage4, offsetX + 119, offsetY + 19, 20);
			break;
		case 38:
			g.drawImage(buildingImages[16], offsetX + 57, offsetY - 42, 20);
			g.drawImage(treeImage4, offsetX + 64, offsetY + 45, 20);
			g.drawImage(treeImage4, offsetX + 103, offsetY + 29, 20);
			g.drawImage(treeImage4, offsetX + 133, offsetY + 12, 20);
			break;
		case 39:
			g.drawImage(buildingImages[16], offsetX + 83, offsetY - 32, 20);
			g.drawImage(treeImage4, offsetX + 40, offsetY + 22, 20);
			g.drawImage(treeImage4, offsetX + 78, offsetY + 39, 20);
			break;
		case 40:
			g.drawImage(buildingImages[16], offsetX + 83, offsetY - 32, 20);
			break;
		case 41:
			g.drawImage(treeImage4, offsetX + 80, offsetY - 4, 20);
			g.drawImage(treeImage4, offsetX + 106, offsetY + 7, 20);
			g.drawImage(treeImage4, offsetX + 131, offsetY + 22, 20);
			g.drawImage(treeImage4, offsetX + 51, offsetY + 9, 20);
			g.drawImage(treeImage4, offsetX + 78, offsetY + 22, 20);
			g.drawImage(treeImage4, offsetX + 105, offsetY + 36, 20);
			g.drawImage(treeImage4, offsetX + 23, offsetY + 24, 20);
			g.drawImage(treeImage4, offsetX + 50, offsetY + 37, 20);
			g.drawImage(treeImage4, offsetX + 79, offsetY + 51, 20);
			break;
		case 42:
			g.drawImage(treeImage4, offsetX + 10, offsetY + 15, 20);
			g.drawImage(treeImage4, offsetX + 77, offsetY - 18, 20);
			g.drawImage(treeImage4, offsetX + 39, offsetY + 29, 20);
			g.drawImage(treeImage4, offsetX + 106, offsetY - 5, 20);
			g.drawImage(treeImage4, offsetX + 68, offsetY + 41, 20);
			g.drawImage(treeImage4, offsetX + 99, offsetY + 26, 20);
			g.drawImage(treeImage4, offsetX + 128, offsetY + 11, 20);
			break;
		case 43:
			g.drawImage(treeImage4, offsetX + 17, offsetY + 23, 20);
			g.drawImage(treeImage4, offsetX + 52, offsetY + 4, 20);
			g.drawImage(treeImage4, offsetX + 84, offsetY - 10, 20);
			g.drawImage(treeImage4, offsetX + 45, offsetY + 37, 20);
			g.drawImage(treeImage4, offsetX + 113, offsetY + 3, 20);
			g.drawImage(treeImage4, offsetX + 73, offsetY + 50, 20);
			g.drawImage(treeImage4, offsetX + 135, offsetY + 19, 20);
			break;
		case 44:// 203,204,205
			g.drawImage(treeImage4, offsetX + 80, offsetY - 4, 20);
			g.drawImage(treeImage4, offsetX + 106, offsetY + 7, 20);
			g.drawImage(treeImage4, offsetX + 131, offsetY + 22, 20);
			g.drawImage(treeImage4, offsetX + 38, offsetY + 18, 20);
			g.drawImage(treeImage4, offsetX + 65, offsetY + 31, 20);
			g.drawImage(treeImage4, offsetX + 94, offsetY + 45, 20);
			break;
		}
	}

	/**
	 * Layouts 0 to 5 start from groundImage2 and add sea pieces, while 10 to 21 start from
	 * groundImage1 and add road strips. Road pieces step 12 px across and 6 px down, the 2:1 slope
	 * of the tile grid. For example, layout 10 runs roadImage2 from (1, 37) to (61, 67) and
	 * roadImage1 from (151, 37) to (91, 67), and roadImage3 joins them at (73, 72). Layouts 10 to
	 * 13 draw identical pieces, and so do 16, 17 and 21.
	 */
	private void drawGround(Graphics g, int groundType, int offsetX,
			int offsetY) 
	{
		switch (groundType) 
		{
		case 0:
			g.drawImage(groundImage2, offsetX, offsetY, 20);
			g.drawImage(sea1Image, offsetX + 80, offsetY + 1, 20);
			break;
		case 1:
			g.drawImage(groundImage2, offsetX, offsetY, 20);
			break;
		case 2:
			g.drawImage(groundImage2, offsetX, offsetY, 20);
			g.drawImage(sea2Image, offsetX + 61, offsetY + 30, 20);
			g.drawImage(roadImage1, offsetX + 157, offsetY + 34, 20);
			g.drawImage(roadImage1, offsetX + 145, offsetY + 40, 20);
			g.drawImage(roadImage1, offsetX + 133, offsetY + 46, 20);
			g.drawImage(roadImage1, offsetX + 121, offsetY + 52, 20);
			g.drawImage(roadImage1, offsetX + 109, offsetY + 58, 20);
			g.drawImage(roadImage1, offsetX + 97, offsetY + 64, 20);
			g.drawImage(roadImage1, offsetX + 85, offsetY + 70, 20);
			g.drawImage(roadImage1, offsetX + 73, offsetY + 76, 20);
			break;
		case 3:
			g.drawImage(groundImage2, offsetX, offsetY, 20);
			g.drawImage(sea2Image, offsetX + 61, offsetY + 30, 20);
			g.drawImage(sea1Image, offsetX + 62, offsetY - 8, 20);
			g.drawImage(roadImage1, offsetX + 157, offsetY + 34, 20);
			g.drawImage(roadImage1, offsetX + 145, offsetY + 40, 20);
			g.drawImage(roadImage1, offsetX + 133, offsetY + 46, 20);
			g.drawImage(roadImage1, offsetX + 121, offsetY + 52, 20);
			g.drawImage(roadImage1, offsetX + 109, offsetY + 58, 20);
			g.drawImage(roadImage1, offsetX + 97, offsetY + 64, 20);
			g.drawImage(roadImage1, offsetX + 85, offsetY + 70, 20);
			g.drawImage(roadImage1, offsetX + 73, offsetY + 76, 20);
			break;
		case 4:
			g.drawImage(groundImage2, offsetX, offsetY, 20);
			g.drawImage(sea2Image, offsetX + 61, offsetY + 30, 20);
			g.drawImage(sea4Image, offsetX + 79, offsetY + 38, 20);
			break;
		case 5:
			g.drawImage(groundImage2, offsetX, offsetY, 20);
			g.drawImage(sea3Image, offsetX + 155, offsetY + 34, 20);
			break;
		case 10:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage2, offsetX + 1, offsetY + 37, 20);
			g.drawImage(roadImage2, offsetX + 13, offsetY + 43, 20);
			g.drawImage(roadImage2, offsetX + 25, offsetY + 49, 20);
			g.drawImage(roadImage2, offsetX + 37, offsetY + 55, 20);
			g.drawImage(roadImage2, offsetX + 49, offsetY + 61, 20);
			g.drawImage(roadImage2, offsetX + 61, offsetY + 67, 20);
			g.drawImage(roadImage1, offsetX + 151, offsetY + 37, 20);
			g.drawImage(roadImage1, offsetX + 139, offsetY + 43, 20);
			g.drawImage(roadImage1, offsetX + 127, offsetY + 49, 20);
			g.drawImage(roadImage1, offsetX + 115, offsetY + 55, 20);
			g.drawImage(roadImage1, offsetX + 103, offsetY + 61, 20);
			g.drawImage(roadImage1, offsetX + 91, offsetY + 67, 20);
			g.drawImage(roadImage3, offsetX + 73, offsetY + 72, 20);
			break;
		case 11:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage2, offsetX + 1, offsetY + 37, 20);
			g.drawImage(roadImage2, offsetX + 13, offsetY + 43, 20);
			g.drawImage(roadImage2, offsetX + 25, offsetY + 49, 20);
			g.drawImage(roadImage2, offsetX + 37, offsetY + 55, 20);
			g.drawImage(roadImage2, offsetX + 49, offsetY + 61, 20);
			g.drawImage(roadImage2, offsetX + 61, offsetY + 67, 20);
			g.drawImage(roadImage1, offsetX + 151, offsetY + 37, 20);
			g.drawImage(roadImage1, offsetX + 139, offsetY + 43, 20);
			g.drawImage(roadImage1, offsetX + 127, offsetY + 49, 20);
			g.drawImage(roadImage1, offsetX + 115, offsetY + 55, 20);
			g.drawImage(roadImage1, offsetX + 103, offsetY + 61, 20);
			g.drawImage(roadImage1, offsetX + 91, offsetY + 67, 20);
			g.drawImage(roadImage3, offsetX + 73, offsetY + 72, 20);
			break;
		case 12:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage2, offsetX + 1, offsetY + 37, 20);
			g.drawImage(roadImage2, offsetX + 13, offsetY + 43, 20);
			g.drawImage(roadImage2, offsetX + 25, offsetY + 49, 20);
			g.drawImage(roadImage2, offsetX + 37, offsetY + 55, 20);
			g.drawImage(roadImage2, offsetX + 49, offsetY + 61, 20);
			g.drawImage(roadImage2, offsetX + 61, offsetY + 67, 20);
			g.drawImage(roadImage1, offsetX + 151, offsetY + 37, 20);
			g.drawImage(roadImage1, offsetX + 139, offsetY + 43, 20);
			g.drawImage(roadImage1, offsetX + 127, offsetY + 49, 20);
			g.drawImage(roadImage1, offsetX + 115, offsetY + 55, 20);
			g.drawImage(roadImage1, offsetX + 103, offsetY + 61, 20);
			g.drawImage(roadImage1, offsetX + 91, offsetY + 67, 20);
			g.drawImage(roadImage3, offsetX + 73, offsetY + 72, 20);
			break;
		case 13:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage2, offsetX + 1, offsetY + 37, 20);
			g.drawImage(roadImage2, offsetX + 13, offsetY + 43, 20);
			g.drawImage(roadImage2, offsetX + 25, offsetY + 49, 20);
			g.drawImage(roadImage2, offsetX + 37, offsetY + 55, 20);
			g.drawImage(roadImage2, offsetX + 49, offsetY + 61, 20);
			g.drawImage(roadImage2, offsetX + 61, offsetY + 67, 20);
			g.drawImage(roadImage1, offsetX + 151, offsetY + 37, 20);
			g.drawImage(roadImage1, offsetX + 139, offsetY + 43, 20);
			g.drawImage(roadImage1, offsetX + 127, offsetY + 49, 20);
			g.drawImage(roadImage1, offsetX + 115, offsetY + 55, 20);
			g.drawImage(roadImage1, offsetX + 103, offsetY + 61, 20);
			g.drawImage(roadImage1, offsetX + 91, offsetY + 67, 20);
			g.drawImage(roadImage3, offsetX + 73, offsetY + 72, 20);
			break;
		case 14:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			break;
		case 15:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage2, offsetX - 3, offsetY + 35, 20);
			g.drawImage(roadImage2, offsetX + 9, offsetY + 41, 20);
			g.drawImage(roadImage2, offsetX + 21, offsetY + 47, 20);
			g.drawImage(roadImage2, offsetX + 33, offsetY + 53, 20);
			g.drawImage(roadImage2, offsetX + 43, offsetY + 58, 20);
			g.drawImage(roadImage2, offsetX + 55, offsetY + 64, 20);
			g.drawImage(roadImage2, offsetX + 67, offsetY + 70, 20);
			g.drawImage(roadImage2, offsetX + 79, offsetY + 76, 20);
			break;
		case 16:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage1, offsetX + 157, offsetY + 34, 20);
			g.drawImage(roadImage1, offsetX + 145, offsetY + 40, 20);
			g.drawImage(roadImage1, offsetX + 133, offsetY + 46, 20);
			g.drawImage(roadImage1, offsetX + 121, offsetY + 52, 20);
			g.drawImage(roadImage1, offsetX + 109, offsetY + 58, 20);
			g.drawImage(roadImage1, offsetX + 97, offsetY + 64, 20);
			g.drawImage(roadImage1, offsetX + 85, offsetY + 70, 20);
			g.drawImage(roadImage1, offsetX + 73, offsetY + 76, 20);
			break;
		case 17:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage1, offsetX + 157, offsetY + 34, 20);
			g.drawImage(roadImage1, offsetX + 145, offsetY + 40, 20);
			g.drawImage(roadImage1, offsetX + 133, offsetY + 46, 20);
			g.drawImage(roadImage1, offsetX + 121, offsetY + 52, 20);
			g.drawImage(roadImage1, offsetX + 109, offsetY + 58, 20);
			g.drawImage(roadImage1, offsetX + 97, offsetY + 64, 20);
			g.drawImage(roadImage1, offsetX + 85, offsetY + 70, 20);
			g.drawImage(roadImage1, offsetX + 73, offsetY + 76, 20);
			break;
		case 18:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage2, offsetX + 1, offsetY + 37, 20);
			g.drawImage(roadImage2, offsetX + 13, offsetY + 43, 20);
			g.drawImage(roadImage2, offsetX + 25, offsetY + 49, 20);
			g.drawImage(roadImage2, offsetX + 37, offsetY + 55, 20);
			g.drawImage(roadImage2, offsetX + 49, offsetY + 61, 20);
			g.drawImage(roadImage2, offsetX + 61, offsetY + 67, 20);
			g.drawImage(roadImage3, offsetX + 73, offsetY + 72, 20);
			break;
		case 19:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage2, offsetX - 3, offsetY + 35, 20);
			g.drawImage(roadImage2, offsetX + 9, offsetY + 41, 20);
			g.drawImage(roadImage2, offsetX + 21, offsetY + 47, 20);
			g.drawImage(roadImage2, offsetX + 33, offsetY + 53, 20);
			g.drawImage(roadImage2, offsetX + 43, offsetY + 58, 20);
			g.drawImage(roadImage2, offsetX + 55, offsetY + 64, 20);
			g.drawImage(roadImage2, offsetX + 67, offsetY + 70, 20);
			g.drawImage(roadImage2, offsetX + 79, offsetY + 76, 20);
			break;
		case 20:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage1, offsetX + 151, offsetY + 37, 20);
			g.drawImage(roadImage1, offsetX + 139, offsetY + 43, 20);
			g.drawImage(roadImage1, offsetX + 127, offsetY + 49, 20);
			g.drawImage(roadImage1, offsetX + 115, offsetY + 55, 20);
			g.drawImage(roadImage1, offsetX + 103, offsetY + 61, 20);
			g.drawImage(roadImage1, offsetX + 91, offsetY + 67, 20);
			g.drawImage(roadImage3, offsetX + 73, offsetY + 72, 20);
			break;
		case 21:
			g.drawImage(groundImage1, offsetX, offsetY, 20);
			g.drawImage(roadImage1, offsetX + 157, offsetY + 34, 20);
			g.drawImage(roadImage1, offsetX + 145, offsetY + 40, 20);
			g.drawImage(roadImage1, offsetX + 133, offsetY + 46, 20);
			g.drawImage(roadImage1, offsetX + 121, offsetY + 52, 20);
			g.drawImage(roadImage1, offsetX + 109, offsetY + 58, 20);
			g.drawImage(roadImage1, offsetX + 97, offsetY + 64, 20);
			g.drawImage(roadImage1, offsetX + 85, offsetY + 70, 20);
			g.drawImage(roadImage1, offsetX + 73, offsetY + 76, 20);
			break;
		}
	}

	/**
	 * Classifies a location into a junction kind for the delivery cars. update uses the kind to
	 * decide whether a car may set off from a junction, and nextTurn uses it to pick the heading.
	 * Unlisted locations return -1, for which nextTurn keeps the current heading.
	 */
	private static int stopKind(int location) 
	{
		int stage = -1;
		switch (location) {
		case 203:
		case 204:
		case 205:
			stage = 0;
			break;
		case 303:
		case 703:
		case 904:
		case 1005:
		case 1107:
		case 1208:
		case 1409:
			stage = 2;
			break;
		case 304:
		case 305:
		case 405:
		case 406:
		case 504:
		case 505:
		case 506:
		case 507:
		case 604:
		case 605:
		case 606:
		case 607:
		case 608:
		case 704:
		case 705:
		case 706:
		case 707:
		case 708:
		case 709:
		case 805:
		case 806:
		case 807:
		case 808:
		case 809:
		case 905:
		case 906:
		case 907:
		case 908:
		case 909:
		case 910:
		case 912:
		case 1007:
		case 1008:
		case 1010:
		case 1011:
		case 1012:
		case 1111:
		case 1112:
		case 1210:
		case 1211:
		case 1212:
		case 1310:
		case 1311:
		case 1312:
		case 1410:
		case 1411:
			stage = 1;
			break;
		case 306:
		case 407:
		case 508:
		case 609:
		case 712:
			stage = 3;
			break;
		case 404:
		case 603:
		case 804:
		case 1110:
		case 1309:
			stage = 4;
			break;
		case 503:
			stage = 5;
			break;
		case 710:
		case 911:
		case 1209:
			stage = 6;
			break;
		case 711:
			stage = 7;
			break;
		case 810:
		case 1108:
			stage = 11;
			break;
		case 812:
			stage = 8;
			break;
		case 913:
		case 1013:
		case 1113:
		case 1213:
		case 1313:
			stage = 9;
			break;
		case 1006:
		case 1009:
			stage = 10;
			break;
		case 1412:
			stage = 12;
			break;
		case 1510:
		case 1511:
			stage = 13;
			break;
		}
		return stage;
	}

	/**
	 * Returns a car's next heading at a junction of kind stage, on its way to door. Headings
	 * follow how update moves cars: 0 goes one column up, 1 one row down, 2 one row up and 3 one
	 * column down. Kind 1 steers freely: 2 if door's row is larger, otherwise the column gap gives
	 * 0 or 3, otherwise 1. For example, loc 607 and door 809 give 2. Kinds 4 and 11 settle the row
	 * first, and 6 and 10 the column first, each falling back on the current heading. The other
	 * kinds redirect only certain headings.
	 */
	private static int nextTurn(int stage, int currentState, int door, int loc) 
	{
		int newState = currentState;
		switch (stage) 
		{
		case 0:
			switch (currentState) 
			{
			case 1:
				newState = 2;
				break;
			}
			break;
		case 1:
			// Example for kind 1: loc 908 and door 905 have equal rows and column 8 > 5, so the
			// result is 3, toward smaller columns.
			if (loc / 100 < door / 100)
				newState = 2;
			else if (loc % 100 < door % 100)
				newState = 0;
			else if (loc % 100 > door % 100)
				newState = 3;
			else if (loc / 100 > door / 100)
				newState = 1;
			break;
		case 2:
			switch (currentState)
			{
			case 2:
				newState = 0;
				break;
			case 3:
				newState = 1;
				break;
			}
			break;
		case 3:
			switch (currentState) 
			{
			case 0:
				newState = 2;
				break;
			case 1:
				newState = 3;
				break;
			}
			break;
		// Once the rows match, a car on heading 3 turns to 2 and any other heading becomes 0.
		case 4:
			if (loc / 100 < door / 100) 
			{
				newState = 2;
				break;
			} 
			else if (loc / 100 > door / 100) 
			{
				newState = 1;
				break;
			} else if (currentState == 3) {
				newState = 2;
				break;
			} else {
				newState = 0;
				break;
			}
		case 5:
			switch (currentState) 
			{
			case 1:
				newState = 0;
				break;
			case 3:
				newState = 2;
				break;
			}
			break;
		// Once the columns match, a car on heading 1 becomes 0 and any other heading becomes 2.
		case 6:
			if (loc % 100 < door % 100) 
			{
				newState = 0;
				break;
			} 
			else if (loc % 100 > door % 100) 
			{
				newState = 3;
				break;
			} else if (currentState == 1) {
				newState = 0;
				break;
			} else {
				newState = 2;
				break;
			}
		case 7:
			switch (currentState) 
			{
			case 0:
				newState = 0;
				break;
			case 3:
				newState = 3;
				break;
			}
			break;
		case 8:
			switch (currentState) 
			{
			case 1:
				newState = 1;
				break;
			case 2:
				newState = 2;
				break;
			}
			break;
		case 9:
			switch (currentState) 
			{
			case 0:
				newState = 3;
				break;
			}
			break;
		case 10:
			if (loc % 100 < door % 100) 
			{
				newState = 0;
				break;
			} 
			else if (loc % 100 > door % 100) 
			{
				newState = 3;
				break;
			} else if (currentState == 2) {
				newState = 0;
				break;
			} else {
				newState = 1;
				break;
			}
		case 11:
			if (loc / 100 < door / 100) 
			{
				newState = 2;
				break;
			} 
			else if (loc / 100 > door / 100) 
			{
				newState = 1;
				break;
			} else if (currentState == 0) {
				newState = 2;
				break;
			} else {
				newState = 3;
				break;
			}
		case 12:
			switch (currentState) 
			{
			case 0:
				newState = 1;
				break;
			case 2:
				newState = 3;
				break;
			}
			break;
		case 13:
			switch (currentState) 
			{
			case 2:
				newState = 1;
				break;
			}
			break;
		}
		return newState;
	}

	public final void keyPressed(int key) 
	{
		// A key with a game action is switched on by that action; otherwise its raw code is used.
		// This lets both the direction and fire actions and the number keys 2, 4, 6, 8 and 5 reach
		// the cases, and the two sets of values do not overlap. Direction keys only act once play
		// is active. Each one either starts a move from rest, unless the current location blocks
		// that direction, or queues a turn in pendingMove during a move, or resumes from a
		// half-tile stop. keyHeld = 1 keeps the move going tile after tile until keyReleased
		// clears it.
		int action = this.getGameAction(key) == 0 ? key : this.getGameAction(key);
		switch (action) {
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			if (!active)
				break;
			// Resumes from a half-tile stop: offsetX 124 with pendingMove 4 is a stop halfway
			// left, and -36 with pendingMove 3 a stop halfway right. The sideways move continues
			// with pendingMove 1, so update turns up when the player enters the turn window.
			if (offsetX == 124 && pendingMove == 4 && location != 1411 && location != 1312) 
			{
				moveState = 4;
				pendingMove = 1;
				keyHeld = 1;
				break;
			}
			if (offsetX == -36 && pendingMove == 3 && location != 1411 && location != 1312) 
			{
				moveState = 3;
				pendingMove = 1;
				keyHeld = 1;
				break;
			}
			// From rest, moving up is refused at the listed locations. update checks the same list
			// to end an upward run after each tile, so the two lists have to be changed together.
			if (moveState == 0
					&& location != 407 && location != 711 && location != 904 && location != 905 && location != 912 && location != 1012 && location != 1112
					&& location != 1212  && location != 1311  && location != 1312 && location != 1411 && location != 1410 && location != 1409) 
			{
				moveState = 1;
				keyHeld = 1;
				break;
			} 
			else if (moveState == 3 && offsetX >= -84 && location != 1411 && location != 1312) 
			{
				pendingMove = 1;
				keyHeld = 1;
				break;
			}
			else if (moveState == 4 && offsetX <= 172 && location != 1411 && location != 1312) 
			{
				pendingMove = 1;
				keyHeld = 1;
				break;
			}
			break;
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
			if (!active)
				break;
			// From a left half-stop, moving left simply continues. From a right half-stop,
			// moveState 4 reverses the move and carries offsetX from -36 back up to 44, where
			// update stops at the tile centre.
			if (offsetX == 124 && pendingMove == 4) 
			{
				moveState = 4;
				pendingMove = 4;
				keyHeld = 1;
				break;
			}
			if (offsetX == -36 && pendingMove == 3) 
			{
				moveState = 4;
				pendingMove = 4;
				keyHeld = 1;
				break;
			}
			// From rest, moving left is refused at the listed locations. The list matches the one
			// update checks after each full tile moving left.
			if (moveState == 0
					&& location != 303	&& location != 403 && location != 503 && location != 603 && location != 604 && location != 704	&& location != 804 && location != 904
					&& location != 905 && location != 906 && location != 907 && location != 1007 && location != 1107 && location != 1108 && location != 1208 && location != 1309
					&& location != 1409	&& location != 1410 && location != 1411) 
			{
				moveState = 4;
				keyHeld = 1;
				break;
			} 
			else if (moveState == 1 && (offsetY <= 124) && location != 603 && location != 906 && location != 1107 && location != 1208) 
			{
				pendingMove = 4;
				keyHeld = 1;
			}
			// While moving down, the turn can be queued until offsetY drops below -4. Four
			// locations refuse it.
			if (moveState == 2 && offsetY >= -4 && location != 704 && location != 1007 && location != 1208 && location != 1309) 
			{
				pendingMove = 4;
				keyHeld = 1;
				break;
			}
			break;
		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
			if (!active)
				break;
			// Mirror of the left case: from a left half-stop the move reverses back to the centre,
			// and from a right half-stop it continues right.
			if (offsetX == 124 && pendingMove == 4) 
			{
				moveState = 3;
				pendingMove = 3;
				keyHeld = 1;
				break;
			}
			if (offsetX == -36 && pendingMove == 3) 
			{
				moveState = 3;
				pendingMove = 3;
				keyHeld = 1;
				break;
			}
			// From rest, moving right is refused at the listed locations. The list matches the one
			// update checks after each full tile moving right.
			if (moveState == 0
					&& location != 303 && location != 304 && location != 305 && location != 405 && location != 406 && location != 407 && location != 507 && location != 608
					&& location != 609 && location != 709 && location != 710 && location != 711 && location != 811	&& location != 911 && location != 912 && location!=607 && location != 1012 && location != 1112
					&& location != 1212 && location!=1312) 
			{
				moveState = 3;
				keyHeld = 1;
				break;
			} 
			else if (moveState == 1 && (offsetY <= 124) && location != 305 && location != 507
					&& location != 609 && location != 811) 
			{
				pendingMove = 3;
				keyHeld = 1;
			}
			if (moveState == 2 && offsetY >= -4 && location != 406
					&& location != 608 && location != 710 && location != 912) 
			{
				pendingMove = 3;
				keyHeld = 1;
				break;
			}
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			if (!active)
				break;
			// From either half-stop, the sideways move continues and a down turn is queued for the
			// turn window.
			if (offsetX == 124 && pendingMove == 4) 
			{
				moveState = 4;
				pendingMove = 2;
				keyHeld = 1;
				break;
			}
			if (offsetX == -36 && pendingMove == 3) 
			{
				moveState = 3;
				pendingMove = 2;
				keyHeld = 1;
				break;
			}
			// From rest, moving down is refused at the listed locations. update uses the same list
			// to end a downward run.
			if (moveState == 0
					&& location != 303 && location != 304 && location != 305 && location != 403 && location != 503 && location != 407 && location != 603 && location != 609
					&& location != 711 && location != 804 && location != 904 && location != 1107 && location != 1409) 
			{
				moveState = 2;
				keyHeld = 1;
				break;
			} 
			else if (moveState == 3 && offsetX >= -84) 
			{
				pendingMove = 2;
				keyHeld = 1;
				break;
			} 
			else if (moveState == 4 && offsetX <= 172)
			{
				pendingMove = 2;
				keyHeld = 1;
				break;
			}
			break;
		case Canvas.FIRE:// SELECT
		case Canvas.KEY_NUM5:
			// Depending on where the player stands, fire either dispatches the carried order from
			// its shop, starts collecting payment from a customer whose order was delivered, or
			// picks up a waiting order.
			if (active) 
			{
				// While an order is carried, the only possible action is dispatch. Anywhere else
				// the switch simply exits, so a second order cannot be picked up in the meantime.
				if (pickedOrder != 0) 
				{
					// Each order type has one shop: 1 at 607, 2 at 809, 3 at 806, 4 at 911, 5 at
					// 304 and 6 at 505. The slot's own car starts on the shop tile at carX 44,
					// carY -20. It takes heading 3 if the address column is smaller than the
					// shop's column, and heading 0 otherwise; for example, shop 607 and address
					// 705 (column 5 < 7) give heading 3.
					if (orderType[pickedIndex] == 1 && location == 607)
					// PIZZA
					{
						targetLocation[pickedIndex] = pickedOrder;
						carLocation[pickedIndex] = 607;
						if (pickedOrder % 100 < 7)
							carState[pickedIndex] = 3;
						else
							carState[pickedIndex] = 0;
						carX[pickedIndex] = 44;
						carY[pickedIndex] = -20;
						pickedOrder = 0;
						break;
					} 
					else if (orderType[pickedIndex] == 2 && location == 809)
					// MARGHERITA
					{
						targetLocation[pickedIndex] = pickedOrder;
						carLocation[pickedIndex] = 809;
						if (pickedOrder % 100 < 9)
							carState[pickedIndex] = 3;
						else
							carState[pickedIndex] = 0;
						carX[pickedIndex] = 44;
						carY[pickedIndex] = -20;
						pickedOrder = 0;
						break;
					} 
					else if (orderType[pickedIndex] == 3 && location == 806)
					// HAWAII
					{
						targetLocation[pickedIndex] = pickedOrder;
						carLocation[pickedIndex] = 806;
						if (pickedOrder % 100 < 6)
							carState[pickedIndex] = 3;
						else
							carState[pickedIndex] = 0;
						carX[pickedIndex] = 44;
						carY[pickedIndex] = -20;
						pickedOrder = 0;
						break;
					} 
					else if (orderType[pickedIndex] == 4 && location == 911)
					// MEAT
					{
						targetLocation[pickedIndex] = pickedOrder;
						carLocation[pickedIndex] = 911;
						if (pickedOrder % 100 < 11)
							carState[pickedIndex] = 3;
						else
							carState[pickedIndex] = 0;
						carX[pickedIndex] = 44;
						carY[pickedIndex] = -20;
						pickedOrder = 0;
						break;
					} 
					else if (orderType[pickedIndex] == 5 && location == 304)
					// SUPREME
					{
						targetLocation[pickedIndex] = pickedOrder;
						carLocation[pickedIndex] = 304;
						if (pickedOrder % 100 < 4)
							carState[pickedIndex] = 3;
						else
							carState[pickedIndex] = 0;
						carX[pickedIndex] = 44;
						carY[pickedIndex] = -20;
						pickedOrder = 0;
						break;
					} 
					else if (orderType[pickedIndex] == 6 && location == 505)
					// CHEESE
					{
						targetLocation[pickedIndex] = pickedOrder;
						carLocation[pickedIndex] = 505;
						if (pickedOrder % 100 < 5)
							carState[pickedIndex] = 3;
						else
							carState[pickedIndex] = 0;
						carX[pickedIndex] = 44;
						carY[pickedIndex] = -20;
						pickedOrder = 0;
						break;
					} 
					else
						break;
				}
				// When no order is carried, each slot at this address is checked. A delivered
				// order (orderType 0) starts its payment animation by setting the timer to 2000. A
				// waiting order is picked up, but only the first one, because pickedOrder is
				// non-zero afterwards.
				for (int i = 0; i < addresses.length; i++)
					if (orderType[i] == 0 && location == addresses[i]) 
					{
						customerTimer[i] = 2000;
					}
					else if (location == addresses[i] && pickedOrder == 0
							&& taken[i] == 0) 
					{
						pickedOrder = location;
						pickedIndex = i;
						taken[i] = 1;
						// The payout falls with waiting time: a timer below 30 pays 20, below 65
						// pays 15, below 100 pays 10, and anything else pays 5. For example,
						// picking up at timer 50 gives 15, which update adds to tips when the
						// payment animation ends.
						if (customerTimer[i] < 30)
							payouts[i] = 20;
						else if (customerTimer[i] < 65)
							payouts[i] = 15;
						else if (customerTimer[i] < 100)
							payouts[i] = 10;
						else
							payouts[i] = 5;
					}
			}
			break;
		default:
			// Key code -6 leaves for the menu, with its first item relabelled and the game task's
			// state set to 0. Key code -7 toggles pause, which freezes update and makes paint show
			// only the banner.
			if (key == -6) 
			{
				exitRequested = true;
				app.menuCanvas.menuItems[0] = "Davomidan";
				app.menuCanvas.menuIndex = 0;
				app.menuCanvas.state = 3;
				app.gameTask.state = 0;
				app.display.setCurrent(app.menuCanvas);
				break;
			}
			else if (key == -7) 
			{
				paused = !paused;
				break;
			}

			break;
		}
	}

	public final void keyReleased(int key) 
	{
		// Releasing any direction key clears keyHeld, and update then stops the player at the next
		// tile centre, or at the half-tile point on a sideways move. Releasing fire does nothing.
		int action = getGameAction(key) == 0 ? key : getGameAction(key);
		switch (action) {
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			keyHeld = 0;
			break;
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
			keyHeld = 0;
			break;
		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
			keyHeld = 0;
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			keyHeld = 0;
			break;
		case Canvas.FIRE:// SELECT
		case Canvas.KEY_NUM5:
			break;
		}
	}

	/**
	 * One game tick, called from outside this class. While paused, only the repaint runs. Before
	 * play is active it runs the intro tour. While active it runs, in order, the clock, the
	 * player's motion, the customer timers and the cars. After the round ends it waits 20 ticks
	 * and returns to the menu.
	 */
	public final void update() 
	{
		if (!paused) 
		{
			if (!gameOver && !levelDone) 
			{
				if (!active) 
				{
					// frame cycles 0 to 5 and moves the shop label boxes drawn by drawLocation.
					frame++;
					if (frame >= 6)
						frame = 0;
					// Intro tour: the camera glides from location toward targetRoad one axis at a
					// time, 8 px sideways and 4 px vertically per tick. After 11 ticks
					// moveProgress reaches 88, location steps by 100 or 1, every tiles entry
					// shifts by the same amount, and the offsets go back to rest.
					if (location / 100 < targetRoad / 100)
					{
						moveProgress = moveProgress + 8;
						offsetY = offsetY + 4;
						offsetX = offsetX + 8;
						if (moveProgress == 88) 
						{
							location = location + 100;
							moveProgress = 0;
							offsetX = 44;
							offsetY = 60;
							for (int i = 0; i < tiles.length; i++)
								tiles[i] = tiles[i] + 100;
						}
					} 
					else if (location % 100 < targetRoad % 100)
					{
						offsetY = offsetY + 4;
						offsetX = offsetX - 8;
						moveProgress = moveProgress + 8;
						if (moveProgress == 88) 
						{
							location = location + 1;
							moveProgress = 0;
							offsetX = 44;
							offsetY = 60;
							for (int i = 0; i < tiles.length; i++)
								tiles[i] = tiles[i] + 1;
						}
					} 
					else if (location % 100 > targetRoad % 100)
					{
						offsetY = offsetY - 4;
						offsetX = offsetX + 8;
						moveProgress = moveProgress + 8;
						if (moveProgress == 88) 
						{
							location = location - 1;
							moveProgress = 0;
							offsetX = 44;
							offsetY = 60;
							for (int i = 0; i < tiles.length; i++)
								tiles[i] = tiles[i] - 1;
						}
					} else if (location / 100 > targetRoad / 100)
					{
						moveProgress = moveProgress + 8;
						offsetY = offsetY - 4;
						offsetX = offsetX - 8;
						if (moveProgress == 88)
						{
							location = location - 100;
							moveProgress = 0;
							offsetX = 44;
							offsetY = 60;
							for (int i = 0; i < tiles.length; i++)
								tiles[i] = tiles[i] - 100;
						}
					} 
					else if (app.menuCanvas.storeCount >= 1 && location == 607)
						targetRoad = 809;
					else if (app.menuCanvas.storeCount >= 2 && location == 809)
						targetRoad = 806;
					else if (app.menuCanvas.storeCount >= 3 && location == 806)
						targetRoad = 911;
					else if (app.menuCanvas.storeCount >= 4 && location == 911)
						targetRoad = 304;
					else if (app.menuCanvas.storeCount >= 5 && location == 304)
						targetRoad = 505;
					else 
					{
						// After 40 idle ticks, the window and location jump straight back to the
						// start at 607 and play begins. The offsets are already at rest, because
						// every step of the tour ends by resetting them.
						idleTicks++;
						if (idleTicks == 40)
						{
							tiles = new int[] { 405, 406, 407, 408, 409, 410,
									505, 506, 507, 508, 509, 510, 605, 606,
									607, 608, 609, 610, 705, 706, 707, 708,
									709, 710, 805, 806, 807, 808, 809, 810,
									905, 906, 907, 908, 909, 910 };
							location = 607;
							active = true;
						}
					}
				} 
				else 
				{
					frame++;
					if (frame >= 6)
						frame = 0;
					// subSecond drops by 7 per tick from 90, so one displayed second lasts 13
					// ticks (90 - 7*13 = -1). When both minutes and seconds are 0 at a second
					// boundary, the round ends: it is a win if tips has reached 100, and game over
					// otherwise.
					subSecond -= 7;
					if (subSecond <= 0) 
					{
						if (seconds == 0)
						{
							if (minutes == 0)
							{
								// On a win the cash display jumps to the full total, and that
								// total is added to score.
								if (tips >= 100)
								{
									money = tips;
									score += money;
									levelDone = true;
								}
								else
									gameOver = true;
							}
							else
							{
								minutes--;
								seconds = 59;
							}
						}
						else
							seconds--;
						subSecond = 90;
					}
					// money trails tips by one unit per tick, so the cash readout counts up after
					// each payment.
					if (money < tips)
						money++;
					// moveState 1 to 4 move up, down, right and left. 5 to 8 turn from a sideways
					// move onto up or down, and 9 to 12 turn from up or down onto right or left.
					// On screen, up is location + 101, down - 101, right - 99 and left + 99.
					if (moveState > 0) 
					{
							switch (moveState) 
							{
							// Up moves 8 px per tick. A queued sideways turn starts while offsetY
							// is 100 to 124, and at 140, after 10 ticks, the player enters the
							// next tile.
							case 1:
								offsetY = offsetY + 8;
								if (offsetY >= 100 && offsetY <= 124) 
								{
									if (pendingMove == 3) 
									{
										moveState = 9;
										pendingMove = 0;
									} else if (pendingMove == 4) {
										moveState = 10;
										pendingMove = 0;
									}
								} else if (offsetY == 140) 
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] + 101;
									location = location + 101;
									offsetX = 44;
									offsetY = 60;
									// The run continues only while the key is held and the new
									// location does not block moving up. This list equals the up
									// list in keyPressed.
									if (keyHeld == 0 || location == 407 || location == 711	|| location == 904
											|| location == 905 || location == 912	|| location == 1012 || location == 1112
											|| location == 1212 || location == 1311 || location == 1312
											|| location == 1411 || location == 1410 || location == 1409)
									{
										keyHeld = 0;
										moveState = 0;
									}
									pendingMove = 0;
								}
								break;
							// Down mirrors up: a turn starts in the window 12 to -4, and the tile
							// is crossed at -20.
							case 2:
								offsetY = offsetY - 8;
								if (offsetY <= 12 && offsetY >= -4) 
								{
									if (pendingMove == 3) 
									{
										moveState = 11;
										pendingMove = 0;
									} 
									else if (pendingMove == 4) 
									{
										moveState = 12;
										pendingMove = 0;
									}
								} 
								else if (offsetY == -20) 
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] - 101;
									location = location - 101;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0
											|| location == 303 || location == 304 || location == 305 || location == 403 || location == 503
											|| location == 407 || location == 603 || location == 609 || location == 711
											|| location == 804 || location == 904 || location == 1107 || location == 1409) 
									{
										keyHeld = 0;
										moveState = 0;
									}
									pendingMove = 0;
								}
								break;
							// Right moves 16 px per tick, and a queued up or down turn starts
							// between -36 and -84. Reaching 44 ends a reversal started from a left
							// half-stop. At -36, halfway across, a released key parks the player
							// with pendingMove 3 so keyPressed can resume from there. At -116 a
							// full tile has been crossed.
							case 3:
								offsetX = offsetX - 16;
								if (offsetX <= -36 && offsetX >= -84) {
									if (pendingMove == 1) {// up
										moveState = 5;
										pendingMove = 0;
									} else if (pendingMove == 2) {// down
										moveState = 6;
										pendingMove = 0;
									}
								}
								// back to center
								if (offsetX == 44) {
									moveState = 0;
									pendingMove = 0;
								} else if (offsetX == -36) {
									if (keyHeld == 0) {
										moveState = 0;
										pendingMove = 3;
									}
								} else if (offsetX == -116) // moving to next
															// tile
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] - 99;
									location = location - 99;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0
											|| location == 303 || location == 304 || location == 305 || location == 405 || location == 406
											|| location == 407 || location == 507 || location == 608 || location == 609
                                            || location == 709 || location == 710 || location == 711 || location == 811
                                            || location == 911 || location == 912 || location==607 || location == 1012
                                            || location == 1112|| location == 1212 || location == 1312) 
									{
										keyHeld = 0;
										moveState = 0;
									}
									pendingMove = 0;
								}
								break;
							// Left mirrors right: the turn window is 124 to 172, the half-stop is
							// at 124 with pendingMove 4, and a full tile is crossed at 204.
							case 4:
								offsetX = offsetX + 16;
								if (offsetX >= 124 && offsetX <= 172) {
									if (pendingMove == 1) {// up
										moveState = 7;
										pendingMove = 0;
									} else if (pendingMove == 2) {// down
										moveState = 8;
										pendingMove = 0;
									}
								}
								//back to center
								if (offsetX == 44) 
								{
									moveState = 0;
									pendingMove = 0;
								} 
								else if (offsetX == 124) 
								{ 
									if (keyHeld == 0) 
									{
										moveState = 0;
										pendingMove = 4;
									}
								} else if (offsetX == 204)
							{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] + 99;
									location = location + 99;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0
											|| location == 303 || location == 403 || location == 503 || location == 603 || location == 604
											|| location == 704 || location == 804 || location == 904 || location == 905
											|| location == 906 || location == 907 || location == 1007 || location == 1107 || location == 1108
											|| location == 1208 || location == 1309 || location == 1409 || location == 1410  || location == 1411) {
										keyHeld = 0;
										moveState = 0;
									}
									pendingMove = 0;
								}
								break;
							// Turn from a right move onto up: 8 px per tick until offsetY reaches
							// 92, then location moves one column up and, unless the run stops,
							// continues with moveState 1.
							case 5:
								offsetY = offsetY + 8;
								if (offsetY >= 92) 
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] + 1;
									location = location + 1;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0 || location == 407 || location == 711 || location == 904 || location == 905
											|| location == 912 || location == 1012 || location == 1112 || location == 1212
											|| location == 1311 || location == 1312 || location == 1411 || location == 1410 || location == 1409){
										keyHeld = 0;
										moveState = 0;
									} 
									else
										moveState = 1;
								}
								break;
							// Turn from a right move onto down: it finishes at offsetY 28 one row
							// down and continues with moveState 2.
							case 6:
								offsetY = offsetY - 8;
								if (offsetY <= 28) 
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] - 100;
									location = location - 100;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0
											|| location == 303 || location == 304 || location == 305 || location == 403 || location == 503
											|| location == 407 || location == 603 || location == 609 || location == 711
											|| location == 804 || location == 904 || location == 1107 || location == 1409) {
										keyHeld = 0;
										moveState = 0;
									} else
										moveState = 2;
								}
								break;
							// Turn from a left move onto up: it finishes one row up and continues
							// with moveState 1.
							case 7:
								offsetY = offsetY + 8;
								if (offsetY >= 92) 
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] + 100;
									location = location + 100;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0 || location == 407
											|| location == 711 || location == 904 || location == 905 || location == 912 || location == 1012
											|| location == 1112 || location == 1212  || location == 1311 || location == 1312 || location == 1411
											|| location == 1410 || location == 1409){
										keyHeld = 0;
										moveState = 0;
									} else
										moveState = 1;
								}
								break;
							// Turn from a left move onto down: it finishes one column down and
							// continues with moveState 2.
							case 8:
								offsetY = offsetY - 8;
								if (offsetY <= 28) 
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] - 1;
									location = location - 1;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0
											|| location == 303 || location == 304 || location == 305	|| location == 403
											|| location == 503 || location == 407|| location == 603 || location == 609 || location == 711
											|| location == 804 || location == 904 || location == 1107 || location == 1409) {
										keyHeld = 0;
										moveState = 0;
									} else
										moveState = 2;
								}
								break;
							// Turn from up onto right: offsetX falls to -36, location moves one
							// column up, and the run continues with moveState 3.
							case 9:
								offsetX = offsetX - 16;
								if (offsetX <= -36) 
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] + 1;
									location = location + 1;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0
											|| location == 303	|| location == 304 || location == 305 || location == 406 || location == 407 || location == 507
											|| location == 608 || location == 609 || location == 709	|| location == 710 || location == 711
											|| location == 811 || location == 911 || location == 912 || location == 607 || location == 1012
											|| location == 1112 || location == 1212 || location == 1312) 
									{
										keyHeld = 0;
										moveState = 0;
									} 
									else
										moveState = 3;
								}
								break;
							// Turn from up onto left: offsetX rises to 124, location moves one row
							// up, and the run continues with moveState 4.
							case 10:
								offsetX = offsetX + 16;
								if (offsetX >= 124) 
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] + 100;
									location = location + 100;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0
											|| location == 303	|| location == 403 || location == 503 || location == 603 || location == 604 || location == 704
											|| location == 804 || location == 904 || location == 905 || location == 906
											|| location == 907 || location == 1007 || location == 1107	|| location == 1108
											|| location == 1208 || location == 1309 || location == 1409 || location == 1410  || location == 1411
									) {
										keyHeld = 0;
										moveState = 0;
									} else
										moveState = 4;
								}
								break;
							// Turn from down onto right: it finishes one row down and continues
							// with moveState 3.
							case 11:
								offsetX = offsetX - 16;
								if (offsetX <= -36) 
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] - 100;
									location = location - 100;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0
											|| location == 303 || location == 304 || location == 305 || location == 406 || location == 407 || location == 507
											|| location == 608 || location == 609 || location == 709 || location == 710 || location == 711
											|| location == 811 || location == 911 || location == 912 || location == 607 || location == 1012
											|| location == 1112|| location == 1212 || location == 1312) {
										keyHeld = 0;
										moveState = 0;
									} else
										moveState = 3;
								}
								break;
							// Turn from down onto left: it finishes one column down and continues
							// with moveState 4.
							case 12:
								offsetX = offsetX + 16;
								if (offsetX >= 124) 
								{
									for (int i = 0; i < tiles.length; i++)
										tiles[i] = tiles[i] - 1;
									location = location - 1;
									offsetX = 44;
									offsetY = 60;
									if (keyHeld == 0
											|| location == 303 || location == 403 || location == 503	|| location == 603 || location == 604
											|| location == 704 || location == 804 || location == 904 || location == 905 || location == 906 || location == 907 || location == 1007
                                            || location == 1107 || location == 1108 || location == 1208 || location == 1309 || location == 1409 || location == 1410 || location == 1411) {
										keyHeld = 0;
										moveState = 0;
									} 
									else
										moveState = 4;
								}
								break;
							}	
					}
					// Every slot's timer advances by one per active tick. At 146 (order waiting
					// too long) or 1146 (delivered but unpaid), a slot that is not being carried
					// gets a new order type and address and waits 100 ticks before it reappears.
					// While a slot's order is carried, it is not renewed at these points.
					for (int i = 0; i < customerTimer.length; i++) 
					{
						customerTimer[i] = customerTimer[i] + 1;
						if (customerTimer[i] == 146 || customerTimer[i] == 1146) 
						{
							if (taken[i] == 0) 
							{
								switch (app.menuCanvas.storeCount) 
								{
								case 0:
									orderType[i] = 1;
									break;
								case 1:
									orderType[i] = Math.abs(random.nextInt() % 2) + 1;
									break;
								case 2:
									orderType[i] = Math.abs(random.nextInt() % 3) + 1;
									break;
								case 3:
									orderType[i] = Math.abs(random.nextInt() % 4) + 1;
									break;
								case 4:
									orderType[i] = Math.abs(random.nextInt() % 5) + 1;
									break;
								case 5:
									orderType[i] = Math.abs(random.nextInt() % 6) + 1;
									break;
								}
								addresses[i] = pickAddress();
								customerTimer[i] = -100;
							}
						} 
						else if (customerTimer[i] == 2010)
						{
							switch (app.menuCanvas.storeCount) 
							{
							case 0:
								orderType[i] = 1;
								break;
							case 1:
								orderType[i] = Math.abs(random.nextInt() % 2) + 1;
								break;
							case 2:
								orderType[i] = Math.abs(random.nextInt() % 3) + 1;
								break;
							case 3:
								orderType[i] = Math.abs(random.nextInt() % 4) + 1;
								break;
							case 4:
								orderType[i] = Math.abs(random.nextInt() % 5) + 1;
								break;
							case 5:
								orderType[i] = Math.abs(random.nextInt() % 6) + 1;
								break;
							}
							addresses[i] = pickAddress();
							customerTimer[i] = -100;
							taken[i] = 0;
							tips += payouts[i];
						}
					}
					// An active car moves 4 px sideways and 2 px vertically per tick, and one tile
					// is 84 by 42 px. At carX 0, the junction, it consults stopKind and nextTurn
					// and may wait there. At the far edge it moves carLocation into the next tile
					// and continues from 0 or from the opposite edge.
					for (int i = 0; i < carState.length; i++)
						if (carState[i] >= 0) {
							switch (carState[i]) {
							case 0:// right up
								// At the junction, kinds 0, 3, 8, 9, 11, 12 and 13 keep a
								// heading-0 car waiting; any other kind lets it set off.
								if (carX[i] == 0) 
								{
									if (carStopKind[i] != 0 && carStopKind[i] != 3 && carStopKind[i] != 8
											&& carStopKind[i] != 9 && carStopKind[i] != 11
											&& carStopKind[i] != 12 && carStopKind[i] != 13)
									{
										carX[i] = carX[i] + 4;
										carY[i] = carY[i] - 2;
									}
								} else if (carX[i] == 84) {
									carX[i] = 0;
									carY[i] = 0;
									carLocation[i] = carLocation[i] + 1;
									carStopKind[i] = stopKind(carLocation[i]);
									carState[i] = nextTurn(carStopKind[i],
											carState[i], targetLocation[i],
											carLocation[i]);
								} else {
									carX[i] = carX[i] + 4;
									carY[i] = carY[i] - 2;
									// Delivery happens halfway across the target tile, at carX 40,
									// 10 ticks after leaving the junction. The slot becomes a
									// delivered order with timer 1000, and the car goes idle.
									if (targetLocation[i] == carLocation[i]
											&& carX[i] == 40) {
										orderType[i] = 0;
										customerTimer[i] = 1000;
										carState[i] = -1;
										targetLocation[i] = -1;
										carStopKind[i] = 1;
										taken[i] = 0;
									}
								}
								break;
							case 1:// right down
								// Heading 1 runs from carX -84 up to 0 inside the row below. At 0
								// the car first picks its heading, and if it is still 1 and the
								// kind allows, it jumps to -84 one row down. Standing on the
								// target turns it to heading 0.
								if (carX[i] == 0) {
									if (targetLocation[i] == carLocation[i])
										carState[i] = 0;
									else
										carState[i] = nextTurn(carStopKind[i],
												carState[i],
												targetLocation[i],
												carLocation[i]);
									if (carStopKind[i] != 0 && carStopKind[i] != 3
											&& carStopKind[i] != 5
											&& carStopKind[i] != 6
											&& carStopKind[i] != 7
											&& carStopKind[i] != 9
											&& carState[i] == 1) 
									{
										carX[i] = -84;
										carY[i] = -42;
										carLocation[i] = carLocation[i] - 100;
										carState[i] = 1;
										carStopKind[i] = stopKind(carLocation[i]);
									}
								} else {
									carX[i] = carX[i] + 4;
									carY[i] = carY[i] + 2;
									if (targetLocation[i] == carLocation[i]
											&& carX[i] == -40) {
										orderType[i] = 0;
										customerTimer[i] = 1000;
										carState[i] = -1;
										targetLocation[i] = -1;
										carStopKind[i] = 1;
										taken[i] = 0;
									}
								}
								break;
							case 2:// left up
								// Heading 2 runs from 0 down to -84. At -84 it enters the row
								// above at 0, looks up the new kind, and picks its next heading,
								// using heading 0 if it is on the target.
								if (carX[i] == -84) 
								{
									carX[i] = 0;
									carY[i] = 0;
									carLocation[i] = carLocation[i] + 100;
									carStopKind[i] = stopKind(carLocation[i]);
									if (targetLocation[i] == carLocation[i])
										carState[i] = 0;
									else
										carState[i] = nextTurn(carStopKind[i],
												carState[i],
												targetLocation[i],
												carLocation[i]);
								} else if (carX[i] == 0) {
									if (carStopKind[i] != 2 && carStopKind[i] != 7
											&& carStopKind[i] != 9
											&& carStopKind[i] != 10
											&& carStopKind[i] != 12
											&& carStopKind[i] != 13) {
										carX[i] = carX[i] - 4;
										carY[i] = carY[i] - 2;
									}
								} else {
									carX[i] = carX[i] - 4;
									carY[i] = carY[i] - 2;
									if (targetLocation[i] == carLocation[i]
											&& carX[i] == -40) {
										orderType[i] = 0;
										customerTimer[i] = 1000;
										carState[i] = -1;
										targetLocation[i] = -1;
										carStopKind[i] = 1;
										taken[i] = 0;
									}
								}
								break;
							case 3:// left down
								// Heading 3 mirrors heading 1. At 0 it picks a heading, and if it
								// is still 3 and the kind allows, it jumps to carX 84 one column
								// down.
								if (carX[i] == 0) 
								{
									carState[i] = nextTurn(carStopKind[i],
											carState[i], targetLocation[i],
											carLocation[i]);
									if (carStopKind[i] != 0 && carStopKind[i] != 2
											&& carStopKind[i] != 4
											&& carStopKind[i] != 5
											&& carStopKind[i] != 8
											&& carStopKind[i] != 13
											&& carState[i] == 3) 
									{
										carX[i] = 84;
										carY[i] = -42;
										carLocation[i] = carLocation[i] - 1;
										carStopKind[i] = stopKind(carLocation[i]);
									}
								} else {
									carX[i] = carX[i] - 4;
									carY[i] = carY[i] + 2;
									if (targetLocation[i] == carLocation[i]
											&& carX[i] == 40) {
										orderType[i] = 0;
										customerTimer[i] = 1000;
										carState[i] = -1;
										targetLocation[i] = -1;
										carStopKind[i] = 1;
										taken[i] = 0;
									}
								}
								break;
							}
						}
				}
			} else {
				// The test is for equality, so the return to the menu happens exactly once, 20
				// ticks after the round ends.
				endDelay++;
				if (endDelay == 20) {
					app.menuCanvas.menuItems[0] = "Boshlash";
					app.menuCanvas.state = 32;
					app.gameTask.state = 0;
					app.display.setCurrent(app.menuCanvas);
				}
			}
		}
		this.repaint();
	}

	
	/**
	 * Set when the player leaves for the menu with key -6.
	 */
	boolean exitRequested;
	boolean gameOver;
	boolean levelDone;
	/**
	 * The queued turn or half-stop side: 1 up, 2 down, 3 right, 4 left, 0 none.
	 */
	int pendingMove;
	/**
	 * Turns the mini-map on; startGame sets it to true.
	 */
	boolean mapVisible;
	/**
	 * False during the intro tour; the clock, movement, customers and cars run only while it is
	 * true.
	 */
	boolean active;
	int endDelay;
	/**
	 * The cash shown on screen, which counts up toward tips.
	 */
	int money;
	/**
	 * The sum of winning totals. startGame does not reset it.
	 */
	int score;
	int minutes;
	int seconds;
	/**
	 * The fraction of a second, counted down 7 per tick from 90.
	 */
	int subSecond;
	/**
	 * The player's motion state: 0 at rest, 1 to 4 straight moves, 5 to 12 turns.
	 */
	int moveState;
	/**
	 * The tile the intro tour is currently gliding toward.
	 */
	int targetRoad;
	/**
	 * Camera offset; it rests at 44 (with offsetY 60) at a tile centre.
	 */
	int offsetX;
	int offsetY;
	/**
	 * The player's tile as a two-part code; 607 at the start.
	 */
	int location;
	/**
	 * 1 while a direction key is down, which keeps the move going across tiles.
	 */
	int keyHeld;
	/**
	 * Pixels moved in the current intro step; it counts from 0 to 88.
	 */
	int moveProgress;
	int idleTicks;
	/**
	 * Total payouts collected; 100 or more is needed to win when time runs out.
	 */
	int tips;
	/**
	 * Counts 0 to 5 each tick and moves the shop labels.
	 */
	int frame;
	
	TaxiRace app;
	Random random;
	/**
	 * The 6 by 6 window of tile codes around the player; tiles[14] is the player's tile.
	 */
	int[] tiles;
	/**
	 * Address of the carried order, or 0 when nothing is carried.
	 */
	int pickedOrder;
	/**
	 * The slot of the carried order, and with it the car that delivers it.
	 */
	int pickedIndex;
	/**
	 * 1 while the slot's order is being carried or driven, 0 otherwise.
	 */
	int[] taken;
	/**
	 * The slot's phase clock: below 0 waiting to appear, 0 to 146 ordering, 1000 to 1146 delivered
	 * and unpaid, 2000 to 2010 being paid.
	 */
	int[] customerTimer;
	/**
	 * 1 to 6 give the pizza kind and its shop; 0 means delivered and waiting for payment.
	 */
	int[] orderType;
	int[] addresses;
	/**
	 * The tile each car is currently on.
	 */
	int[] carLocation;
	/**
	 * The address each car is driving to, or -1 when idle.
	 */
	int[] targetLocation;
	/**
	 * The car's heading from 0 to 3, or -1 when idle.
	 */
	int[] carState;
	/**
	 * stopKind of the car's current tile.
	 */
	int[] carStopKind;
	/**
	 * The car's offset inside its tile, from -84 to 84 across and -42 to 42 vertically.
	 */
	int[] carX;
	int[] carY;
	/**
	 * The amount the slot pays, fixed at pickup and added to tips once collection finishes.
	 */
	int[] payouts;
	boolean paused;
	Image popupImage;
	Image overImage;
	Image gameOverImage;
	Image pizzaShopImage;
	Image cashImage;
	Image timeImage;
	Image dollarImage;
	Image dotImage;
	Image starImage1;
	Image starImage2;
	Image starImage3;
	Image orderImage;
	Image moneyIcon;
	Image sea1Image;
	Image sea2Image;
	Image sea3Image;
	Image sea4Image;
	Image bridgeImage1;
	Image bridgeImage2;
	Image mapImage;
	Image carImage0;
	Image carImage1;
	Image carImage2;
	Image carImage3;
	Image handImage;
	Image groundImage1;
	Image groundImage2;
	Image roadImage1;
	Image roadImage2;
	Image roadImage3;
	Image treeImage1;
	Image treeImage2;
	Image treeImage3;
	Image treeImage4;
	Image treeImage5;
	Image peopleImages[] = new Image[5];
	Image pizzaImagesA[] = new Image[6];
	Image pizzaImagesB[] = new Image[6];
	Image buildingImages[] = new Image[38];
	Image digitImages[] = new Image[10];
	Image customerImages[] = new Image[5];
	/**
	 * Maps the strings "0" to "46" to address codes.
	 */
	Hashtable addressCodes = new Hashtable();
}
