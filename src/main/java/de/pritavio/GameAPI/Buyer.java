/*
 * Runs an in-game purchase prompt that asks the player whether to buy the full game, lets them
 * pick a country from a one-line Menu, then shows the SMS keyword and number for that country or a
 * website to visit. The host canvas must call start(), then forward its paint and keyPressed
 * calls; the public state field decides what is drawn and how keys are handled. Input comes from
 * soft keys with drawn yes/no images, or from Yes/No commands when the images cannot be loaded.
 * Outcomes go to the BuyerListener through buyFinished.
 */
package de.pritavio.GameAPI;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Gameorientated impl of the buyer class TBuyer.
 *
 */
public class Buyer implements MenuListener, CommandListener {
	/**
	 * Result codes for BuyerListener.buyFinished: BUY_CANCELED is sent when the offer is refused,
	 * and BUY_END when a result screen is dismissed.
	 */
	public static final int BUY_OK = 1;
	public static final int BUY_FAILED = 2;
	public static final int BUY_CANCELED = 3;
	public static final int BUY_END = 4;

	BuyerListener listener;

	/**
	 * Values for state. RESULT and FAILED draw the same ordering instructions.
	 */
	public static final int REQUEST = 1;
	public static final int SELECT = 2;
	public static final int RESULT = 4;
	public static final int FAILED = 5;
	public static final int OK = 6;
	/**
	 * The state of the buyer
	 */
	public int state;
	/**
	 * Index into locations and sms, copied from the menu's index when a country is chosen.
	 */
	int selection;
	/**
	 * keyword for item
	 */
	String keyWord;
	String gameName;

	/**
	 * These are set only when an image fails to load. start, keyPressed and paint test okCommand
	 * for null to choose between command input and soft-key input.
	 */
	Command okCommand;
	Command nokCommand;

	/**
	 * Also read in the constructor as the active colour of the country items, so changing it later
	 * does not recolour items that already exist.
	 */
	public static int fgColor = 0xffffff;

	int leftSoftKey;
	int rightSoftKey;

	Canvas canvas;
	/**
	 * Top y of the text block on every screen.
	 */
	int yPos;

	Menu m;
	public static boolean isWMAPresent() {
		try {
			Class.forName("javax.wireless.messaging.MessageConnection");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Creates a Buyer Object
	 * @param gameName The short Name of the Game
	 * @param keyWord The KeyWord for SMS
	 * @param leftKey
	 * @param rightKey
	 * @param C
	 * @param y 
	 */
	public Buyer(String gameName, String keyWord, int leftKey, int rightKey, int y, Canvas C) {
		this.keyWord = keyWord;
		this.gameName = gameName;
		this.leftSoftKey = leftKey;
		this.rightSoftKey = rightKey;
		this.canvas = C;
		this.yPos = y;
		try {
			yesImage = Image.createImage("/de/pritavio/GameAPI/yes.png");
			noImage = Image.createImage("/de/pritavio/GameAPI/no.png");
		} catch (IOException iox) {
			// no images available, fall back to commands
			okCommand = new Command("Yes", Command.BACK, 1);
			nokCommand = new Command("No", Command.OK, 1);
		}

		// The single-argument Menu uses line layout: only the selected country is drawn, with
		// arrows when neighbours exist.
		m = new Menu(y);
		// Menu order matches locations, so the menu index later selects the matching sms entry.
		for (int i = 0; i < locations.length; i++) {
			items[i] = new MenuItem(locations[i], fgColor, 0x888888, 0);
			m.add(items[i]);
		}
		// Choosing an item calls select below, which moves to RESULT.
		m.setListener(this);

		state = REQUEST;
	}

	public void setListener(BuyerListener l) {
		listener = l;
	}

	/**
	 * Must be called before buyer can be used
	 */
	public void start() {
		// Commands are registered only in fallback mode, and start can be called again after
		// commandAction has removed them.
		if (okCommand != null) {
			canvas.addCommand(okCommand);
			canvas.addCommand(nokCommand);
			canvas.setCommandListener(this);
		}
		state = REQUEST;
	}

	/**
	 * Paints to graphics context
	 * @param g the graphics context to paint the buyer on
	 */
	public void paint(Graphics g) {
		int y = yPos;

		if (state == REQUEST) {
			if (yesImage != null && noImage != null) {
				// The images are anchored to the bottom corners of the clip, yes on the left and
				// no on the right, matching the soft keys.
				g.drawImage(yesImage, 0, g.getClipHeight(), g.BOTTOM | g.LEFT);
				g.drawImage(noImage, g.getClipWidth(), g.getClipHeight(), g.BOTTOM | g.RIGHT);
			}
			g.setColor(fgColor);
			for (int i = 0; i < requestString.length; i++) {
				g.drawString(requestString[i], g.getClipWidth() / 2, y, g.TOP | g.HCENTER);

				y += g.getFont().getHeight();

			}
		} else if (state == SELECT) {
			g.setColor(fgColor);
			g.drawString("Select Country", g.getClipWidth() / 2, y, g.TOP | g.HCENTER);

			y += g.getFont().getHeight();
			// The menu is placed one font row below the heading on every paint.
			m.MenuStart = y;
			m.paint(g);
		} else if (state == RESULT || state == FAILED) {
			paintFailed(g);
		} else if (state == OK) {
			g.setColor(fgColor);
			for (int i = 0; i < okString.length; i++) {
				g.drawString(okString[i], g.getClipWidth() / 2, y, g.TOP | g.HCENTER);

				y += g.getFont().getHeight();

			}
			g.drawString(gameName, g.getClipWidth() / 2, y, g.TOP | g.HCENTER);

		}
	}
	/**
	 * Each entry is drawn as one centred line, one font height apart.
	 */
	public String[] requestString = {"Buy the full", "version for", "only 3 EUR?"};
	public String[] failedString = {"Send SMS with"};
	public String[] okString = {"Thanks for", "ordering"};
	/**
	 * locations and sms are parallel arrays and must stay the same length, because items is sized
	 * from locations and sms is indexed by the same selection.
	 */
	String[] locations = {"UK",
		"Germany",
		"Denmark",
		"Sweden",
		"Spain",
		"Netherland",
		"Finland",
		"France",
		"Norway",
		"Austria",
		"Belgium",
		"other"};

	// SMS number per location, "-1" means no SMS ordering available
	String[] sms = {"80160",
		"81850",
		"1231",
		"72299",
		"7603",
		"4443",
		"179600",
		"82282",
		"2030",
		"0900800800",
		"3669",
		"-1"};

	MenuItem[] items = new MenuItem[locations.length];

	private void paintFailed(Graphics g) {
		g.setColor(fgColor);
		int y = yPos;
		// An sms entry of "-1" (the "other" location at index 11) shows the website text instead
		// of a keyword and number.
		if (sms[selection].compareTo("-1")!=0) {
			for (int i = 0; i < failedString.length; i++) {
				g.drawString(failedString[i], g.getClipWidth() / 2, y, g.TOP | g.HCENTER);
				y += g.getFont().getHeight();
			}
			g.drawString("Keyword", g.getClipWidth() / 2, y, g.TOP | g.HCENTER);
			y += g.getFont().getHeight();
			g.drawString(keyWord, g.getClipWidth() / 2, y, g.TOP | g.HCENTER);
			y += g.getFont().getHeight();
			g.drawString("TO", g.getClipWidth() / 2, y, g.TOP | g.HCENTER);
			y += g.getFont().getHeight();
			g.drawString(sms[selection], g.getClipWidth() / 2, y, g.TOP | g.HCENTER);
		} else { 
			g.drawString("Visit", g.getClipWidth() / 2, y, g.TOP | g.HCENTER);
			y += g.getFont().getHeight();
			g.drawString("www.gamevendor.example", g.getClipWidth() / 2, y, g.TOP | g.HCENTER);
			y += g.getFont().getHeight();
			g.drawString("to register", g.getClipWidth() / 2, y, g.TOP | g.HCENTER);
			y += g.getFont().getHeight();
			
		}
	}

	public void sendSMS(String Snum, String Smsg) {

	}
	Image yesImage;
	Image noImage;

	public void keyPressed(int keyCode, int action) {
		// In command mode, keys on the REQUEST screen are ignored because commandAction handles
		// that choice. The left soft key or FIRE opens the country menu, and the right soft key
		// cancels.
		if (state == REQUEST && okCommand == null) {
			if (keyCode == leftSoftKey) {
				state = SELECT;
			} else if (keyCode == rightSoftKey) {
				/* exit */
				listener.buyFinished(BUY_CANCELED);
			} else if (action == Canvas.FIRE) {
				state = SELECT;
			}
		} else if (state == SELECT) {
			// Menu.up and Menu.down stay on the first or last item at the ends instead of
			// wrapping.
			if (action == Canvas.LEFT || action == Canvas.UP) {
				m.left();
			} else if (action == Canvas.RIGHT || action == Canvas.DOWN) {
				m.right();
			} else if (action == Canvas.FIRE  || keyCode == leftSoftKey
					|| keyCode == rightSoftKey) {
				m.select();
			}
		} else if (state == FAILED || state == RESULT) {
			listener.buyFinished(BUY_END);
		} else if (state == OK) {
			listener.buyFinished(BUY_END);
		}
	}

	public void select(MenuItem mi) {
		// The menu index is used rather than mi because it is the position that indexes sms.
		selection = m.index;
		state = RESULT;
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			state = SELECT;
		} else if (c == nokCommand) {
			listener.buyFinished(BUY_CANCELED);
		}
		// Both commands are removed after either is chosen, so the prompt shows them only once per
		// start.
		d.removeCommand(okCommand);
		d.removeCommand(nokCommand);

		canvas.repaint();
	}
}
