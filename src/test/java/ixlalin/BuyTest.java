/*
 * Drives the buy flow from IxlaLin's main canvas. The Buy command makes a BuyerWMA, the Yes or No
 * command answers its REQUEST, key presses move through its country menu, and FIRE sends the order
 * SMS on another thread. Connection.deliver decides whether that send succeeds (OK) or throws
 * (FAILED). start() runs the midlet again for each test, and noDelivery() resets the flag and the
 * sent list, because both are static and would otherwise leak into the next test.
 */
package ixlalin;

import static ixlalin.Midlet.commands;
import static ixlalin.Midlet.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import de.pritavio.GameAPI.Buyer;
import de.pritavio.GameAPI.BuyerWMA;

/** Buy: Yes/No, the country menu and the order SMS through the SMS stand-in. */
public class BuyTest {
	MainDisplayable main;

	@Before
	public void start() {
		Midlet.start();
		main = IxlaLin.displayable;
	}

	@After
	public void noDelivery() {
		Connection.deliver(false);
		Connection.sent.removeAllElements();
	}

	/** Buy, then the Yes or No command of the buyer */
	void buy(String answer) throws Exception {
		main.commandAction(main.buy, main);
		assertTrue(main.buyer instanceof BuyerWMA);
		answer(main.buyer, answer);
	}

	void answer(Buyer buyer, String answer) throws Exception {
		assertEquals(Buyer.REQUEST, buyer.state);
		// Only the command whose label matches the answer reaches the buyer, called as the device
		// would call it.
		for (Object command : commands(main)) {
			if (((Command) command).getLabel().equals(answer)) {
				buyer.commandAction((Command) command, main);
			}
		}
	}

	void press(int gameAction) {
		// getKeyCode turns the game action into this device's key code, so keyPressed gets what a
		// real press sends.
		main.keyPressed(main.getKeyCode(gameAction));
	}

	static int selection(Buyer buyer) throws Exception {
		// selection is not public in Buyer, so it is read by reflection; it is the index into the
		// buyer's sms numbers.
		Field selection = Buyer.class.getDeclaredField("selection");
		selection.setAccessible(true);
		return selection.getInt(buyer);
	}

	@Test
	public void noQuits() throws Exception {
		buy("No");
		assertNull(IxlaLin.instance);
	}

	@Test
	public void refusedSmsGivesTheManualOrder() throws Exception {
		buy("Yes");
		assertEquals(Buyer.SELECT, main.buyer.state);
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		// The SMS goes out on BuyerWMA's own thread, so the test polls; with delivery off, send
		// throws and sendSMS sets FAILED.
		waitFor("the SMS refused", () -> main.buyer.state == Buyer.FAILED);
		// One RIGHT from the first entry gives index 1, the entry the message names Germany with
		// number 81850.
		assertEquals("Germany, 81850", 1, selection(main.buyer));
		// Paints the FAILED screen; the test fails if that paint throws.
		main.paint(Image.createImage(main.getWidth(), main.getHeight()).getGraphics());
		assertEquals(0, Connection.sent.size());
	}

	@Test
	public void deliveredSmsThanksAndAnyKeyEnds() throws Exception {
		Connection.deliver(true);
		buy("Yes");
		// DOWN here ends on the same number, 81850, as the sent address shows.
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		waitFor("the SMS sent", () -> main.buyer.state == Buyer.OK);
		assertEquals(1, Connection.sent.size());
		TextMessage order = (TextMessage) Connection.sent.firstElement();
		assertEquals("sms://81850", order.getAddress());
		assertEquals(Config.SMS_TXT, order.getPayloadText());
		press(Canvas.FIRE);
		assertNull(IxlaLin.instance);
	}

	@Test
	public void otherAsksToVisitTheVendor() throws Exception {
		buy("Yes");
		// Twelve RIGHTs from index 0 end on index 11, the last entry, named other; it goes to
		// RESULT and no SMS is sent.
		for (int i = 0; i < 12; i++) {
			press(Canvas.RIGHT);
		}
		press(Canvas.FIRE);
		assertEquals(Buyer.RESULT, main.buyer.state);
		assertEquals("other", 11, selection(main.buyer));
		assertEquals(0, Connection.sent.size());
	}

	@Test
	public void buyerWithoutWmaGivesTheManualOrder() throws Exception {
		// A plain Buyer (game name, keyword, keys 1 and 2, y 10, the main canvas) has no WMA
		// thread; keyPressed gets 0 and the game action directly.
		Buyer buyer = new Buyer(Config.GAME_NAME, Config.SMS_TXT, 1, 2, 10, main);
		buyer.setListener(main);
		buyer.start();
		answer(buyer, "Yes");
		buyer.keyPressed(0, Canvas.RIGHT);
		buyer.keyPressed(0, Canvas.FIRE);
		assertEquals(Buyer.RESULT, buyer.state);
		assertEquals("Germany", 1, selection(buyer));
	}
}
