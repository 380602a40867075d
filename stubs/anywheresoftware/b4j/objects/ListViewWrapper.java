// Stand-in for the B4J runtime's ListViewWrapper: its items are a List over the view's own items.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ListView;

public class ListViewWrapper extends NodeWrapper<ListView<Object>> {
	public List getItems() {
		List items = new List();
		items.setObject(getObject().getItems());
		return items;
	}
}
