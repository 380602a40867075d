// Stand-in for the B4J runtime's PaneWrapper: LoadLayout loads Files/<name>.fxml from the class path, sets each
// node with an fx:id into the program's field _<id> and raises <id>_click, <id>_selectedindexchanged or
// <id>_mouseclicked from it.
package anywheresoftware.b4j.objects;

import java.util.Map;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

public class PaneWrapper<T extends Pane> extends NodeWrapper<T> {
	@SuppressWarnings("unchecked")
	public void LoadLayout(BA ba, String layoutFile) throws Exception {
		FXMLLoader loader = new FXMLLoader(PaneWrapper.class.getResource("/Files/" + layoutFile + ".fxml"));
		Node layout = loader.load();
		Class<?> program = Class.forName(ba.className);
		for (Map.Entry<String, Object> entry : loader.getNamespace().entrySet()) {
			String id = entry.getKey();
			if (!(entry.getValue() instanceof Node)) {
				continue;
			}
			Node node = (Node) entry.getValue();
			try {
				((AbsObjectWrapper<Node>) program.getField("_" + id).get(null)).setObject(node);
			} catch (NoSuchFieldException e) {
				// a view that the program does not name
			}
			if (node instanceof ButtonBase) {
				((ButtonBase) node).setOnAction(e -> ba.raiseEvent(node, id + "_click"));
			} else if (node instanceof ListView) {
				((ListView<?>) node).getSelectionModel().selectedIndexProperty()
						.addListener((o, before, index) -> ba.raiseEvent(node, id + "_selectedindexchanged", index.intValue()));
			} else {
				node.addEventHandler(MouseEvent.MOUSE_CLICKED, e -> {
					NodeWrapper.MouseEventWrapper event = new NodeWrapper.MouseEventWrapper();
					event.setObject(e);
					ba.raiseEvent(node, id + "_mouseclicked", event);
				});
			}
		}
		getObject().getChildren().add(layout);
	}

	public static class ConcretePaneWrapper extends PaneWrapper<Pane> {
	}
}
