/*
 * Checks the record store wrapper and the menu on MicroEmulator's headless device, which device()
 * starts once with IxlaLin before any test runs. The record test traces append, write, set, read
 * and delete on one store name. The menu tests share menu(), which fills a Menu with three items
 * and sends its selection to chosen.
 */
package de.pritavio.GameAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The record store access and the menu, on MicroEmulator's device. */
public class GameAPITest {
	MenuItem chosen;
	MenuItem[] items = new MenuItem[3];

	@BeforeClass
	public static void device() {
		Headless.main(new String[] {"--usesystemclassloader", "ixlalin.IxlaLin"});
	}

	/**
	 * "one" is appended and "two" written, and the id that append returns for "three" lets set
	 * replace that record; delete empties the store, so a new DBManager on the same name reads an
	 * empty Vector.
	 */
	@Test
	public void recordsReadBackInOrderSetReplacesDeleteDrops() {
		DBManager db = new DBManager("test");
		db.append("one");
		db.write("two");
		int three = db.append("three");
		db.set(three, "THREE");
		assertEquals("[one, two, THREE]", db.read().toString());
		db.delete();
		assertEquals(new Vector(), new DBManager("test").read());
	}

	/**
	 * Each test calls this on its own new Menu, so items and chosen belong to that test alone.
	 */
	Menu menu(Menu menu) {
		for (int i = 0; i < 3; i++) {
			items[i] = new MenuItem("item" + i, 0xffffff, 0x888888, 0);
			menu.add(items[i]);
		}
		menu.setListener(mi -> chosen = mi);
		return menu;
	}

	@Test
	public void lineMenuStopsAtItsEndsAndSelectsToItsListener() {
		Menu line = menu(new Menu(10));
		// At index 0 a left press leaves the index at 0, and three right presses from there stop
		// at 2: the line menu does not wrap.
		line.left();
		assertEquals(0, line.index);
		line.right();
		line.right();
		line.right();
		assertEquals(2, line.index);
		line.paint(Image.createImage(100, 50).getGraphics());
		line.select();
		assertSame(line.getSelectedItem(), chosen);
		assertEquals("item2", chosen.text);
	}

	@Test
	public void gridMenuPaintsEachItemARowBelowTheLast() {
		// For a Menu built with 12 and 5, the paint gives item i the y 5 + 12 * i, so 5, 17 and
		// 29.
		Menu grid = menu(new Menu(12, 5));
		grid.paint(Image.createImage(100, 80).getGraphics());
		for (int i = 0; i < 3; i++) {
			assertEquals(5 + 12 * i, items[i].y);
		}
	}
}
