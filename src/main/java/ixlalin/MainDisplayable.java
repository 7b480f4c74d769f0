/*
 * The main menu canvas: a tiled background with a centered title image, and commands chosen by
 * Config flags. Login shows until the user is registered, New Entry and My Page after that, and
 * Buy while the app is shareware. Buy hands the screen to a Buyer purchase flow: every menu
 * command is removed, state becomes BUY, and key presses and painting are forwarded to the buyer.
 * buyFinished then moves to BOUGHT or BOUGHT_FAILED, or quits. My Page and Info build a server URL
 * carrying the encoded login and password.
 */
package ixlalin;

import de.pritavio.GameAPI.Buyer;
import de.pritavio.GameAPI.BuyerListener;
import de.pritavio.GameAPI.BuyerWMA;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainDisplayable extends Canvas implements CommandListener, BuyerListener
{

  /**
   * These values of state select the branch that paint and keyPressed take.
   */
  public static final int BOUGHT=1;
  public static final int BOUGHT_FAILED=2;
  public static final int NORMAL=3;
  public static final int BUY=4;
  int state;
    
  Command register = new Command("Login",Command.OK,1);
  Command newEntry = new Command("New Entry",Command.OK,1);
  Command info = new Command("Info",Command.HELP,1);
  Command mypage = new Command("My Page",Command.ITEM,2);
  Command buy = new Command("Buy",Command.ITEM,2);
  Command quit = new Command("Quit",Command.EXIT,1);
  Buyer buyer;
  Image texture;
  Image titel;
  
  public MainDisplayable()
{
	try
	{
		jbInit();
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	state = NORMAL;
}

private void jbInit() throws Exception
{
	this.setCommandListener(this);
	System.out.println("Init Main Display reg="+Config.registered);
    // startApp sets Config.registered before building this screen, so the commands reflect the
    // stored credentials.
    if (Config.registered)
    {
	  this.addCommand(newEntry);
	  this.addCommand(mypage); 
	}
	else
	{
	  this.addCommand(register);
	}
	if (Config.shareware)
	{
	  this.addCommand(buy);
	}
	this.addCommand(info);
	this.addCommand(quit);
	// These are absolute paths inside the JAR. If loading throws, the constructor only prints the
	// stack trace.
	texture = Image.createImage("/texture.png");
	titel = Image.createImage("/image.png");
}
 
 /**
  * IxlaLin.register calls this after login to swap Login for My Page and New Entry.
  */
 public void register()
 {
	 this.removeCommand(register);
	 this.addCommand(mypage);
	 this.addCommand(newEntry);
 }
 
 public void keyPressed(int keyCode)
 {
	 // action stays 0 if getGameAction throws, and the buyer still receives the raw key code.
	 int action = 0;
	 try {
	     action = this.getGameAction(keyCode);
	 } catch (Exception ex_get_key)
	 {
		 
	 }
	
	// Only the BUY state reacts to keys; every other state ignores them.
	switch (state) {
		case BUY:
		buyer.keyPressed(keyCode, action);
		this.repaint();
	}	
 }
 
 public void commandAction(Command command, Displayable displayable)
{
	if (command == quit)
	{
		IxlaLin.quitApp();
	}
	else if (command == buy)
    {
		// removeCommand does nothing for a command that is not present, so removing both Login and
		// the registered-only commands is harmless in either state.
		this.removeCommand(buy);
		this.removeCommand(register);
		this.removeCommand(newEntry);
		this.removeCommand(mypage);
		this.removeCommand(info);
		this.removeCommand(quit);
		// The WMA variant is chosen when Buyer reports wireless messaging support; both take the
		// same arguments and this listener.
		if (Buyer.isWMAPresent())
		{
		    buyer = new BuyerWMA(Config.GAME_NAME,Config.SMS_TXT,1,2,10,this);
		} else {
		    buyer = new Buyer(Config.GAME_NAME,Config.SMS_TXT,1,2,10,this);
		}
		buyer.setListener(this);
		buyer.start();
		state = BUY;
		this.repaint();
    }
	else if (command == mypage)
	{
		// The login and password pass through Network.encode before being placed in the query
		// string.
		String adr = "http://"+Config.SERVER+"blogbrowser.php?name="+Network.encode(Network.login)+"&pw="+Network.encode(Network.passwort);
		try
		{
			// platformRequest can throw when the device cannot open the URL. Any exception instead
			// shows the address in an alert for a manual visit.
			IxlaLin.instance.platformRequest(adr);
		}
		catch (Exception ioe)
		{
			Alert info = new Alert("Error", "just visit\n"+adr, null, AlertType.INFO);
			info.setTimeout(Alert.FOREVER);      
			IxlaLin.display.setCurrent(info, IxlaLin.displayable);
		}
	}
	else if (command == register)
	{
		RegDisplayable regDisplay = new RegDisplayable("Login");
		IxlaLin.display.setCurrent(regDisplay);
	}
	else if (command == newEntry)
	{
	    // These fields are cleared before a fresh form is built, because the form's init reads
	    // comments and image for its image item and submit tests them.
	    IxlaLin.comments = null;
        IxlaLin.image = null;
	    IxlaLin.imagedata = null;
		IxlaLin.ed = new EntryDisplayable();
		IxlaLin.display.setCurrent(IxlaLin.ed);
	}
	else if (command == info)
	{
		// Unregistered users see the fixed Config text. Registered users get a text built from
		// their login and page URL, plus a shareware notice if applicable.
		if (!Config.registered)
		{
			Alert info;
			if (Config.shareware)
		      info = new Alert("About MobiBlog", 
				Config.Info_unreg_txt, null, AlertType.INFO);
		    else
		      info = new Alert("About MobiBlog", 
		    	Config.Info_reg_txt, null, AlertType.INFO);		    
			info.setTimeout(Alert.FOREVER);      
			IxlaLin.display.setCurrent(info, IxlaLin.displayable);
		} else {
			String text="MobiBlog\n";
			if (Config.shareware)
			{
				text += "You are using the unregistered Version. Please buy the full version for only 3 EUR\n\n"+
                "The unregistered Version is limited to only one post\n\n";
			}
			text += "You are logged in as \""+Network.login+"\"\n\n"+
              "Visit your mobile personal blog page at http://"+Config.SERVER+
              "blogbrowser.php?name="+Network.encode(Network.login)+
              "&pw="+Network.encode(Network.passwort)+
              " \n\nMobiBlog (c) 06 by ExampleSoft\nwww.examplesoft.example";
			
			Alert info = new Alert("About IxlaLin",text, null, AlertType.INFO);
			    
			info.setTimeout(Alert.FOREVER);      
			IxlaLin.display.setCurrent(info, IxlaLin.displayable);
		}
	}
}
 
protected void paint(Graphics g) {
	 switch (state) {
	    case BOUGHT:
		    g.setColor(0xff0000);
		    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		    g.drawString("Bought!", g.getClipWidth()/2, 0,Graphics.TOP | Graphics.HCENTER);
		    break;
	    case BOUGHT_FAILED:
	        g.setColor(0xff0000);
	        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
	        g.drawString("Failed!", g.getClipWidth()/2, 0,Graphics.TOP | Graphics.HCENTER);
	        break;
	    case NORMAL:
	    	// The tiles step by the texture size until the clip is covered. For example, a
	    	// 32-pixel texture on a 176-wide clip draws at x=0, 32, …, 160.
	    	for (int x=0; x<g.getClipWidth(); x+=texture.getWidth())
	    		for (int y=0; y<g.getClipHeight(); y+=texture.getHeight())
	    		{
	    			g.drawImage(texture, x, y, Graphics.TOP | Graphics.LEFT);
	    			
	    		}
	    	g.drawImage(titel, g.getClipWidth()/2, g.getClipHeight()/2,Graphics.VCENTER | Graphics.HCENTER);
	    	if (Config.shareware)
	    	{
	    	
				g.setColor(0xff0000);
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
				g.drawString("unregistered", g.getClipWidth()/2, 0,Graphics.TOP | Graphics.HCENTER);
	    		
	    	}
	 
	 break;
	case BUY:
    	for (int x=0; x<g.getClipWidth(); x+=texture.getWidth())
    		for (int y=0; y<g.getClipHeight(); y+=texture.getHeight())
    		{
    			g.drawImage(texture, x, y, Graphics.TOP | Graphics.LEFT);    			
    		}
		// The buyer draws its own screen over the tiled background.
		buyer.paint(g);
	} // end swtich
}

/**
 * The parameter shadows the field, so this.state refers to the screen state and state to the
 * purchase result.
 */
public void buyFinished(int state) {
	if (state == Buyer.BUY_OK) {
	    // Game bought
		this.state = BOUGHT;
		this.removeCommand(buy);
		this.repaint();
	} else if (state == Buyer.BUY_CANCELED) {
		// Cancelling or ending the purchase flow exits the app.
		IxlaLin.quitApp();
	} else if (state == Buyer.BUY_FAILED) {
	    // Game not bought
		this.state = BOUGHT_FAILED;
	} else if (state == Buyer.BUY_END) 
	{
		IxlaLin.quitApp();		
	}	
	// The BOUGHT_FAILED branch relies on this repaint, since it does not request one itself.
	this.repaint();	
}
}
