package de.pritavio.GameAPI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 2-Dim Menu for graphics applications.
 *
 *
 *  
 */
public class Menu {

	private Vector items;
	public MenuItem selectedItem;
	/**
	 * Position of selectedItem in items. up and down move both together.
	 */
	public int index;
	private int yOffset;
	public MenuListener listener;
	private boolean visible;
	public int MenuStart;

	/**
	 * Shared by all menus. Loading is retried by each line-layout menu while left is still null.
	 */
	public static Image left=null;
	public static Image right=null;
	
	/**
	 * Constructor for Menu
	 * Implemented for Grid Layout
	 * @param offsetH the vertical offset between two rows of the menu
	 * @param MenuStart
	 */
	public Menu(int offsetH,int MenuStart) {
		visible = false;
		items = new Vector();
		yOffset = offsetH;
		this.MenuStart=MenuStart;
		
		
	}
	/**
	 * Constructor for Menu
	 * Implemented for Line Layout
	 * @param MenuStart the y Position of the Menu
	 */	

	public Menu(int MenuStart) {
		visible = false;
		items = new Vector();
		this.MenuStart=MenuStart;
		// -1 marks line layout for paint.
		yOffset=-1;
		if (left == null) {
			try {
				left = Image.createImage("/de/pritavio/GameAPI/left.png");
				right = Image.createImage("/de/pritavio/GameAPI/right.png");
			} catch (IOException iox) {
				iox.printStackTrace();
			}
		}

	}

	public void setListener(MenuListener ml) {
		listener = ml;
	}

	/**
	 * Add Menu Item that was created manually to the Menu
	 *@param Menu Item to add
	 */
	public void add(MenuItem mi) {
		// The first item added becomes selected, with index staying 0.
		if (items.size() == 0) {
			selectedItem = mi; 
			mi.setSelect(true);
		}
		items.addElement(mi);
	}

	public void remove(MenuItem mi) {
		items.removeElement(mi);
	}

	/**
	 * Needs a listener, and at least one item so selectedItem is set.
	 */
	public void select() {
		listener.select(selectedItem);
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
	 * @param state
	 */
	public void setVisible(boolean state) {
		visible = state;
	}

	/**
	 * go one item up.
	 *
	 *
	 */
	public void up() {
		// At the first item, elementAt(-1) throws. index stays unchanged and the item is
		// reselected.
		try {
			selectedItem.setSelect(false);
			selectedItem = (MenuItem) items.elementAt(index - 1);
			index--;
			selectedItem.setSelect(true);
		} catch (ArrayIndexOutOfBoundsException aob) {
			// First Item selected
			selectedItem.setSelect(true);
		}
	}

	
	
	/**
	 * go one item down.
	 * 
	 *  
	 */
	public void down() {
		try {
			selectedItem.setSelect(false);
			selectedItem = (MenuItem) items.elementAt(index + 1);
			index++;
			selectedItem.setSelect(true);
		} catch (ArrayIndexOutOfBoundsException aob) {
			// Last Item selected
			selectedItem.setSelect(true);
		}
	}

	public void left() {
		up();
	}
	
	
	public void right() {
		down();
	}
	
	
	/**
	 * Get the currently selected Item.
	 *  
	 * @return
	 */
	public MenuItem getSelectedItem() {
		return selectedItem;
	}
	

	
	/**
	 * Set the selected Item.
	 *@param selected MenuItem
	 */
	public void setSelectedItem(MenuItem mi) {
		if (selectedItem != null)
			selectedItem.setSelect(false);
		selectedItem = mi;
		selectedItem.isSelected = true;
		// -1 if mi is not in this menu.
		index = items.indexOf(mi);

	}

	public void setSelectedItem(int i) {
		if (selectedItem != null)
			selectedItem.setSelect(false);
		selectedItem = (MenuItem) items.elementAt(i);
		selectedItem.isSelected = true;
		index = i;
	}
	
	/**
	 * Paint Menu to display in the center of the graphics.
	 *@param Graphics where to paint.
	 */
	public void paint(Graphics g, int x) {

		// Line layout draws only the selected item, with arrows for items on either side. The
		// arrows use the shared widest-item width. For example, with width 60 and x 88, the left
		// arrow's right edge is at 56 and the right arrow's left edge is at 120.
		int y = MenuStart;
		int h = g.getFont().getHeight();
		if (yOffset == -1) {

			// firstElement throws on an empty menu.
			if (selectedItem != items.firstElement())
				g.drawImage(left, x - selectedItem.width / 2 - 2, y + h / 2, g.VCENTER | g.RIGHT);
			if (selectedItem != items.lastElement())
				g.drawImage(right, x + selectedItem.width / 2+2 , y + h / 2, g.VCENTER | g.LEFT);
			selectedItem.paint(g, x, y);
		} else {
			// Grid layout puts one item per row, yOffset apart.
			for (int i = 0; i < items.size(); i++) {
				MenuItem tmpItem = (MenuItem) items.elementAt(i);
				tmpItem.paint(g, x, y);
				y = y + yOffset;
			}
		}
	}
	public void paint(Graphics g) {

		paint(g,g.getClipWidth()/2);
	}
}
