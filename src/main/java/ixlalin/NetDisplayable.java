/*
 * A progress canvas for an upload. display stores the Network, shows this canvas and starts a
 * thread that repaints every 500 ms, alternating two connection images under the latest stateMsg
 * text. systemMsg ends the animation and shows the server's message as an alert that returns to
 * the main menu. The exit command asks the Network to abort.
 */
package ixlalin;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NetDisplayable extends Canvas implements CommandListener,NetworkListener,Runnable
{
	Thread runner;
	String msg = "";
	Network network;
	Image image1;
	Image image2;
	/**
	 * This flips on every paint, so the images alternate per repaint, including repaints requested
	 * by stateMsg.
	 */
	boolean toggle=false;
	
	 public NetDisplayable()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	 
	 public void display(Network n)
	 {
		 network=n;
		 IxlaLin.display.setCurrent(this);
		 runner = new Thread(this);
		 runner.start();
	 }
	 
 private void jbInit() throws Exception
{
	this.setCommandListener(this);
	this.addCommand( new Command("Abbort",Command.EXIT,1));
	image1 = Image.createImage("/connecta.png");
	image2 = Image.createImage("/connectb.png");

}
 public void commandAction(Command command, Displayable displayable)
 {
	 if (command.getCommandType() == Command.EXIT)
	 {
	     network.abbort();
	 }
 }
 
 protected void paint(Graphics g)
 {
	 g.setColor(0xffffff);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		g.setColor(0x0000ff);
	    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.drawString(msg, g.getClipWidth()/2, g.getClipHeight()/2,Graphics.BOTTOM | Graphics.HCENTER);
		toggle = !toggle;
		if (toggle)
		   g.drawImage(image1, g.getClipWidth()/2, g.getClipHeight()/2,Graphics.TOP | Graphics.HCENTER);
		   else
		   g.drawImage(image2, g.getClipWidth()/2, g.getClipHeight()/2,Graphics.TOP | Graphics.HCENTER);
 }
 
 public void run()
 {
	 Thread thisThread = Thread.currentThread();
	 // The loop ends once runner no longer refers to this thread. That happens when systemMsg sets
	 // it to null or a new display call replaces it, so only the latest thread keeps animating.
	 while (runner == thisThread)
	 {
		 repaint();
		 try {
		    Thread.sleep(500);
		 } catch (InterruptedException ix)
	     {}
	 }
 }
 
public void systemMsg(String s,AlertType t)
{
	// Clearing runner stops the animation loop within one 500 ms sleep.
	runner = null;
	Alert info = new Alert("Server Msg.", s, null, t);
	info.setTimeout(Alert.FOREVER);      
	IxlaLin.display.setCurrent(info, IxlaLin.displayable);
}

public void stateMsg(String s)
{
	msg = s;
	repaint();
}
}
