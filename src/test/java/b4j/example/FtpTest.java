/*
 * Checks main's FTP-driven screens against the FTP server that Servers builds over ftpRoot: the
 * user list fetched at start, signing in, the new-VIN list refreshed by timer1, archive search,
 * deleting an entry and writing messages. Ui keeps a single server for every test class. Any test
 * that stops the server therefore builds and starts a new one on the same root in finally, and
 * stores it back in Ui.ftp.
 */
package b4j.example;

import static b4j.example.Ui.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.Servers;

class FtpTest {
	@Test
	void usersAreFetchedAtStartAndTheToastTellsWhenTheServerIsDown() throws Exception {
		Ui.start();
		// The first accounts entry is the user name and password joined by a space, the same pair
		// that signIn enters.
		assertEquals("ahmadi 1234", fx(() -> main._accounts.Get(0)));
		Ui.ftp.stop();
		try {
			assertEquals("\u0645\u0634\u06a9\u0644 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 ",
					Ui.toast(main::_requestusers));
		} finally {
			Ui.ftp = Servers.ftp(Ui.ftpRoot.toFile());
			Ui.ftp.start();
		}
	}

	@Test
	void signInChecksTheUsersListThenShowsTheNewVins() throws Exception {
		Ui.run(() -> {
			// Both are hidden first, so the check after the wrong password shows the failed
			// sign-in did not reveal them.
			main._listview2.setVisible(false);
			main._button1.setVisible(false);
			main._user.setText("ahmadi");
			main._pass.setText("wrong");
			Ui.press("button5");
			return null;
		});
		assertEquals("\u06a9\u0627\u0631\u0628\u0631 \u0634\u0646\u0627\u062e\u062a\u0647 \u0634\u062f\u0647 \u0646\u06cc\u0633\u062a", Ui.answer(null));
		assertFalse(fx(() -> main._listview2.getVisible() || main._button1.getVisible()));
		Ui.signIn();
		assertTrue(fx(() -> main._listview2.getVisible() && main._button1.getVisible() && main._textfield1.getVisible()));
		// A good sign-in fills listview1 from ins/newvin on the server, including an entry copied
		// from stubs/ftp.
		Ui.waitUntil(() -> main._listview1.getObject().getItems().contains("0935_NAAP13FE5KJ654321"));
	}

	@Test
	void newVinsRefreshEveryTwentySecondsAndSelectingOneSetsTheVin() throws Exception {
		Ui.signIn();
		Ui.waitUntil(() -> main._listview1.getObject().getItems().contains(Ui.ENTRY));
		Thread.sleep(1000);
		Files.write(Ui.ftpRoot.resolve("ins/newvin/0936_NAAX99ZZ1LM000111"), new byte[0]);
		// The file is written after the list's first load, and the pause shows it is not picked up
		// at once. The 25-second wait then covers one 20-second refresh.
		Thread.sleep(1000);
		assertFalse(fx(() -> main._listview1.getObject().getItems().contains("0936_NAAX99ZZ1LM000111")));
		Ui.waitUntil(() -> main._listview1.getObject().getItems().contains("0936_NAAX99ZZ1LM000111"), 25);
		Ui.run(() -> {
			main._listview1.getObject().getSelectionModel().select("0936_NAAX99ZZ1LM000111");
			return null;
		});
		assertEquals("0936_NAAX99ZZ1LM000111", fx(() -> main._label11.getText()));
		// Selecting an entry puts its full name in label11 and the part after the underscore, the
		// VIN, in label2.
		assertEquals("NAAX99ZZ1LM000111", fx(() -> main._label2.getText()));
	}

	@Test
	void listingsThatKeepFailingLeadToTheToastAndAReconnect() throws Exception {
		Ui.signIn();
		Ui.waitUntil(() -> main._listview1.getObject().getItems().contains(Ui.ENTRY));
		Ui.ftp.stop();
		Ui.run(() -> {
			main._ftp.Close(); // the line drops with the server
			// try_no is reset and the toast hidden so the run of failures starts at zero and only
			// a new toast counts.
			main._try_no = 0;
			main._toast_pane.setVisible(false);
			return null;
		});
		try {
			// the sixth failure in a row shows the toast; timer1's own ticks may bring it sooner
			for (int ticks = 0; ticks < 9 && !fx(() -> main._toast_pane.getVisible()); ticks++) {
				// timer1_tick is called by hand every half second, at most nine times, to reach
				// six failures without waiting on the timer.
				Ui.run(main::_timer1_tick);
				Thread.sleep(500);
			}
			Ui.waitUntil(() -> main._toast_pane.getVisible());
			assertTrue(fx(() -> main._toast_label.getText()).endsWith("4217"));
		} finally {
			Ui.ftp = Servers.ftp(Ui.ftpRoot.toFile());
			Ui.ftp.start();
		}
		Ui.run(() -> {
			main._listview1.getObject().getItems().clear();
			// With the server back, the list is cleared and ticked once, so the entry reappearing
			// shows the program reconnected.
			return main._timer1_tick();
		});
		Ui.waitUntil(() -> main._listview1.getObject().getItems().contains(Ui.ENTRY));
	}

	@Test
	void searchListsTheArchivesStartingWithTheText() throws Exception {
		Ui.signIn();
		Ui.run(() -> {
			main._textfield1.setText("NAAM");
			Ui.press("button3");
			return null;
		});
		// The search answer comes back asynchronously, so the list is polled. After searching
		// again with an empty field, the VIN is checked straight after the call and is still
		// listed.
		Ui.waitUntil(() -> main._listview2.getObject().getItems().contains(Ui.VIN));
		Ui.run(() -> {
			main._textfield1.setText("");
			return main._button3_click();
		});
		assertTrue(fx(() -> main._listview2.getObject().getItems().contains(Ui.VIN)));
		Ui.run(() -> {
			// label2 is blanked so that the check below shows selecting in listview2 is what sets
			// it.
			main._label2.setText("");
			main._listview2.getObject().getSelectionModel().select(Ui.VIN);
			return null;
		});
		assertEquals(Ui.VIN, fx(() -> main._label2.getText()));
	}

	@Test
	void deleteRemovesTheEntryOnlyWhenConfirmed() throws Exception {
		Path entry = Ui.ftpRoot.resolve("ins/newvin/0935_NAAP13FE5KJ654321");
		Ui.signIn();
		Ui.waitUntil(() -> main._listview1.getObject().getItems().contains(entry.getFileName().toString()));
		Ui.run(() -> {
			main._listview1.getObject().getSelectionModel().select(entry.getFileName().toString());
			Ui.press("button2");
			return null;
		});
		Ui.answer("\u062e\u06cc\u0631");
		// This is the same text as ApproveTest's NO. The pause gives a delete time to happen
		// before checking that none did.
		Thread.sleep(1000);
		assertTrue(Files.exists(entry));
		Ui.fire("button2");
		Ui.answer("\u0628\u0644\u0647");
		Ui.waitUntil(() -> !Files.exists(entry));
	}

	@Test
	void messagesAreWrittenAndUploaded() throws Exception {
		Ui.openVehicle();
		Ui.run(() -> {
			Ui.press("button7");
			Ui.press("button12");
			return null;
		});
		assertTrue(fx(() -> main._pane4.getVisible()));
		// After button7 and button12, pane4 is open and textfield3 holds button12's own text.
		assertEquals(fx(() -> main._button12.getText()), fx(() -> main._textfield3.getText()));
		assertEquals("\u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", Ui.toast(() -> Ui.press("button9")));
		String message = Files.readString(Ui.license.resolve("m0912.txt"));
		// button9 writes m0912.txt in the license folder starting with 3, 0912, two spaces and the
		// shown date. It then uploads the same text to ins/insmess.
		assertTrue(message.startsWith("3 0912  " + fx(() -> main._datel.getText())), message);
		assertEquals(message, Files.readString(Ui.ftpRoot.resolve("ins/insmess/m0912.txt")));
		Ui.fire("button10");
		assertFalse(fx(() -> main._pane4.getVisible()));
	}
}
