/*
 * Posts blog entries as carol, logged in once at the in-JVM BlogServer, and checks what the server
 * stores, what the app alerts, the shareware lock and the page the app asks the device to open.
 * Tests run in name order and share main, server and requested: the submit test posts "Hello
 * blog", which the My Page test then reads back from the server. The password "p&w+1" needs
 * escaping in a query, as the expected pw=p%26w%2B1 shows.
 */
package ixlalin;

import static ixlalin.Midlet.alert;
import static ixlalin.Midlet.commands;
import static ixlalin.Midlet.shown;
import static ixlalin.Midlet.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import blogserver.BlogServer;
import de.pritavio.GameAPI.DBManager;

/** Submit, Abort, Info and My Page, logged in at the blog server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PostTest {
	static BlogServer server;
	static MainDisplayable main;
	/**
	 * The last URL the app passed to platformRequest.
	 */
	static String requested;

	@BeforeClass
	public static void startLoggedIn() throws Exception {
		server = Midlet.server();
		Midlet.start();
		main = IxlaLin.displayable;
		assertEquals("ok", Midlet.login("carol", "p&w+1"));
		// Dismisses the login alert by putting the main canvas back.
		Midlet.show(main);
		// the device: record the page that the app asks it to show
		MicroEmulator device = MIDletBridge.getMicroEmulator();
		// Every call on the emulator goes through this proxy to the real one; a platformRequest
		// also has its URL kept in requested.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(PostTest.class.getClassLoader(),
				new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
					if (method.getName().equals("platformRequest")) {
						requested = (String) args[0];
					}
					return method.invoke(device, args);
				}));
	}

	/**
	 * With a null comment the entry screen opens empty; otherwise the comment goes through
	 * CommentDisplayable and the test waits for the entry screen to come back.
	 */
	EntryDisplayable newEntry(String comment) {
		main.commandAction(main.newEntry, main);
		EntryDisplayable entry = shown(EntryDisplayable.class);
		if (comment != null) {
			entry.commandAction(entry.addComment, entry);
			CommentDisplayable text = shown(CommentDisplayable.class);
			text.setString(comment);
			text.commandAction(text.ok, text);
			shown(EntryDisplayable.class);
		}
		return entry;
	}

	@Test
	public void abortOnTheConnectScreenShowsAbbort() throws Exception {
		EntryDisplayable entry = newEntry("stopped");
		NetDisplayable connect;
		// BlogServer.handle is synchronized on the server object, so while this block holds that
		// monitor the upload waits unanswered and Abort can be pressed mid-request.
		synchronized (server) { // the server holds its answer back
			entry.commandAction(entry.submit, entry);
			connect = shown(NetDisplayable.class);
			// Only once the connect screen reports the comment sent is its first command pressed.
			waitFor("the comment sent", () -> "Submit Comment!".equals(connect.msg));
			connect.commandAction((Command) commands(connect).firstElement(), connect);
			assertEquals("Abbort!", alert());
		}
		// Once the monitor is released the server answers; the app then reports the connection
		// closed, the alert still reads Abbort! and no post is counted.
		waitFor("the connection closed", () -> "Close Connection!".equals(connect.msg));
		assertEquals("Abbort!", alert());
		assertEquals(0, IxlaLin.posts);
		Midlet.show(main);
	}

	@Test
	public void cameraThatFailsToStartLeadsBackToTheEntry() throws Exception {
		// camera() sets camera.image, so the entry offers Add Pic; clearing it afterwards makes
		// createPlayer throw.
		Midlet.camera();
		EntryDisplayable entry = newEntry(null);
		System.clearProperty("camera.image"); // busy now
		entry.commandAction(entry.addPic, entry);
		CamDisplayable camera = shown(CamDisplayable.class);
		// The last command is OK and the first is Back; with no camera both must lead back to the
		// entry.
		camera.commandAction((Command) commands(camera).lastElement(), camera); // OK
		shown(EntryDisplayable.class);
		entry.commandAction(entry.addPic, entry);
		camera = shown(CamDisplayable.class);
		camera.commandAction((Command) commands(camera).firstElement(), camera); // Back
		shown(EntryDisplayable.class);
		Midlet.show(main);
	}

	@Test
	public void infoLoggedInNamesTheUserAndThePage() {
		main.commandAction(main.info, main);
		String info = alert();
		assertTrue(info, info.contains("You are logged in as \"carol\""));
		// The page URL carries the name and the password with & as %26 and + as %2B.
		assertTrue(info, info.contains("http://blog.example/ixlalin/blogbrowser.php?name=carol&pw=p%26w%2B1"));
		Midlet.show(main);
	}

	@Test
	public void submitPostsCommentAndPictureOnceThenHitsTheSharewareLimit() throws Exception {
		EntryDisplayable entry = newEntry(null);
		entry.commandAction(entry.submit, entry);
		// An entry with neither comment nor picture gives this alert.
		assertEquals("nothing to upload", alert());
		Midlet.show(entry);

		entry = newEntry("Hello blog");
		File picture = Midlet.camera();
		entry.commandAction(entry.addPic, entry);
		CamDisplayable camera = shown(CamDisplayable.class);
		camera.commandAction((Command) commands(camera).lastElement(), camera);
		// The snapshot arrives asynchronously, so the test polls for imagedata.
		waitFor("the snapshot", () -> IxlaLin.imagedata != null);
		shown(EntryDisplayable.class);
		entry.commandAction(entry.submit, entry);
		shown(NetDisplayable.class);
		assertTrue(alert().startsWith("entry saved"));
		// entries() returns a copy, so posted keeps its size after later posts.
		List<BlogServer.Entry> posted = server.entries("carol");
		BlogServer.Entry last = posted.get(posted.size() - 1);
		assertEquals("Hello blog", last.comment);
		// The snapshot is the picture file's bytes, so the uploaded image must match the file byte
		// for byte.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), last.image);
		assertEquals(1, IxlaLin.posts);
		// The stored record gains "locked" after name and password.
		assertEquals("[carol, p&w+1, locked]", new DBManager("mb9a").read().toString());

		Midlet.show(entry);
		entry.commandAction(entry.submit, entry);
		assertTrue(alert().startsWith("Shareware limitation"));
		// A second submit after the lock reaches the shareware alert and the server keeps the same
		// count.
		assertEquals(posted.size(), server.entries("carol").size());

		// startApp reads the locked record, and the test expects posts to read 2 after it.
		IxlaLin.instance.startApp();
		assertEquals("the restart reads the locked record", 2, IxlaLin.posts);
		Midlet.show(IxlaLin.displayable);
		// Later tests use the displayable that the restart left in IxlaLin.displayable.
		main = IxlaLin.displayable;
	}

	@Test
	public void visitMyPageShowsThePostedComment() throws Exception {
		main.commandAction(main.mypage, main);
		// My Page passes the page URL to platformRequest, which the proxy caught.
		assertEquals("http://blog.example/ixlalin/blogbrowser.php?name=carol&pw=p%26w%2B1", requested);
		// Opening that URL in this JVM goes through the proxy to BlogServer, whose page is one
		// line holding the comment in a paragraph.
		try (Scanner page = new Scanner(new URL(requested).openStream(), "UTF-8")) {
			assertTrue(page.nextLine().contains("<p>Hello blog</p>"));
		}
	}
}
