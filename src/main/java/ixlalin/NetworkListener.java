package ixlalin;

import javax.microedition.lcdui.AlertType;

public interface NetworkListener
{ //Eine Nachricht an den Benutzer (Serverantwort oder Fehler).
  /**
   * Called once at the end of a request, also on error or abort.
   */
  public void systemMsg(String s, AlertType alert);
  //Einen aktuellen Stand
  public void stateMsg(String s);
}
