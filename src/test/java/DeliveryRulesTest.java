/*
 * Takes the order of customer 0, placed at 708, then changes its pizza kind to 2 and brings it to
 * the first shop at 607. The shop must leave the order in hand and send no delivery car (carState
 * stays -1).
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeliveryRulesTest
{
	@Test
	public void aShopRefusesAnotherShopsPizza() throws Exception
	{
		Phone.toMainMenu();
		Phone.startLevel();
		Phone.placeCustomer(0, 708);
		Phone.press(Phone.UP);
		Phone.awaitNumber("gameCanvas.location", 708, 5);
		Phone.press(Phone.FIRE);
		Phone.set("gameCanvas.orderType.0", 2);
		Phone.press(Phone.DOWN);
		Phone.awaitNumber("gameCanvas.location", 607, 5);

		Phone.press(Phone.FIRE);
		assertEquals("a Margherita is not made at the first shop", 708, Phone.number("gameCanvas.pickedOrder"));
		assertEquals("no car leaves", -1, Phone.number("gameCanvas.carState.0"));
	}
}
