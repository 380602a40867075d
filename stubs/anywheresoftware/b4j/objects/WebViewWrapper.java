// Stand-in for the B4J runtime's WebViewWrapper.
package anywheresoftware.b4j.objects;

import javafx.scene.web.WebView;

public class WebViewWrapper extends NodeWrapper<WebView> {
	public void LoadUrl(String url) {
		getObject().getEngine().load(url);
	}
}
