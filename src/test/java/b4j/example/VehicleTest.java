/*
 * Checks opening a vehicle. A VIN must be selected first. The archive named by the VIN is fetched
 * from the FTP server and unpacked into d:/cbis, and the numbered thumbnails and listview3 are
 * filled from it. Clicking a thumbnail shows it in picview and, for the first six, writes v.txt
 * for the helper, and clicking picview opens the enlarged window.
 */
package b4j.example;

import static b4j.example.Ui.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import javafx.stage.Window;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

class VehicleTest {
	@Test
	void openingNeedsASelectedVin() throws Exception {
		assertEquals("\u0641\u0627\u06cc\u0644 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f", Ui.toast(() -> {
			main._label2.setText("");
			// With label2 blank, _button1_click shows this toast and does not start a download.
			return main._button1_click();
		}));
	}

	@Test
	void openingDownloadsAndExtractsTheArchive() throws Exception {
		Ui.openVehicle();
		assertTrue(fx(() -> main._label3.getText()).startsWith("Downloaded "));
		assertTrue(Files.exists(Ui.work.resolve("d:/cbis/" + Ui.VIN)));
		// Images 0, 19, 21 and 24 are spot checks: imageviewN must show d:/cbis/N.jpg.
		for (int n : new int[] {0, 19, 21, 24}) {
			assertTrue(imageOf(n).endsWith("d:/cbis/" + n + ".jpg"), n + " " + imageOf(n));
		}
		List<String> lines = Files.readAllLines(Ui.work.resolve("d:/cbis/lg.jpg"));
		assertEquals(List.of(lines.get(0), lines.get(2), lines.get(4), lines.get(6), lines.get(8), lines.get(10), lines.get(12),
				lines.get(14), lines.get(16)), fx(() -> List.copyOf(main._listview3.getObject().getItems())));
		assertEquals("2500000", fx(() -> main._textfield5.getText()));
	}

	private static String imageOf(int n) throws Exception {
		return fx(() -> ((javafx.scene.image.ImageView) main._form.getObject().getScene().lookup("#imageview" + n)).getImage().getUrl());
	}

	@Test
	void anArchiveThatCannotBeOpenedShowsTheError() throws Exception {
		Ui.signIn();
		String vin = "NAAM01CA9JK999999";
		ZipParameters encrypted = new ZipParameters();
		encrypted.setEncryptFiles(true);
		encrypted.setEncryptionMethod(EncryptionMethod.AES);
		Files.writeString(Ui.work.resolve("lg.jpg"), "x\n");
		// The VIN's archive is AES-encrypted under another password, so opening it must fail, and
		// the toast must carry the zip library's wrong-password message.
		new ZipFile(Ui.ftpRoot.resolve("N/" + vin).toFile(), "another".toCharArray()).addFile(Ui.work.resolve("lg.jpg").toFile(), encrypted);
		String toast = Ui.toast(() -> {
			main._label2.setText(vin);
			return Ui.press("button1");
		});
		assertTrue(toast.toLowerCase().contains("wrong password"), toast);
	}

	@Test
	void thumbnailsShowTheirPhotoAndTheFirstSixRunTheHelper() throws Exception {
		Ui.openVehicle();
		Ui.click(main._imageview3.getObject());
		assertTrue(fx(() -> main._picview.getObject().getImage().getUrl()).endsWith("d:/cbis/3.jpg"));
		assertEquals("3\r\n", Files.readString(Ui.license.resolve("v.txt")));
		Ui.waitUntil(() -> Ui.read(Ui.license.resolve("helper.log")).contains("v.txt: 3"));
		Ui.click(main._imageview12.getObject());
		assertTrue(fx(() -> main._picview.getObject().getImage().getUrl()).endsWith("d:/cbis/12.jpg"));
		// After imageview12, v.txt still holds 3, since only the first six thumbnails write it.
		assertEquals("3\r\n", Files.readString(Ui.license.resolve("v.txt")));
		Ui.click(main._picview.getObject());
		// Some window must then hold an ImageView sharing picview's Image object with a fit width
		// above 600, the enlarged copy.
		assertTrue(fx(() -> Window.getWindows().stream().anyMatch(w -> w.getScene().getRoot().getChildrenUnmodifiable().stream()
				.anyMatch(n -> n instanceof javafx.scene.image.ImageView && ((javafx.scene.image.ImageView) n).getImage() == main._picview.getObject().getImage()
						&& ((javafx.scene.image.ImageView) n).getFitWidth() > 600))));
	}
}
