/*
 * Shows main's picview picture in a new window the size of the primary screen. _process_globals
 * creates the shared form and image view once. Each _show call then initialises that form on a
 * fresh Stage and puts a new ImageView of the same Image into its root pane.
 */
package b4j.example;

import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

public class zoomimg {
	public static Form _frm = null;
	public static ImageViewWrapper _zoomview = null;

	public static String _process_globals() throws Exception {
		_frm = new Form();
		_zoomview = new ImageViewWrapper();
		return "";
	}

	// opens a window with picview's picture enlarged to the screen
	public static String _show() throws Exception {
		// The span of the screen bounds, so a screen from 0 to 1920 gives a width of 1920.
		double width = JFX.getPrimaryScreen().getMaxX() - JFX.getPrimaryScreen().getMinX();
		double height = JFX.getPrimaryScreen().getMaxY() - JFX.getPrimaryScreen().getMinY();
		_frm.initWithStage(main.ba, new Stage(), width, height);
		_zoomview.setObject(new ImageView(main._picview.getObject().getImage()));
		_zoomview.getObject().setPreserveRatio(true);
		_zoomview.setWidth(width);
		_zoomview.setHeight(height);
		_frm.getRootPane().getObject().getChildren().add(_zoomview.getObject());
		_frm.Show();
		return "";
	}
}
