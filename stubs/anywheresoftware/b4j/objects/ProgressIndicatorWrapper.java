// Stand-in for the B4J runtime's ProgressIndicatorWrapper: only its ProgressBarWrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.ProgressBar;

public class ProgressIndicatorWrapper {
	public static class ProgressBarWrapper extends NodeWrapper<ProgressBar> {
		public void Initialize(BA ba, String eventName) {
			setObject(new ProgressBar());
		}
	}
}
