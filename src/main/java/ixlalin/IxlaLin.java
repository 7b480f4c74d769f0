/*
 * The MIDlet entry point, holding the app's shared state in static fields: the screens, the
 * display, the current entry's image and comment, and the post count. startApp loads stored
 * records, taking the first two as login and password and the presence of a third as the marker of
 * a made post. It then builds the screens and shows the main menu. register and lock write back to
 * the same store.
 */
package ixlalin;

import de.pritavio.GameAPI.DBManager;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class IxlaLin extends MIDlet 
{

	public static IxlaLin instance;
	public static MainDisplayable displayable;
	public static EntryDisplayable ed;
	public static NetDisplayable netDisplayable;
	public static Display display;
	public static Image image=null;
	public static String comments = null;
	public static int posts = 0;
	public static byte[] imagedata;
	DBManager dbm;
	Vector v;
	
	public IxlaLin()
	{
		instance=this;
	}
	
	public void startApp()
	{
		// This must be created before EntryDisplayable, whose init hands it to Network as the
		// listener.
		netDisplayable = new NetDisplayable();
		dbm = new DBManager("mb9a");
		v = dbm.read();
        System.out.println("vsize="+v.size());
        if (v.size() == 0)
        {
        	Config.registered = false;
        } else
        {
        	Network.login = (String) v.elementAt(0);
        	Network.passwort = (String) v.elementAt(1);
            if (v.size() > 2)
            {
        	   if (v.elementAt(2) != null)
        	   {
                 // Any value of 1 or more trips the shareware limit in EntryDisplayable.
                 posts = 2;
        	   }
            }
        	Config.registered = true;
        }
        System.out.println("Name="+Network.login+" reg="+Config.registered);
    
		displayable = new MainDisplayable();
		ed= new EntryDisplayable();
		display = Display.getDisplay(this);
		display.setCurrent(displayable);
		System.out.println("Start APP!");
	}
	
	public static void lock()
	{
		posts++;
		// The record lands after login and password, so on the next start the store has a third
		// element and posts comes back nonzero.
		instance.dbm.append("locked");
	}
    
	public void register(String n, String p)
	{
		Config.registered = true;
		if (v.size() == 0)
        {
            dbm.append(n);
            dbm.append(p);
        } else
        {
            dbm.set(1,n);
            dbm.set(2,p);
        }
		displayable.register();
		System.out.println("registriere name="+n);
	}
	
	public void pauseApp()
	{
		
	}
	
	public void destroyApp(boolean unconditional)
	{
		
	}
	
	public static void quitApp()
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance=null;
	}
}
