// Stand-in for the B4J runtime's NodeWrapper: the members of a JavaFX node that the program calls.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {
	public void setVisible(boolean visible) {
		getObject().setVisible(visible);
	}

	public boolean getVisible() {
		return getObject().isVisible();
	}

	public void setEnabled(boolean enabled) {
		getObject().setDisable(!enabled);
	}

	public void setLeft(double left) {
		getObject().setLayoutX(left);
	}

	public void setTop(double top) {
		getObject().setLayoutY(top);
	}

	public ImageViewWrapper.ImageWrapper Snapshot() {
		ImageViewWrapper.ImageWrapper image = new ImageViewWrapper.ImageWrapper();
		image.setObject(getObject().snapshot(null, null));
		return image;
	}

	/**
	 * Empty, unlike B4J's MouseEvent, which exposes position, click count and buttons.
	 */
	public static class MouseEventWrapper extends AbsObjectWrapper<MouseEvent> {
	}
}
