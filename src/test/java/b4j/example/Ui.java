/*
 * Gives the tests one running copy of main and the means to act on its JavaFX screen. Every fx
 * call first makes sure the program is started, then runs its callable on the FX thread and blocks
 * for the result, so reads and presses are made there alongside main's own handlers. waitUntil
 * polls a condition that way every 100 ms until a deadline. The dialog, answer, toast and
 * openVehicle helpers build on these, so all test classes share one program, one FTP root and one
 * license folder.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.apache.ftpserver.FtpServer;

import com.sun.net.httpserver.HttpServer;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Window;
import standin.Servers;

// Starts the program once, as its start command does, in target/work: the paths file, the cbis and license folders
// with the helper, and the FTP and web stand-ins over a fresh copy of stubs/ftp.
class Ui {
	/**
	 * ENTRY is the new-VIN file name, a number, an underscore and the VIN, as it appears in
	 * listview1.
	 */
	static final String VIN = "NAAM01CA9JK123456", ENTRY = "0912_" + VIN;
	/**
	 * license resolves to work/d:/license, a folder named d: under the working directory.
	 */
	static final Path work = Paths.get("").toAbsolutePath(), ftpRoot = work.resolve("ftp"), license = work.resolve("d:/license");
	static FtpServer ftp;
	static HttpServer web;
	/**
	 * It is set before setup runs, so later calls return at once and do not repeat the setup, even
	 * after a failure.
	 */
	private static boolean started;

	static void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		// basedir must be set as a system property, otherwise Paths.get is handed null and throws.
		Path stubs = Paths.get(System.getProperty("basedir"), "stubs");
		for (Path dir : new Path[] {ftpRoot, work.resolve("d:")}) {
			if (Files.exists(dir)) {
				try (Stream<Path> files = Files.walk(dir)) {
					// Reverse order puts each folder's contents before the folder itself, so every
					// folder is already empty when its delete runs.
					files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
				}
			}
		}
		try (Stream<Path> files = Files.walk(stubs.resolve("ftp"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// A walk visits each folder before its contents, and copying a folder makes an
				// empty one, so parents exist before their files are copied.
				Files.copy(f, ftpRoot.resolve(stubs.resolve("ftp").relativize(f).toString()));
			}
		}
		Files.createDirectories(work.resolve("c:/cbis_stat"));
		Files.createDirectories(work.resolve("d:/cbis"));
		Files.createDirectories(license);
		Files.writeString(work.resolve("c:/cbis_stat/drv.txt"), "d:\\\nd:\\license\\\n");
		Files.copy(stubs.resolve("helper"), license.resolve("helper"));
		ftp = Servers.ftp(ftpRoot.toFile());
		ftp.start();
		web = Servers.web();
		web.start();
		// launch does not return until the application exits, so it runs on a thread of its own.
		new Thread(() -> Application.launch(main.class)).start();
		// This is plain polling off the FX thread, because waitUntil reads main._form and would
		// fail while it is still null.
		while (main._form == null || main._form.getObject() == null) {
			Thread.sleep(100);
		}
		// Setup is done only when the window is showing and the accounts list has been fetched.
		waitUntil(() -> main._form.getObject().isShowing() && main._accounts.getSize() > 0);
	}

	static <T> T fx(Callable<T> call) throws Exception {
		// Inside start, started is already true, so the fx calls made by start's own waitUntil
		// return from here without running setup again.
		start();
		FutureTask<T> task = new FutureTask<>(call);
		Platform.runLater(task);
		// get blocks until the FX thread has run the task, and it rethrows the callable's
		// exception wrapped in an ExecutionException. fx must therefore not be called from the FX
		// thread itself.
		return task.get();
	}

	static void run(Callable<?> call) throws Exception {
		fx(call);
	}

	static void waitUntil(BooleanSupplier condition) throws Exception {
		waitUntil(condition, 15);
	}

	static void waitUntil(BooleanSupplier condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!fx(condition::getAsBoolean)) {
			// With 15 seconds the deadline is 15000 ms ahead. Each round costs one FX round trip
			// and a 100 ms sleep, and the first false result past the deadline fails the test.
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(100);
		}
	}

	// presses the button of that fx:id, on the FX thread
	static Object press(String id) {
		((ButtonBase) main._form.getObject().getScene().lookup("#" + id)).fire();
		// It returns null so that a press can be the last step of a Callable.
		return null;
	}

	static void fire(String id) throws Exception {
		run(() -> press(id));
	}

	static void click(Node node) throws Exception {
		run(() -> {
			// One primary-button click at (1,1) with no modifier keys, marked as synthesized and
			// still since the press, with no pick result.
			node.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
					false, false, false, false, true, false, false, true, false, true, null));
			return null;
		});
	}

	static DialogPane dialog() throws Exception {
		// A dialog is any window whose scene root is a DialogPane, and the first one found is
		// returned.
		waitUntil(() -> Window.getWindows().stream().anyMatch(w -> w.getScene().getRoot() instanceof DialogPane));
		return fx(() -> (DialogPane) Window.getWindows().stream().filter(w -> w.getScene().getRoot() instanceof DialogPane)
				.findFirst().get().getScene().getRoot());
	}

	// the text of the dialog that is open, closed with the button of that text (or its only button)
	static String answer(String button) throws Exception {
		DialogPane pane = dialog();
		return fx(() -> {
			for (ButtonType type : pane.getButtonTypes()) {
				// With null, every button is fired, which closes a one-button box. With a text,
				// only the matching button is fired.
				if (button == null || type.getText().equals(button)) {
					((Button) pane.lookupButton(type)).fire();
				}
			}
			return pane.getContentText();
		});
	}

	static boolean noDialog() throws Exception {
		return fx(() -> Window.getWindows().stream().noneMatch(w -> w.getScene().getRoot() instanceof DialogPane));
	}

	static void signIn() throws Exception {
		run(() -> {
			main._user.setText("ahmadi");
			main._pass.setText("1234");
			press("button5");
			return null;
		});
	}

	// signs in and opens the sample vehicle from the new VINs list
	static void openVehicle() throws Exception {
		start();
		// The empty entry file is written again so ENTRY is listed even after an earlier test
		// removed it.
		Files.write(ftpRoot.resolve("ins/newvin/" + ENTRY), new byte[0]);
		signIn();
		waitUntil(() -> main._listview1.getObject().getItems().contains(ENTRY));
		run(() -> {
			// listview3 is cleared first, so reaching nine items shows that this open filled it.
			main._listview3.getObject().getItems().clear();
			main._listview1.getObject().getSelectionModel().select(ENTRY);
			press("button1");
			return null;
		});
		waitUntil(() -> main._listview3.getObject().getItems().size() == 9);
	}

	static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (java.io.IOException e) {
			// A missing or unreadable file reads as empty, so waits can poll for files that do not
			// exist yet.
			return "";
		}
	}

	// the toast that the action shows
	static String toast(Callable<?> action) throws Exception {
		run(() -> {
			// Hiding the toast first means the wait below passes only on a toast this action
			// showed.
			main._toast_pane.setVisible(false);
			return action.call();
		});
		waitUntil(() -> main._toast_pane.getVisible());
		return fx(() -> main._toast_label.getText());
	}
}
