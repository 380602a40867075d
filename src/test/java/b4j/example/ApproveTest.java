/*
 * Drives main's approval flow end to end. Each test opens the sample vehicle through Ui, enters
 * the inspection value, presses one of the approve buttons and answers the confirmation dialog. It
 * then checks the saved card image, 1.txt, the approval the web server records, the FTP folders,
 * the helper's log and the toast. Servers.approvals is shared by all tests, so each test takes a
 * count before it acts and finds its own entry by that index.
 */
package b4j.example;

import static b4j.example.Ui.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import standin.Servers;

class ApproveTest {
	/**
	 * These are the dialog's button texts; answer compares them exactly with each ButtonType's
	 * text.
	 */
	static final String YES = "\u0628\u0644\u0647", NO = "\u062e\u06cc\u0631";
	final Path card = Ui.license.resolve(Ui.VIN + ".jpg");

	// opens the vehicle, enters the inspection value and presses the approve button
	void approve(String button, String value) throws Exception {
		Ui.openVehicle();
		// Deleting the card first means any card found afterwards was written by this approval.
		Files.deleteIfExists(card);
		Ui.run(() -> {
			main._textfield2.setText(value);
			return Ui.press(button);
		});
	}

	int approvals() {
		// The size is read under the list's own lock, which is the lock registered also reads
		// through.
		synchronized (Servers.approvals) {
			return Servers.approvals.size();
		}
	}

	// waits until this test's own approval is registered, so that none lands in the next test's count
	Map<String, String> registered(int before) throws Exception {
		// The wait is for exactly one more entry. With before = 3, this test's approval is the one
		// at index 3.
		Ui.waitUntil(() -> approvals() == before + 1);
		Map<String, String> approval = Servers.approvals.get(before);
		assertEquals(Ui.VIN, approval.get("vin"));
		return approval;
	}

	@Test
	void anEmptyInspectionValueOnlyShowsTheMessageBox() throws Exception {
		approve("button4", "");
		assertEquals("\u0642\u06cc\u0645\u062a \u06a9\u0627\u0631\u0634\u0646\u0627\u0633\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f", Ui.answer(null));
		// An empty value stops at the message box: the approval pane stays hidden and no dialog is
		// left open once the box is closed.
		assertFalse(fx(() -> main._pane2.getVisible()));
		assertTrue(Ui.noDialog());
	}

	@Test
	void approveSavesTheCardRegistersTheVehicleAndSendsTheMessage() throws Exception {
		int before = approvals();
		Ui.openVehicle();
		// Clicking imageview2 before approving puts 2.jpg into licimage, which the next assertions
		// check.
		Ui.click(main._imageview2.getObject());
		approve("button4", "3000000");
		assertTrue(fx(() -> main._licimage.getObject().getImage().getUrl()).endsWith("d:/cbis/2.jpg"));
		assertEquals("3000000", fx(() -> main._lblp2.getText()));
		Ui.answer(YES);
		assertTrue(ImageIO.read(card.toFile()).getWidth() > 0);
		// 1.txt gets three CRLF-ended lines: the VIN with the 0912 from the entry name, the card's
		// full path, and the card's file name.
		assertEquals("NAAM01CA9JK123456 0912\r\nd:\\license\\" + Ui.VIN + ".jpg\r\n" + Ui.VIN + ".jpg\r\n",
				Files.readString(Ui.license.resolve("1.txt")));
		Map<String, String> approval = registered(before);
		assertEquals("ahmadi", approval.get("user"));
		assertEquals("1405/09/26", approval.get("send_date"));
		// The entry leaves ins/newvin and the message file appears in ins/insmess asynchronously,
		// so both are polled rather than asserted.
		Ui.waitUntil(() -> !Files.exists(Ui.ftpRoot.resolve("ins/newvin/" + Ui.ENTRY)));
		Ui.waitUntil(() -> Files.exists(Ui.ftpRoot.resolve("ins/insmess/m0912.txt")));
		Ui.waitUntil(() -> Ui.read(Ui.license.resolve("helper.log")).contains("1.txt: NAAM01CA9JK123456 0912"));
		assertTrue(Ui.noDialog());
	}

	@Test
	void approveWithPhotoAlsoUploadsTheCardToThePhoneFolder() throws Exception {
		// It is deleted first so the later wait passes only on an upload made by this test.
		Path sent = Ui.ftpRoot.resolve("p0912/" + Ui.VIN + ".jpg");
		Files.deleteIfExists(sent);
		int before = approvals();
		approve("button20", "3000000");
		Ui.answer(YES);
		Ui.waitUntil(() -> Files.exists(sent) && Ui.read(sent).length() == Ui.read(card).length());
		Ui.waitUntil(() -> main._toast_label.getText().equals("\u062a\u0627\u06cc\u06cc\u062f\u06cc\u0647 \u0628\u0647 \u06af\u0648\u0634\u06cc \u0627\u0631\u0633\u0627\u0644 \u0634\u062f"));
		registered(before);
	}

	@Test
	void withTheWebSiteDownTheMessageBoxSaysSo() throws Exception {
		Ui.start();
		// start runs first so that a web server exists, and stop(0) closes it at once. The finally
		// block stores a new, started server back in Ui.web so later tests have the site again.
		Ui.web.stop(0);
		try {
			approve("button4", "3000000");
			Ui.answer(YES);
			assertTrue(Ui.answer(null).startsWith("\u062a\u0627\u06cc\u06cc\u062f\u06cc\u0647 \u062b\u0628\u062a \u0634\u062f \u0648\u0644\u06cc"));
		} finally {
			Ui.web = Servers.web();
			Ui.web.start();
		}
	}

	// the card shows while the question is open: button6 then saves it, and no sends nothing
	@Test
	void savingTheShownCardThenAnsweringNoSendsNothing() throws Exception {
		int before = approvals();
		approve("button20", "3000000");
		Ui.dialog();
		Ui.fire("button6");
		BufferedImage picture = ImageIO.read(card.toFile());
		assertTrue(dark(picture.getRGB(0, 150)) && dark(picture.getRGB(519, 150)), "the border");
		// Counts the dark pixels in columns 10 to 299 of rows 10 to 289, which is 290 × 280 =
		// 81200 pixels checked.
		long text = IntStream.range(10, 290).flatMap(y -> IntStream.range(10, 300).map(x -> picture.getRGB(x, y)))
				.filter(this::dark).count();
		assertTrue(text > 500, "the text");
		Ui.answer(NO);
		assertFalse(fx(() -> main._pane2.getVisible()));
		// Nothing can be awaited when no approval is sent, so a fixed pause comes before checking
		// that the count and the entry file are unchanged.
		Thread.sleep(1000);
		assertEquals(before, approvals());
		assertTrue(Files.exists(Ui.ftpRoot.resolve("ins/newvin/" + Ui.ENTRY)));
	}

	/**
	 * A pixel is dark when its three 8-bit channels sum to under 300. For example 0x404040 sums to
	 * 192, while white sums to 765.
	 */
	boolean dark(int rgb) {
		return (rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255) < 300;
	}

	@Test
	void reportsShowTheApprovalsMade() throws Exception {
		int before = approvals();
		approve("button4", "3000000");
		Ui.answer(YES);
		registered(before);
		Ui.fire("button19");
		Ui.waitUntil(() -> {
			// The engine's document is null until a page has loaded, so the wait checks for null
			// before searching the text.
			org.w3c.dom.Document page = main._webview1.getObject().getEngine().getDocument();
			return page != null && page.getDocumentElement().getTextContent().contains("vin: " + Ui.VIN);
		});
	}
}
