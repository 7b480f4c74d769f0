/*
 * Logs in through the main canvas's login screen against the BlogServer, which runs in this JVM as
 * the emulator's HTTP proxy. The tests check the alert text, Config.registered, Network.login and
 * Network.passwort, the records stored under "mb9a" and the commands the main canvas offers. They
 * run in name order and share one midlet and server, so the empty-password test sees nothing
 * stored and the restart test builds on alice's login.
 */
package ixlalin;

import static ixlalin.Midlet.commands;
import static ixlalin.Midlet.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import de.pritavio.GameAPI.DBManager;

/** Login at the blog server stand-in, and the restart with the stored login. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

	@BeforeClass
	public static void start() throws Exception {
		Midlet.server();
		Midlet.start();
	}

	/**
	 * Reads back the store the app keeps its login in; after a login it holds the name, then the
	 * password.
	 */
	static Vector stored() {
		return new DBManager("mb9a").read();
	}

	@Test
	public void emptyPasswordAsksForBothAndSendsNothing() {
		assertEquals("Enter a user name and a password!", login("alice", ""));
		// No login is kept, so Network.login stays null and Config.registered stays false.
		assertNull(Network.login);
		assertFalse(Config.registered);
		// Puts the main canvas back, as dismissing the alert would, so the next test starts from
		// it.
		Midlet.show(IxlaLin.displayable);
	}

	@Test
	public void loginRegistersStoresAndComesBackAfterRestart() throws Exception {
		assertEquals("ok", login("alice", "secret"));
		assertTrue(Config.registered);
		assertEquals("[alice, secret]", stored().toString());
		MainDisplayable main = IxlaLin.displayable;
		assertTrue(commands(main).contains(main.newEntry) && commands(main).contains(main.mypage));
		assertFalse(commands(main).contains(main.register));

		// Clears the login held in memory; startApp must then restore it from the stored record.
		Network.login = null;
		Config.registered = false;
		IxlaLin.instance.startApp();
		assertTrue(Config.registered);
		assertEquals("alice", Network.login);
		assertEquals("secret", Network.passwort);
		assertTrue(commands(IxlaLin.displayable).contains(IxlaLin.displayable.newEntry));
		Midlet.show(IxlaLin.displayable);
	}

	@Test
	public void refusedLoginShowsTheServersLineAndStoresNothing() throws Exception {
		// Registers bob with the server directly; the first byte read is the 'o' of "ok".
		try (InputStream taken = new URL("http://upload.example/ixlalin/register.php?name=bob&pw=one").openStream()) {
			assertEquals('o', taken.read());
		}
		Vector before = stored();
		assertEquals("name bob is taken", login("bob", "two"));
		// The refused login leaves the stored records as they were before it.
		assertEquals(before, stored());
	}
}
