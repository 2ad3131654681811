/*
 * Plays one delivery. Customer 0 is placed at 708, reached with one step up; FIRE takes the order,
 * and a step down to the shop at 607 hands it over and sends a car to 708. Once customerTimer
 * reaches 1000, the customer's orderType turns to 0. Collecting there adds the recorded payout to
 * both tips and money, while the clock has counted down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayLevelTest
{
	@Test
	public void orderTakenToTheShopIsDeliveredAndPaid() throws Exception
	{
		Phone.toMainMenu();
		Phone.startLevel();
		int secondsAtStart = Phone.number("gameCanvas.seconds");
		Phone.placeCustomer(0, 708);

		Phone.press(Phone.UP);
		Phone.awaitNumber("gameCanvas.location", 708, 5);
		Phone.press(Phone.FIRE);
		assertEquals("the order is taken", 708, Phone.number("gameCanvas.pickedOrder"));
		int payout = Phone.number("gameCanvas.payouts.0");

		Phone.press(Phone.DOWN);
		Phone.awaitNumber("gameCanvas.location", 607, 5);
		Phone.press(Phone.FIRE);
		assertEquals("the shop takes the order", 0, Phone.number("gameCanvas.pickedOrder"));
		assertEquals(708, Phone.number("gameCanvas.targetLocation.0"));

		Phone.press(Phone.UP);
		Phone.await("the delivery car to arrive", 15, () -> Phone.number("gameCanvas.customerTimer.0") >= 1000);
		assertEquals("the customer now pays", 0, Phone.number("gameCanvas.orderType.0"));
		Phone.awaitNumber("gameCanvas.location", 708, 5);
		Phone.press(Phone.FIRE);
		Phone.awaitNumber("gameCanvas.tips", payout, 5);
		Phone.awaitNumber("gameCanvas.money", payout, 5);
		assertTrue(payout > 0);
		assertTrue("the clock counts down", Phone.number("gameCanvas.seconds") < secondsAtStart);
	}
}
