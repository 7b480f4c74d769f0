/*
 * A text box of at most 256 characters for editing the entry's comment. OK copies the text into
 * IxlaLin.comments, sets it as the label of the entry form's image item, and returns to that form.
 */
package ixlalin;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class CommentDisplayable extends TextBox implements CommandListener
{
	Command ok = new Command("OK", Command.OK, 1);	
	 public CommentDisplayable()
	{
		super("Comments","",256,TextField.ANY);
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
	this.setCommandListener(this);
	this.addCommand(ok);
}
 public void commandAction(Command command, Displayable displayable)
 {
	 if (command == ok)
	 {
		// An empty box yields an empty string, not null, so after OK the comment counts as content
		// for the submit check.
		IxlaLin.comments = this.getString();  
		 IxlaLin.ed.imageItem1.setLabel(IxlaLin.comments);
		 System.out.println("Set Comment to "+IxlaLin.comments);
		IxlaLin.display.setCurrent(IxlaLin.ed);
	 }
 }
}
