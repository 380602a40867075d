// Stand-in for the B4J runtime's JFX: pictures from a folder and the primary screen's bounds.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;
import javafx.scene.image.Image;
import javafx.stage.Screen;

public class JFX {
	public static ImageViewWrapper.ImageWrapper LoadImage(String dir, String fileName) throws Exception {
		Image image = new Image(File.Resolve(dir, fileName).toURI().toString());
		// Loading is synchronous here, so a failed load is known at once and thrown.
		if (image.isError()) {
			throw image.getException();
		}
		ImageViewWrapper.ImageWrapper wrapper = new ImageViewWrapper.ImageWrapper();
		wrapper.setObject(image);
		return wrapper;
	}

	public static ScreenWrapper getPrimaryScreen() {
		ScreenWrapper screen = new ScreenWrapper();
		screen.setObject(Screen.getPrimary());
		return screen;
	}

	/**
	 * Visual bounds leave out taskbars.
	 */
	public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
		public double getMinX() {
			return getObject().getVisualBounds().getMinX();
		}

		public double getMaxX() {
			return getObject().getVisualBounds().getMaxX();
		}

		public double getMinY() {
			return getObject().getVisualBounds().getMinY();
		}

		public double getMaxY() {
			return getObject().getVisualBounds().getMaxY();
		}
	}
}
