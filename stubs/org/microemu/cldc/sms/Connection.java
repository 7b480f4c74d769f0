/*
 * Stand-in for the operator's SMS service (WMA, JSR 120): replaces the WMA jar's
 * org.microemu.cldc.sms.Connection, whose open() answers null. No operator is here and
 * nothing is paid: send() refuses, unless a test's own call to deliver(true) lets it
 * record the message in sent instead. Only what de.pritavio.GameAPI.BuyerWMA calls.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
	/** the TextMessages delivered while deliver(true) was set */
	public static final Vector sent = new Vector();
	private static boolean delivering;
	private String address;

	public static void deliver(boolean on) {
		delivering = on;
	}

	public javax.microedition.io.Connection open(String url) throws IOException {
		Connection connection = new Connection();
		connection.address = url;
		return connection;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String address) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("only text messages: " + type);
		}
		Text text = new Text();
		text.address = address;
		return text;
	}

	public void send(Message message) throws IOException {
		if (!delivering) {
			throw new IOException("no operator, SMS to " + message.getAddress() + " not sent");
		}
		sent.addElement(message);
	}

	public void close() {
	}

	/**
	 * Always one segment here, whatever the length; WMA counts the segments the message needs.
	 */
	public int numberOfSegments(Message message) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("no operator, nothing to receive");
	}

	public void setMessageListener(MessageListener listener) {
	}

	static class Text implements TextMessage {
		String address;
		String payload;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return payload;
		}

		public void setPayloadText(String payload) {
			this.payload = payload;
		}
	}
}
