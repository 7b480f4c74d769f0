/*
 * Runs the midlet without a server or login: the main canvas's commands and its red unregistered
 * mark, Info's unregistered text, New Entry with a comment and a camera picture, an entry screen
 * built without a camera, and Quit. Tests run in name order and share one midlet, so
 * quitDestroysTheMidlet runs last, after every other test has used it.
 */
package ixlalin;

import static ixlalin.Midlet.alert;
import static ixlalin.Midlet.commands;
import static ixlalin.Midlet.current;
import static ixlalin.Midlet.shown;
import static ixlalin.Midlet.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start, New Entry with Add Comment and Add Pic, Info and Quit: the jobs without a server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	static MainDisplayable main;

	@BeforeClass
	public static void start() {
		Midlet.start();
		main = IxlaLin.displayable;
	}

	@Test
	public void infoShowsTheUnregisteredText() {
		main.commandAction(main.info, main);
		// While not registered, Info's alert is exactly Config.Info_unreg_txt.
		assertEquals(Config.Info_unreg_txt, alert());
		Midlet.show(main);
	}

	@Test
	public void mainCanvasOffersLoginAndPaintsUnregistered() throws Exception {
		assertFalse(Config.registered);
		Vector commands = commands(main);
		assertTrue(commands.contains(main.register) && commands.contains(main.buy) && commands.contains(main.info)
				&& commands.contains(main.quit));
		// Unregistered, the canvas offers neither New Entry nor My Page.
		assertFalse(commands.contains(main.newEntry) || commands.contains(main.mypage));
		Image screen = Image.createImage(main.getWidth(), main.getHeight());
		main.paint(screen.getGraphics());
		// Holds the top 20 rows of pixels; getRGB fills them with scan length equal to the width.
		int[] top = new int[main.getWidth() * 20];
		screen.getRGB(top, 0, main.getWidth(), 0, 0, main.getWidth(), 20);
		boolean red = false;
		for (int i = 0; i < top.length; i++) {
			// The mask drops alpha, so any pixel of pure red 0xff0000 counts.
			red |= (top[i] & 0xffffff) == 0xff0000;
		}
		assertTrue("red \"unregistered\" on top", red);
	}

	@Test
	public void newEntryTakesACommentAndACameraPicture() throws Exception {
		// Writes a 40 by 30 PNG and names it in camera.image, so the device has a camera.
		File picture = Midlet.camera();
		main.commandAction(main.newEntry, main);
		EntryDisplayable entry = shown(EntryDisplayable.class);
		// The entry screen shown is the same object kept in IxlaLin.ed.
		assertSame(IxlaLin.ed, entry);
		assertTrue(commands(entry).contains(entry.addPic));

		entry.commandAction(entry.addComment, entry);
		CommentDisplayable comment = shown(CommentDisplayable.class);
		comment.setString("Hello blog");
		comment.commandAction(comment.ok, comment);
		// OK keeps the comment in IxlaLin.comments and shows it as the label of imageItem1.
		assertEquals("Hello blog", IxlaLin.comments);
		assertEquals("Hello blog", entry.imageItem1.getLabel());
		assertSame(entry, shown(EntryDisplayable.class));

		entry.commandAction(entry.addPic, entry);
		CamDisplayable camera = shown(CamDisplayable.class);
		// FIRE on the camera canvas takes the snapshot; the test then waits for the entry screen
		// to return.
		camera.keyPressed(camera.getKeyCode(Canvas.FIRE));
		waitFor("the snapshot", () -> current() == entry);
		// The snapshot bytes are the picture file's bytes.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), IxlaLin.imagedata);
		assertNotNull(entry.imageItem1.getImage());
	}

	@Test
	public void newEntryWithoutCameraIsBuiltWithoutAddPic() throws Exception {
		// With camera.image cleared there is no camera, and an entry screen built then is expected
		// to offer Submit and Back but not Add Pic.
		System.clearProperty("camera.image");
		EntryDisplayable entry = new EntryDisplayable();
		assertFalse(commands(entry).contains(entry.addPic));
		assertTrue(commands(entry).contains(entry.submit) && commands(entry).contains(entry.back));
		assertNotNull(entry.network);
	}

	@Test
	public void quitDestroysTheMidlet() {
		main.commandAction(main.quit, main);
		// Quit destroys the midlet, which clears IxlaLin.instance.
		assertNull(IxlaLin.instance);
	}
}
