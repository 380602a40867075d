/*
 * Checks the start screen and the timers that follow it. The form fills the primary screen's
 * visual bounds under the splash image until that image is clicked, and the two paths are read
 * from the drv.txt that Ui.start writes. The date label shows the Persian-calendar date in Persian
 * digits, and the tests also cover the clock label, the four-second toast and the bell views.
 */
package b4j.example;

import static b4j.example.Ui.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalTime;

import org.junit.jupiter.api.Test;

import com.ibm.icu.util.PersianCalendar;

import javafx.stage.Screen;

class StartTest {
	@Test
	void startFillsTheScreenUnderTheSplashAndReadsThePaths() throws Exception {
		Ui.start();
		assertEquals(Screen.getPrimary().getVisualBounds().getWidth(), fx(() -> main._form.getObject().getWidth()));
		assertEquals(fx(() -> main._form.getWidth()), fx(() -> main._imageview26.getObject().getFitWidth()));
		assertTrue(fx(() -> main._imageview26.getVisible() && main._button5.getVisible()));
		Ui.click(main._imageview26.getObject());
		assertFalse(fx(() -> main._imageview26.getVisible()));
		assertEquals("d:\\cbis\\", main._cbispath);
		assertEquals("d:\\license\\", main._licensepath);
		assertEquals(fx(main::_persiandate), fx(() -> main._datel.getText()));
		// The label must be four, two and two digits from U+06F0 to U+06F9, separated by slashes.
		assertTrue(fx(() -> main._datel.getText()).matches("[\u06f0-\u06f9]{4}/[\u06f0-\u06f9]{2}/[\u06f0-\u06f9]{2}"));
		// _tolatindigits maps those digits back, so the first five characters equal the ICU
		// Persian year followed by a slash.
		assertEquals(new PersianCalendar().get(PersianCalendar.YEAR) + "/", main._tolatindigits(fx(() -> main._datel.getText())).substring(0, 5));
	}

	@Test
	void clockFollowsTheTime() throws Exception {
		Ui.run(() -> {
			main._timel.setText("");
			return null;
		});
		// The label is blanked first, so a non-empty label within three seconds shows the clock
		// has ticked.
		Ui.waitUntil(() -> !main._timel.getText().isEmpty(), 3);
		LocalTime now = LocalTime.now();
		// The expected text is the two-digit hour and minute separated by " : ".
		assertEquals(String.format("%02d : %02d", now.getHour(), now.getMinute()), fx(() -> main._timel.getText()));
	}

	@Test
	void toastHidesAfterFourSecondsAndBellViewsHideWhenClicked() throws Exception {
		assertEquals("x", Ui.toast(() -> main._toast("x")));
		Thread.sleep(3000);
		assertTrue(fx(() -> main._toast_pane.getVisible()));
		// The toast is still visible at three seconds and gone by six, which brackets a
		// four-second hide.
		Ui.waitUntil(() -> !main._toast_pane.getVisible(), 3);
		Ui.click(main._bellimage.getObject());
		assertFalse(fx(() -> main._bellimage.getVisible() || main._bell_labe.getVisible()));
		Ui.run(() -> {
			main._bell_view.getItems().Add("new");
			Ui.press("bell_button");
			return null;
		});
		assertFalse(fx(() -> main._bell_pane.getVisible()));
		assertEquals(0, fx(() -> main._bell_view.getItems().getSize()));
	}
}
