/*
 * Holds one menu entry's text, colours and font size, and draws it centred at a point with a
 * one-pixel black shadow. The selected and unselected states differ only in colour, plus an
 * optional rounded background. Width and height are static, so every item shares them: each new
 * item measures its text in a bold monospace font and raises width to the widest text seen so far.
 */
package de.pritavio.GameAPI;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * MenuItem.
 */
public class MenuItem {
  /**
   * Static and never reduced, so items created earlier in the program still widen the background
   * and arrow spacing of later menus.
   */
  public static int width = 0;
  public static int height = 0;
  public boolean isSelected;
  private MenuListener listener;
  public String text;
  private boolean visible = false;
  private int fontSize;
  public int colorActive;
  public int colorInactive;
  /**
   * -1 means no background; only the five-argument constructor sets it.
   */
  private int colorBg=-1;  // no Background on dflt
  public int x;
  public int y;
  
  public MenuItem(String t, int c1, int c0, int f_Size) {
	  init(t,c1,c0,f_Size);
  }
  
  public MenuItem() {
  }
  
  /**
   * Create Menu Item
   * 
   *@param t
   * @param c1
   * @param c0
   * @param cbg
   * @param f_Size
   */
  public MenuItem(String t, int c1, int c0,int cbg, int f_Size) {
	  colorBg=cbg;
	  init(t,c1,c0,f_Size);
  }
  
  private void init(String t, int c1, int c0, int f_Size) {
    // Measurement uses bold monospace, but paint draws in plain system font at the same size, so
    // the measured width can differ from the drawn width.
    Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, f_Size);
    height = f.getHeight();
    int w = f.stringWidth(t);
    if (w > width)
      width = w;
    colorActive = c1;
    colorInactive = c0;
    fontSize = f_Size;
    text = t;
  }

  /**
   * Check if Menu is visible
   * @return true if menu is visible
   */
  public boolean isVisible() {
    return visible;
  }
  
  /**
   * Set to visible
   *@param b
   */
  public void setVisible(boolean b) {
    visible = b;
  }
 
  public void setListener(MenuListener ml) {
    listener = ml;
  }
  
  public void setSelect(boolean b) {
    isSelected = b;
  }
  
  public void toggle() {
    isSelected = !isSelected;
  }
  
  public void perform() {
    listener.select(this);
  }
  
  public void paint(Graphics g, int py) {
	 paint(g,g.getClipWidth()/2,py);
  }
  public void paint(Graphics g, int px, int py) {
    x = px; 
    y = py;
    if (isSelected) {
    	if(colorBg!=-1) {
    		g.setColor(colorBg);
    		// The rectangle spans the shared width centred on x and starts one pixel above y. Its
    		// corner arcs equal height, which rounds the ends fully.
    		g.fillRoundRect(x-width/2,y-1,width,height,height,height);
    	}
    	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,fontSize));
      Text3D(g,text,x,y, colorActive,Graphics.HCENTER | Graphics.TOP);
    }
    else {
    	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,fontSize));
    Text3D(g,text,x,y,colorInactive,Graphics.HCENTER | Graphics.TOP);
    }
  } 
  
  /**
   * Draws s in black at x+1, y+1, then in colour c at x, y, which leaves a shadow down and to the
   * right.
   */
  public static void Text3D(Graphics g, String s, int x, int y, int c, int a) {
	    g.setColor(0,0,0);
	    g.drawString(s, x+1, y+1, a);
	    g.setColor(c);
	    g.drawString(s, x, y, a);
	  
}
  	
}
