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

/** Starts IxlaLin in MicroEmulator's Headless device, in this JVM, and reads what it shows. */
class Midlet {

	static void start() {
		Headless.main(new String[] {"--usesystemclassloader", "ixlalin.IxlaLin"});
		waitFor("the main canvas", () -> IxlaLin.display != null && IxlaLin.display.getCurrent() == IxlaLin.displayable);
	}

	static void waitFor(String what, BooleanSupplier condition) {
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

	/** back to the main canvas, as when a user dismisses an alert */
	static void dismiss() {
		IxlaLin.display.setCurrent(IxlaLin.displayable);
		waitFor("the main canvas", () -> current() == IxlaLin.displayable);
	}

	/** the commands the device offers on a screen */
	static Vector commands(Displayable displayable) throws Exception {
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
		System.setProperty("camera.image", file.getPath());
		return file;
	}
}
