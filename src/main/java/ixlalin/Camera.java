package ixlalin;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class Camera implements Runnable {
	Player mPlayer;
	VideoControl mVideoControl;
	Thread runner;
	/**
	 * CamDisplayable also uses these sizes to draw its frame, so changing them moves both the
	 * video and the border.
	 */
	public static int VIDEOWIDTH=160;
	public static int VIDEOHEIGHT=120;
	CamListener listener;
	
	public Camera(CamDisplayable cd)
	{
		try {
		   
		    
			// If this throws, mVideoControl stays null, and run then reports null data instead of
			// a snapshot.
			mPlayer = Manager.createPlayer("capture://video");
	        mPlayer.realize();
	        // Get the VideoControl component
	        mVideoControl = (VideoControl)mPlayer.getControl("VideoControl");

	        // Show the video directly on the canvas
	        mVideoControl.initDisplayMode (VideoControl.USE_DIRECT_VIDEO, cd);
	        mVideoControl.setDisplayLocation((cd.getWidth()-Camera.VIDEOWIDTH)/2,(cd.getHeight()-Camera.VIDEOHEIGHT)/2);
	        mVideoControl.setDisplaySize(Camera.VIDEOWIDTH,Camera.VIDEOHEIGHT);
	        mVideoControl.setVisible(true);
           	    
	        mPlayer.start();
		}
	        catch (MediaException mex) {
		       System.out.println("MediaException beim Starten der Cam!");
		       mex.printStackTrace();
	        } catch (IOException iox) {
		    	   System.out.println("IOException beim Starten der Cam!");
		    	   iox.printStackTrace();
	        }
	    }
	    
	    public static boolean hasCam()
	    {
	    	try {
	    		System.out.println("instance="+IxlaLin.instance);
	    		// Class.forName throws ClassNotFoundException on devices without MMAPI, and the
	    		// method returns false before any player is created.
	    		Class.forName("javax.microedition.media.Player");
	    		Class.forName("javax.microedition.media.control.VideoControl");
	    		String [] protocols = Manager.getSupportedProtocols(null);
	    		for (int i=0; i<protocols.length; i++)
	    		{
	    			System.out.println ("Protokoll ="+protocols[i]);
	    		}
	    		try
	    		{
	    			
	    			// The test player is closed at once so the camera is not held when a real
	    			// Camera is built.
	    			Player mPlayer = Manager.createPlayer("capture://video");
	    			mPlayer.realize();
	    			mPlayer.close();
	    		}
	    		catch (MediaException mex) {
	    			return false;
	    			
	    		}
	    		catch (IOException iox)
	    		{
	    			return false;
	    		}
	    	} catch (ClassNotFoundException con) {
	    		return false;
	    	}
	    	return true;
	    	
	    }
	    
	    public void setListener(CamListener newListener)
	    {
	    	listener = newListener;
	    }
	    
	    /**
	     * The snapshot is taken on a new thread, which keeps the blocking getSnapshot call off the
	     * event thread that delivered the key press or command.
	     */
	    public void takePic()
	    {
	    	runner = new Thread(this);
	    	runner.start();
	    }
	    
	    public void stop()
	    {
	    	if (mPlayer == null) return;
	    	try {
	    			mPlayer.stop();
	    	    } catch (MediaException me)
	    	    {
	    	    	
	    	    }
	    	mPlayer.deallocate();
	    }
	    
	    public void run()
	    {
	    	try {
	    	// Passing null to getSnapshot requests the default image encoding.
	    	byte[] data = mVideoControl == null ? null : mVideoControl.getSnapshot(null);
	    	listener.tookPic(data);
	    	runner = null;
	    	stop();
	    	}catch (SecurityException se) {
	    		stop();
		    	listener.tookPic(null);
		    	runner = null;	    		
	    	}catch (MediaException me) {
	    		me.printStackTrace();
		    	listener.tookPic(null);
		    	runner = null;
	    	}
	    }
	}
