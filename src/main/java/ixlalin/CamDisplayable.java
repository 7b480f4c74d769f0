/*
 * Shows the live camera preview on a full-screen canvas. A Fire key press or the OK command asks
 * the Camera built in the constructor for a snapshot. When the Camera calls back through tookPic,
 * the bytes are decoded into the shared image, kept as the raw upload data and shown on the entry
 * form. The display then returns to that form whether or not a picture arrived.
 */
package ixlalin;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CamDisplayable extends Canvas implements CommandListener, CamListener
{
	 public CamDisplayable()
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

 Camera cam;

 public void keyPressed(int keyCode)
 {
	try {
	// getGameAction can throw for key codes it cannot map, and the empty catch swallows that, so
	// only Fire starts a capture.
	int gameAction = this.getGameAction(keyCode);
    if (gameAction == Canvas.FIRE)
    {
        cam.takePic();
    }
	} catch (Exception e) {}
 }
 private void jbInit() throws Exception
{
	this.setCommandListener(this);
	this.addCommand(new Command("Back", Command.EXIT, 1));
	this.addCommand(new Command("OK", Command.OK, 1));

	// The canvas is passed in because the camera draws its video directly onto it, and it also
	// becomes the listener for the snapshot result.
	cam = new Camera(this);
	cam.setListener(this);
}
 public void commandAction(Command command, Displayable displayable)
 {
	 if (command.getCommandType() == Command.EXIT)
	 {
		 cam.stop();
		IxlaLin.display.setCurrent(IxlaLin.ed);
	 }
	 else if (command.getCommandType() == Command.OK)
	 {
		 cam.takePic();
	 }
 }

public void paint(Graphics g)
{
	g.setColor(0x000000);
	g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
	g.setColor(0xff0000);
	// This is the same centering formula Camera uses for setDisplayLocation, so the frame sits one
	// pixel outside the video. For example, on a 176x208 screen x=8 and y=44, and the rectangle is
	// drawn from 7,43 with size 162x122.
	int x = (this.getWidth()-Camera.VIDEOWIDTH)/2;
	int y = (this.getHeight()-Camera.VIDEOHEIGHT)/2;
	g.drawRect(--x, --y, Camera.VIDEOWIDTH+2, Camera.VIDEOHEIGHT+2);
	g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	g.drawString("press Fire(5)", this.getWidth()/2, y-1,Graphics.BOTTOM | Graphics.HCENTER);
}

public void tookPic(byte[] data)
{
	if (data != null)
	{
		IxlaLin.image = Image.createImage(data, 0, data.length);
		IxlaLin.imagedata = data;
		System.out.println("Image erzeugt mit data="+data.length);
		IxlaLin.ed.imageItem1.setImage(IxlaLin.image);
	}
	// This runs even when data is null after a failed or denied capture, so the user always lands
	// back on the entry form.
	IxlaLin.display.setCurrent(IxlaLin.ed);
}
}
