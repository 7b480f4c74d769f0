/*
 * A form for composing one blog entry. It shows the creation time and an image item labelled with
 * the comment, and offers Add Comment, Add Pic (only when Camera.hasCam finds a camera), Back and
 * Submit. The entry's data lives in IxlaLin's static fields, which the comment and camera screens
 * write into. Submit checks that there is something to send and enforces the shareware post limit.
 * It then shows NetDisplayable and passes the image bytes and comment to the Network created here.
 */
package ixlalin;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

public class EntryDisplayable extends Form implements CommandListener
{
	public ImageItem imageItem1;
	Command submit = new Command("Submit", Command.OK, 1);
	Command addPic = new Command("Add Pic", Command.ITEM, 1);
	Command addComment = new Command("Add Comment", Command.ITEM, 2);
	Command back = new Command("Back", Command.BACK, 1);	
	 StringItem stringItem1;
	 Network network;
	 
	 public EntryDisplayable()
	{
		super("New Entry");
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

 private void jbInit() throws Exception
{
	 
	 imageItem1 = new ImageItem(IxlaLin.comments,IxlaLin.image,ImageItem.LAYOUT_NEWLINE_BEFORE,"");
	 if (IxlaLin.image == null)
	 {
		 imageItem1.setAltText("no Image");
	 }
	 Calendar myc = Calendar.getInstance();
	 myc.setTime(new Date(System.currentTimeMillis()));
	 // Calendar months are zero-based, hence the +1. Minutes are not padded, so 9:05 shows as
	 // "9:5".
	 String mydate=""+myc.get(Calendar.YEAR)+"-"+(myc.get(Calendar.MONTH)+1)+"-"+
   myc.get(Calendar.DAY_OF_MONTH)+" "+myc.get(Calendar.HOUR_OF_DAY)+":"+myc.get(Calendar.MINUTE);	 stringItem1 = new StringItem("Date:",mydate);
	this.setCommandListener(this);
	this.addCommand(submit);
	// hasCam creates and closes a capture player, so this probe runs every time a form is built.
	if (Camera.hasCam())
	{
		this.addCommand(addPic);
	}
	this.addCommand(addComment);
	this.addCommand(back);
		this.append(stringItem1);
	this.append(imageItem1);
	network = new Network();
	// NetDisplayable must already exist when this runs; startApp creates it before building this
	// form.
	network.setListener(IxlaLin.netDisplayable);
}
 public void commandAction(Command command, Displayable displayable)
 {
	 if (command == back)
	 {
		IxlaLin.display.setCurrent(IxlaLin.displayable);
	 }
	 else if (command == addComment)
	 {
		 CommentDisplayable cd = new CommentDisplayable();
		 if (IxlaLin.comments != null)
			 cd.setString(IxlaLin.comments);
		IxlaLin.display.setCurrent(cd);
	 }
	 else if (command == addPic)
	 {
		 // Each Add Pic builds a fresh canvas and capture player.
		 CamDisplayable cd = new CamDisplayable();
		 IxlaLin.display.setCurrent(cd);
	 }
	 else if (command == submit)
	 {
		 // Both fields are null only when neither a picture nor a comment was set after New Entry
		 // cleared them.
		 if (IxlaLin.imagedata == null && IxlaLin.comments == null) {
			 Alert info = new Alert("Info", "nothing to upload", null, AlertType.INFO);
			 info.setTimeout(Alert.FOREVER);      
			 IxlaLin.display.setCurrent(info, this);
		 } else {
		 // posts is incremented by lock() and set to 2 at startup when a third stored record
		 // exists. Either way, a shareware build allows a single post.
		 if (Config.shareware && IxlaLin.posts>=1) {
			 Alert info = new Alert("Shareware", "Shareware limitation, you are only allow to do one posting!\n"+
					 "Just buy the registered Version for only 3 EUR!", null, AlertType.INFO);
			 info.setTimeout(Alert.FOREVER);      
			 IxlaLin.display.setCurrent(info, this);
		 } else {
		 // The progress canvas and its animation thread start before submit, so stateMsg updates
		 // from the network have a visible screen.
		 IxlaLin.netDisplayable.display(network);
		 network.submit(IxlaLin.imagedata,IxlaLin.comments);
		 }
		 }
	 }
 }
 
}
