// Stand-in for the B4J runtime's ButtonWrapper and RadioButtonWrapper.
package anywheresoftware.b4j.objects;

import javafx.scene.control.ButtonBase;
import javafx.scene.control.RadioButton;

public class ButtonWrapper extends NodeWrapper<ButtonBase> {
	public String getText() {
		return getObject().getText();
	}

	/**
	 * getSelected casts, so the wrapped button must be a JavaFX RadioButton.
	 */
	public static class RadioButtonWrapper extends ButtonWrapper {
		public boolean getSelected() {
			return ((RadioButton) getObject()).isSelected();
		}
	}
}
