/*
 * Registers an account with a GET or uploads an image and a comment as a multipart POST, each on a
 * new background thread, and reports progress and results to a NetworkListener. register() or
 * submit() stores its inputs and sets state, then starts a Thread whose run() calls the matching
 * private request method. Each request returns the server reply up to the first newline. run()
 * passes that reply to the listener, and on an exact "ok" from registration it hands the
 * credentials to IxlaLin. The stop flag set by abbort() makes submit() return null at fixed
 * checkpoints, and run() always closes the streams and the connection at the end.
 */
package ixlalin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.AlertType;

public class Network
  implements Runnable
{
  /**
   * Values of state that pick the request run() performs; they must be set before the thread
   * starts.
   */
  public static final int SUBMIT=1;
  public static final int REGISTER=2;
  int state;
  private NetworkListener listener;
  /**
   * Only submit() reads this, between stages and while reading the reply; register() ignores it.
   */
  boolean stop;
  /**
   * Static, so a register() on one instance supplies the credentials that a later submit() on any
   * instance sends.
   */
  public static String login=null;
  public static String passwort=null;
  private String adr="upload.example/ixlalin/";
  /**
   * Kept as fields, not locals, so that run()'s finally block can close them after either request.
   */
  HttpConnection htp;
  Thread runner;
  
  private DataInputStream isr;
  private DataOutputStream osr;
  private byte[]imagedata;
  private String comment;

  public Network()
  {
  }
  public void setListener(NetworkListener listener)
  { this.listener = listener;
  }
  public void register(String name, String password)
  { 
    stop=false;
    login=name;
    passwort=password;
    state=REGISTER;
    runner=new Thread(this);
    runner.start();
  }
  public void submit(byte[]image, String comment)
  { stop=false;
    state=SUBMIT;
    this.imagedata=image;
    this.comment=comment;
    runner=new Thread(this);
    runner.start();
  }
  /**
   * A null reply means submit() stopped at an abort checkpoint, so no result message is shown, but
   * the finally block still closes everything.
   */
  public void run()
  { String answer;
    try
    { switch(state)
      { case SUBMIT:
              answer=submit();
              if(answer==null)
              return;
              listener.systemMsg(answer, AlertType.CONFIRMATION);
              return;
          case REGISTER:
                  answer=register();
                  if(answer==null)
                  return;
                  // Only an exact "ok", with no trailing text, counts as a successful
                  // registration.
                  if(answer.compareTo("ok")==0)
                  { System.out.println("registriert!");
                    IxlaLin.instance.register(login, passwort);
                  }
                  listener.systemMsg(answer, AlertType.CONFIRMATION);
                  return;
      }
    }
    catch(java.lang.SecurityException se)
    {
      // Opening the connection can throw this when the platform refuses network access.
      runner=null;
      listener.systemMsg("Please allow Internet access!", AlertType.ERROR);
      return;
    }
    catch(IOException iox)
    { iox.printStackTrace();
      listener.systemMsg("No network found!", AlertType.ERROR);
      runner=null;
      return;
    }
    finally
    {
      System.out.println("final 1");
      listener.stateMsg("Close Connection!");
      // Each close has its own try, so a failure in one does not skip the rest; output, input and
      // connection are closed in that order.
      try{if(osr!=null) osr.close(); } catch(IOException iox){}
      System.out.println("final 2");
      try{if(isr!=null) isr.close(); } catch(IOException iox){}
      System.out.println("final 3");
      try{if(htp!=null) htp.close(); } catch(IOException iox){}
      System.out.println("final 4");
      runner=null;
    }
  }
  /**
   * Sets the flag only; a running register() is not interrupted, and submit() stops at its next
   * checkpoint.
   */
  public void abbort()
  { stop=true;
    listener.systemMsg("Abbort!", AlertType.INFO);
    runner=null;
  }
  private String submit()
    throws IOException
  {
    System.out.println("submit name="+login);
    listener.stateMsg("Open Connection!");
    // The credentials go in the query string, percent-encoded by encode(), and are not sent in the
    // body.
    htp=(HttpConnection)Connector.open(
    "http://"+adr+"blogger.php?name="+encode(login)+"&pw="+encode(passwort),
    Connector.READ_WRITE);
    htp.setRequestMethod(HttpConnection.POST);

    String boundary="start here";
    String imghdr="Content-Disposition: form-data; name=\"image\"; filename=\"file.png\"\r\nContent-Type: application/octet-stream\r\n\r\n";
    String commenthdr="Content-Disposition: form-data; name=\"comment\"; filename=\"comment.txt\"\r\nContent-Type: application/octet-stream\r\n\r\n";

    htp.setRequestProperty("Content-Type", "multipart/form-data; boundary=\"" + boundary + "\"");
    
    //Laenge ermitteln:
    int length=0;
    if(imagedata!=null)
      length+=("--" + boundary + "\r\n").length()+imghdr.length()+"\r\n".length()+imagedata.length;
    if(comment!=null)
      length+=("--" + boundary + "\r\n").length()+comment.length()+commenthdr.length()+"\r\n".length();
    length+=("--" + boundary + "--\r\n").length();

    System.out.println("Set Length to"+length);
    osr=htp.openDataOutputStream();
    if(stop) return null; //Nur weiter wenn nicht abgebrochen!
    if(imagedata!=null)
    { 
      //Image:
      listener.stateMsg("Submit Image..");
      osr.write(("--" + boundary + "\r\n").getBytes());
      osr.write(imghdr.getBytes());
      
      System.out.println("data length "+imagedata.length);
      // Sends the image in 1000-byte slices. For 2500 bytes it writes 1000 at 0 (0%), 1000 at 1000
      // (40%), then the last 500 at 2000 (80%) and stops. An empty array writes nothing.
      for(int i=0;i<imagedata.length;i+=1000)
      { listener.stateMsg("Submit Image ("+(i*100/imagedata.length)+"%)");
        if(i+1000>=imagedata.length)
        { System.out.println("rest Offset i="+(imagedata.length-i));
          osr.write(imagedata, i, imagedata.length-i);
          break;
        }
        System.out.println("1000 Offset i="+i);
        osr.write(imagedata, i, 1000);
      }
      System.out.println("uploaded "+imagedata.length+" bytes !");
      osr.write("\r\n".getBytes());
    }

    if(stop) return null; //Nur weiter wenn nicht abgebrochen!
    if(comment!=null)
    { //Kommentar:
      listener.stateMsg("Submit Comment!");
      osr.write(("--" + boundary + "\r\n").getBytes());
      osr.write(commenthdr.getBytes());
      osr.write(comment.getBytes());
      osr.write("\r\n".getBytes());
    }
    // The closing boundary is written even when neither part was sent.
    osr.write(("--" + boundary + "--\r\n").getBytes());
    osr.flush();
    //erhalte Antwort:
    isr=htp.openDataInputStream();
    // Each byte is cast straight to char, so only single-byte characters come through unchanged;
    // reading ends at end of stream or '\n'.
    int s=isr.read();
    listener.stateMsg("Receive Data!");
    StringBuffer puffer=new StringBuffer();
    while(s!=-1 && s!='\n')
    { if(stop) return null; //Nur weiter wenn nicht abgebrochen!
      puffer.append((char)s);
      s=isr.read();
    }
    System.out.println("Server Antwort=<"+puffer.toString()+'>');
    // Reached only when the reply was read completely without an abort.
    IxlaLin.lock();
    return puffer.toString();
  }
  private String register()
    throws IOException
  {
    listener.stateMsg("Open Connection");
    // A read-only GET with no body; the server's answer line is the whole result.
    htp=(HttpConnection)Connector.open(
    "http://"+adr+"register.php?name="+encode(login)+"&pw="+encode(passwort),
    Connector.READ);
    htp.setRequestMethod(HttpConnection.GET);
    listener.stateMsg("Receive Data");
    InputStream isr=htp.openInputStream();
    int s=isr.read();
    StringBuffer puffer=new StringBuffer();
    while(s!=-1 && s!='\n')
    { puffer.append((char)s);
      s=isr.read();
    }
    System.out.println("Server Antwort=<"+puffer.toString()+'>');
    return puffer.toString();
  }
  /**
   * Percent-encodes text for a URL query from its UTF-8 bytes, or from the default charset if
   * UTF-8 is not available. Letters, digits and -_.* are kept; any other byte becomes % and two
   * uppercase hex digits. A space (0x20) gives 0x120, then "120", then "%20", and "ä" gives
   * "%C3%A4".
   */
  static String encode(String text)
  { byte[] bytes;
    try
    { bytes=text.getBytes("UTF-8");
    }
    catch(java.io.UnsupportedEncodingException uex)
    { bytes=text.getBytes();
    }
    StringBuffer puffer=new StringBuffer();
    for(int i=0;i<bytes.length;i++)
    { int b=bytes[i]&0xff;
      if((b>='a' && b<='z') || (b>='A' && b<='Z') || (b>='0' && b<='9') || "-_.*".indexOf(b)>=0)
        puffer.append((char)b);
      else
        puffer.append('%').append(Integer.toHexString(0x100|b).substring(1).toUpperCase());
    }
    return puffer.toString();
  }
}
