package ixlalin;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

import blogserver.BlogServer;

/** Starts IxlaLin in MicroEmulator's Headless device, in this JVM, and reads what it shows. */
class Midlet {

	static void start() {
		Headless.main(new String[] {"--usesystemclassloader", "ixlalin.IxlaLin"});
		// Headless returns before the MIDlet shows its canvas, so wait until the display has it.
		waitFor("the main canvas", () -> IxlaLin.display != null && IxlaLin.display.getCurrent() == IxlaLin.displayable);
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// Polls every 20 ms for up to 20 s; a condition never met fails the test with its name.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static Displayable current() {
		return IxlaLin.display.getCurrent();
	}

	/** the screen of that type, once the display shows one (setCurrent is queued) */
	static <T> T shown(Class<T> type) {
		waitFor("a " + type.getSimpleName(), () -> type.isInstance(current()));
		return type.cast(current());
	}

	/** the text of the alert on the screen, once one is there */
	static String alert() {
		return shown(Alert.class).getString();
	}

	/** back to a screen, as when a user dismisses an alert */
	static void show(Displayable screen) {
		IxlaLin.display.setCurrent(screen);
		waitFor("the screen back", () -> current() == screen);
	}

	/** the blog server stand-in in this JVM, reached as the emulator's HTTP proxy */
	static BlogServer server() throws Exception {
		// Port 0 lets the system pick a free port, which port() reads back.
		BlogServer server = new BlogServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Login on the main canvas: the text of the alert that ends it */
	static String login(String name, String password) {
		MainDisplayable main = IxlaLin.displayable;
		// Register opens the RegDisplayable that holds the two fields.
		main.commandAction(main.register, main);
		RegDisplayable login = shown(RegDisplayable.class);
		login.nameField.setString(name);
		login.pwField.setString(password);
		login.commandAction(login.ok, login);
		return alert();
	}

	/** the commands the device offers on a screen */
	static Vector commands(Displayable displayable) throws Exception {
		// getCommands is not public on Displayable, so it is reached by reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		return (Vector) commands.invoke(displayable);
	}

	/** a picture for the camera stand-in: camera.image names it */
	static File camera() throws Exception {
		File file = File.createTempFile("camera", ".png");
		file.deleteOnExit();
		BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		picture.setRGB(5, 5, 0x00ff00);
		ImageIO.write(picture, "png", file);
		// The camera stub reads this property on each call, so clearing it takes the camera away.
		System.setProperty("camera.image", file.getPath());
		return file;
	}
}
