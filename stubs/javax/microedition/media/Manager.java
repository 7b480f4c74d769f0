/*
 * Stand-in for the device camera: replaces the emulator's javax.microedition.media.Manager,
 * whose createPlayer answers null. There is a camera when the system property camera.image
 * names a readable picture file; its snapshot is that file's bytes, read when it is taken.
 * Only what ixlalin.Camera calls.
 */
package javax.microedition.media;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.microedition.media.control.VideoControl;

public final class Manager {

	private static File camera() {
		String name = System.getProperty("camera.image");
		return name != null && new File(name).canRead() ? new File(name) : null;
	}

	/**
	 * contentType is ignored here, so any type gets "capture" when a camera exists; the MMAPI
	 * Manager lists only the protocols for the given type, or all of them for null.
	 */
	public static String[] getSupportedProtocols(String contentType) {
		return camera() == null ? new String[0] : new String[] {"capture"};
	}

	public static Player createPlayer(String locator) throws IOException, MediaException {
		File image = camera();
		if (image == null || !"capture://video".equals(locator)) {
			throw new MediaException("no player for " + locator);
		}
		return new CameraPlayer(image);
	}

	static class CameraPlayer implements Player, VideoControl {
		private final File image;
		private int state = UNREALIZED;

		CameraPlayer(File image) {
			this.image = image;
		}

		/**
		 * imageType is ignored and the file's bytes come back as stored, whereas in MMAPI it
		 * selects the snapshot's format, with null meaning the default format.
		 */
		public byte[] getSnapshot(String imageType) throws MediaException {
			try {
				return Files.readAllBytes(image.toPath());
			} catch (IOException e) {
				throw new MediaException(e.toString());
			}
		}

		public Control getControl(String controlType) {
			return controlType.endsWith("VideoControl") ? this : null;
		}

		public Control[] getControls() {
			return new Control[] {this};
		}

		public void realize() {
			if (state == UNREALIZED) state = REALIZED;
		}

		public void prefetch() {
			realize();
			if (state == REALIZED) state = PREFETCHED;
		}

		public void start() {
			prefetch();
			state = STARTED;
		}

		public void stop() {
			if (state == STARTED) state = PREFETCHED;
		}

		public void deallocate() {
			if (state == PREFETCHED) state = REALIZED;
		}

		public void close() {
			state = CLOSED;
		}

		public int getState() {
			return state;
		}

		public Object initDisplayMode(int mode, Object arg) {
			return null;
		}

		public void setDisplayLocation(int x, int y) {
		}

		public void setDisplaySize(int width, int height) {
		}

		public void setVisible(boolean visible) {
		}

		public long setMediaTime(long now) {
			return 0;
		}

		public long getMediaTime() {
			return TIME_UNKNOWN;
		}

		public long getDuration() {
			return TIME_UNKNOWN;
		}

		public String getContentType() {
			return "video/x-capture";
		}

		public void setLoopCount(int count) {
		}

		public void addPlayerListener(PlayerListener playerListener) {
		}

		public void removePlayerListener(PlayerListener playerListener) {
		}
	}
}
