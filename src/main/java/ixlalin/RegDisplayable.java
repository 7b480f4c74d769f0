/*
 * A form that collects a name and a password and starts a registration. On OK with both fields
 * filled, it shows IxlaLin.netDisplayable, which is also the Network's listener, and calls
 * register(). An empty field brings up an alert that returns to IxlaLin.displayable. Back returns
 * to IxlaLin.displayable.
 */
package ixlalin;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Gib login und Passwort ein um zu Registrieren und Bilder ins Netz stellen zu können!
 */
public class RegDisplayable
  extends Form
  implements CommandListener
{ TextField nameField;
  TextField pwField;
  Network network;
  Command ok=new Command("OK", Command.OK,1);
  Command back=new Command("Back", Command.BACK,1);

  public RegDisplayable(String titel)
  {
    super(titel);
    try
    {
      // Any exception from building the form is printed and not passed on, so the constructor
      // still completes.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  private void jbInit()
    throws Exception
  {
    nameField=new TextField("","",15,TextField.ANY);
    pwField=new TextField("","",15,TextField.ANY);
    pwField.setLabel("Password");
    pwField.setConstraints(TextField.PASSWORD);
    nameField.setLabel("Name");
    this.setCommandListener(this);
    this.append(nameField);
    this.append(pwField);
    this.addCommand(ok);
    this.addCommand(back);
    network=new Network();
    // Reads IxlaLin.netDisplayable when the form is built, so that object must exist by then.
    network.setListener(IxlaLin.netDisplayable);
  }

  public void commandAction(Command command, Displayable displayable)
  { if(command==ok)
    { if(nameField.getString().length()==0
         || pwField.getString().length()==0) //Prüfen ob Eingabe korrekt!
      {
        Alert alert=new Alert("Info", "Enter a user name and a password!", null, AlertType.INFO);
        // With FOREVER the alert stays up until the user dismisses it, and then the display
        // switches to IxlaLin.displayable.
        alert.setTimeout(Alert.FOREVER);
        IxlaLin.display.setCurrent(alert, IxlaLin.displayable);
      }
      else //Daten sind korrekt!
      {IxlaLin.netDisplayable.display(network);
       // Returns at once; the request runs on a new thread, and its outcome reaches netDisplayable
       // through systemMsg.
       network.register(nameField.getString(), pwField.getString()); //Registrieren!
      }
      //Alle Commands wieder entfernen!
      this.removeCommand(ok);
      this.removeCommand(back);
    }
    else if(command==back)
      IxlaLin.display.setCurrent(IxlaLin.displayable);
  }
}
