// Stand-in for the B4J runtime's B4XViewWrapper: only its XUI dialogs, shown with JavaFX alerts.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Window;

public class B4XViewWrapper {
	public static class XUI {
		public static void MsgboxAsync(BA ba, String message, String title) {
			Alert alert = new Alert(Alert.AlertType.INFORMATION, message);
			alert.setTitle(title);
			alert.setHeaderText(null);
			show(alert);
		}

		// shows the dialog and raises msgbox_result from it with -1 (positive), -2 (negative) or -3 (cancel);
		// an empty text means no such button
		public static Object Msgbox2Async(BA ba, String message, String title, String positive, String cancel, String negative, Image icon) {
			Alert alert = new Alert(Alert.AlertType.CONFIRMATION, message);
			alert.setTitle(title);
			alert.setHeaderText(null);
			alert.getButtonTypes().clear();
			String[] texts = {positive, cancel, negative};
			ButtonData[] kinds = {ButtonData.YES, ButtonData.CANCEL_CLOSE, ButtonData.NO};
			for (int i = 0; i < 3; i++) {
				if (!texts[i].equals("")) {
					alert.getButtonTypes().add(new ButtonType(texts[i], kinds[i]));
				}
			}
			alert.setOnHidden(e -> {
				ButtonData kind = alert.getResult() == null ? ButtonData.CANCEL_CLOSE : alert.getResult().getButtonData();
				int result = kind == ButtonData.YES ? -1 : kind == ButtonData.NO ? -2 : -3;
				ba.raiseEvent(alert, "msgbox_result", result);
			});
			show(alert);
			return alert;
		}

		// the dialogs are asynchronous: the program's window stays usable while one is open, and it is kept in front
		private static void show(Alert alert) {
			alert.initModality(Modality.NONE);
			alert.initOwner(Window.getWindows().get(0));
			alert.show();
		}
	}
}
