// Stand-in for the B4J runtime's Form: a stage whose scene's root is an AnchorPane.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

/**
 * initWithStage must run first, since every other method reads the stage or scene it sets.
 */
public class Form extends AbsObjectWrapper<Stage> {
	private final PaneWrapper.ConcretePaneWrapper rootPane = new PaneWrapper.ConcretePaneWrapper();

	public void initWithStage(BA ba, Stage stage, double width, double height) {
		AnchorPane root = new AnchorPane();
		stage.setScene(new Scene(root, width, height));
		setObject(stage);
		rootPane.setObject(root);
	}

	public PaneWrapper.ConcretePaneWrapper getRootPane() {
		return rootPane;
	}

	public void setWindowLeft(double left) {
		getObject().setX(left);
	}

	public void setWindowTop(double top) {
		getObject().setY(top);
	}

	public void setWindowWidth(double width) {
		getObject().setWidth(width);
	}

	public void setWindowHeight(double height) {
		getObject().setHeight(height);
	}

	public double getWidth() {
		return getObject().getScene().getWidth();
	}

	public double getHeight() {
		return getObject().getScene().getHeight();
	}

	public void Show() {
		getObject().show();
	}
}
