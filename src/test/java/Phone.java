import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs TaxiRace in MicroEmulator without a window, presses its keys and reads its fields. */
final class Phone
{
	// the joystick's keys, the number keys the help screen names, and the soft keys
	static final int UP = -1, DOWN = -2, FIRE = -5, KEY_2 = 50, KEY_5 = 53, KEY_8 = 56, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static Object game;

	static void start()
	{
		// The large device's 240x320 screen is what the other tests' sizes and pixel positions
		// assume.
		Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "TaxiRace"});
		// Each test calls start again, so game is always the MIDlet started last.
		game = MIDletBridge.getCurrentMIDlet();
	}

	static void toMainMenu() throws Exception
	{
		start();
		// State 1 follows the logo and intro; FIRE there opens the main menu, state 2.
		awaitNumber("menuCanvas.state", 1, 10);
		press(FIRE);
		awaitNumber("menuCanvas.state", 2, 2);
	}

	/** "O'yin" from the main menu, past the tutorial, until the view has shown the shops. */
	static void startLevel() throws Exception
	{
		press(FIRE);
		awaitNumber("menuCanvas.state", 10, 2);
		press(FIRE);
		await("the player's turn", 15, () -> (Boolean) get("gameCanvas.active"));
	}

	/** Moves customer i to the address, swapping with whoever waits there. */
	static void placeCustomer(int i, int address) throws Exception
	{
		int[] addresses = (int[]) get("gameCanvas.addresses");
		// Whoever held the address takes customer i's old one, so no two share an address: {300,
		// 708} with i = 0 becomes {708, 300}.
		for (int k = 0; k < addresses.length; k++)
			if (addresses[k] == address)
				addresses[k] = addresses[i];
		addresses[i] = address;
	}

	/** Lets the level's clock run out with this much cash earned, while the panel still counts up to it. */
	static void endClock(int cash) throws Exception
	{
		set("gameCanvas.tips", cash);
		set("gameCanvas.minutes", 0);
		set("gameCanvas.seconds", 0);
		// State 32 follows once the clock at 0:00 has ended the level.
		awaitNumber("menuCanvas.state", 32, 10);
	}

	/** The value at a path of fields such as "gameCanvas.money" or "gameCanvas.addresses.0". */
	static Object get(String path) throws Exception
	{
		Object value = game;
		for (String name : path.split("\\."))
			value = Character.isDigit(name.charAt(0)) ? Array.get(value, Integer.parseInt(name)) : field(value, name).get(value);
		return value;
	}

	static int number(String path) throws Exception
	{
		return ((Number) get(path)).intValue();
	}

	static void set(String path, Object value) throws Exception
	{
		int dot = path.lastIndexOf('.');
		// Without a dot, the field belongs to the MIDlet itself.
		Object owner = dot < 0 ? game : get(path.substring(0, dot));
		String name = path.substring(dot + 1);
		if (Character.isDigit(name.charAt(0)))
			Array.set(owner, Integer.parseInt(name), value);
		else
			field(owner, name).set(owner, value);
	}

	static Field field(Object owner, String name) throws Exception
	{
		// getDeclaredField finds only fields declared by the value's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static void press(int key) throws Exception
	{
		display().keyPressed(key);
		display().keyReleased(key);
		// The pause lets the game handle the key before the test reads its fields.
		Thread.sleep(100);
	}

	/** The soft key under the current form's only command: the phone runs that command. */
	static void command() throws Exception
	{
		Displayable form = display().getCurrent();
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		// Only the first command is run.
		display().commandAction((Command) ((Vector<?>) commands.invoke(form)).get(0), form);
		Thread.sleep(100);
	}

	/** Starts the world-score stand-in on a free port and points the game's requests at it. */
	static Process worldScores() throws Exception
	{
		int port;
		// Port 0 lets the system choose a free port; the socket is closed at once so the server
		// can bind that port.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WorldScores.java", "" + port)
				.redirectErrorStream(true).start();
		// Blocks until the server prints its first line, so no request is sent before it listens.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// The JVM's http proxy properties send every http request to this port, whatever host the
		// URL names.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + port);
		return server;
	}

	interface Condition
	{
		boolean holds() throws Exception;
	}

	/** Lets the game's clock run until the condition holds; fails after the given seconds. */
	static void await(String what, int seconds, Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		// A condition that already holds passes at once; otherwise it is polled every 20 ms until
		// the deadline.
		while (!condition.holds())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	static void awaitNumber(String path, int value, int seconds) throws Exception
	{
		await(path + " == " + value, seconds, () -> number(path) == value);
	}

	static boolean showing(String path) throws Exception
	{
		// Compares identity with the object at the path.
		return display().getCurrent() == get(path);
	}
}
