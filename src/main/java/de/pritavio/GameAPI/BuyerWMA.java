package de.pritavio.GameAPI;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Buyer that sends the order SMS itself through WMA.
 */
public class BuyerWMA extends Buyer implements Runnable {

	public BuyerWMA(String gameName, String keyWord, int leftKey, int rightKey, int y, Canvas C) {
		super(gameName, keyWord, leftKey, rightKey, y, C);
	}

	public void select(MenuItem mi) {
		super.select(mi);
		// An entry of "-1" sends nothing; only a real number starts the sending thread.
		if (sms[selection].compareTo("-1") != 0) {
			// not in the UI thread, the phone may ask the user
			new Thread(this).start();
		}
	}

	public void run() {
		sendSMS(sms[selection], keyWord);
		// Repaint once the send has ended, so the canvas shows OK or FAILED.
		canvas.repaint();
	}

	public void sendSMS(String Snum, String Smsg) {
		MessageConnection con = null;
		try {
			con = (MessageConnection) Connector.open("sms://" + Snum);
			TextMessage msg = (TextMessage) con.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setPayloadText(Smsg);
			con.send(msg);
			state = OK;
		} catch (Exception e) {
			// not sent, show how to order by hand
			state = FAILED;
		}
		// Runs whether the send worked or not; an error on close is ignored.
		try {
			if (con != null)
				con.close();
		} catch (IOException iox) {
		}
	}
}
