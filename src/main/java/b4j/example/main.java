/*
 * Runs a full-screen JavaFX desk. After startup it downloads a user list over FTP, checks typed
 * credentials against it, then polls the remote ins/newvin folder every 20 seconds. Downloading a
 * selected file saves an archive named after the selected code, extracts it with a password into
 * the local image folder, and fills up to 24 thumbnails and a details list. Confirming a record
 * snapshots a form pane to a JPEG, writes helper text files, posts the fields over HTTP, runs a
 * local helper program and uploads files. The shared _ftpop code tells the FTP completion handlers
 * which operation just finished.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.Shell;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;

import com.b4a.manamsoftware.PersianDate.ManamPersianDate;

import ir.hitex.zip.HitexZip;

import javafx.application.Application;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * JavaFX's launch creates an instance of this class and calls start on it. All other state and
 * behaviour is static and runs from events raised through ba.
 */
public class main extends Application {
	public static main mostCurrent = new main();
	/**
	 * Event dispatcher for the whole class. Events are routed to the static methods named after
	 * them, so raising appstart reaches _appstart, and the FTP wrapper initialised with the event
	 * name FTP reports to the _ftp_* handlers.
	 */
	public static BA ba = new FxBA("b4j.example", "b4j.example.main", null);

	static {
		// Registers this class's handler methods with the dispatcher before any event can be
		// raised.
		ba.loadHtSubs(main.class);
		// The SHELL and CREATE events are raised only when the dispatcher's class name ends with
		// ShellBA. Under the normal FxBA created above, this block skips them.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.main", ba);
		}
	}

	public static Common __c = null;
	public static List _statuslist = null;
	/**
	 * Operation code read by the FTP completion handlers: 4 marks the user-list download, 1 the
	 * archive download or snapshot upload, 2 and 3 the message-file uploads.
	 * _ftp_downloadcompleted only separates 4 from everything else. _ftp_uploadcompleted shows a
	 * success toast only for 1 and 2.
	 */
	public static int _ftpop = 0;
	/**
	 * One of "1" to "9", set by buttons 8 and 11 to 18. _button9_click writes it as the first
	 * token of the message file.
	 */
	public static String _selectedcode = "";
	/**
	 * Index of the last clicked thumbnail. _button4_click and _button20_click load _cbispath +
	 * index + ".jpg" from it into the licence image when that file exists.
	 */
	public static int _selectedindex = 0;
	/**
	 * Tells _ftp_listcompleted which list to fill. 1 replaces _listview1 with every file name, 2
	 * fills _listview2 with names matching the search text, and any other value leaves both
	 * untouched.
	 */
	public static int _listmode = 0;
	/**
	 * Local folder that receives downloaded archives and their extracted images. _loadpaths sets
	 * it from drv.txt.
	 */
	public static String _cbispath = "";
	/**
	 * Local folder for snapshots, helper text files, message files and the helper program. Every
	 * use concatenates a file name straight onto it, so it must end with a path separator.
	 */
	public static String _licensepath = "";
	public static JFX _jfx = null;
	public static Form _form = null;
	public static FTPWrapper _ftp = null;
	public static ListViewWrapper _listview1 = null;
	public static Timer _timer1 = null;
	public static Timer _timerp = null;
	public static Timer _timer2 = null;
	/**
	 * Set true at start and after every successful listing. The "not connected" toasts appear only
	 * while it is false.
	 */
	public static boolean _connected = false;
	public static LabelWrapper _label2 = null;
	public static ProgressIndicatorWrapper.ProgressBarWrapper _progressbar = null;
	public static ButtonWrapper _button1 = null;
	public static LabelWrapper _label3 = null;
	public static ButtonWrapper _button2 = null;
	public static ImageViewWrapper _imageview0 = null;
	public static ImageViewWrapper _imageview1 = null;
	public static ImageViewWrapper _imageview2 = null;
	public static ImageViewWrapper _imageview3 = null;
	public static ImageViewWrapper _imageview4 = null;
	public static ImageViewWrapper _imageview5 = null;
	public static ImageViewWrapper _imageview6 = null;
	public static ImageViewWrapper _imageview7 = null;
	public static ImageViewWrapper _imageview8 = null;
	public static ImageViewWrapper _imageview9 = null;
	public static ImageViewWrapper _imageview10 = null;
	public static ImageViewWrapper _imageview11 = null;
	public static ImageViewWrapper _imageview12 = null;
	public static ImageViewWrapper _imageview13 = null;
	public static ImageViewWrapper _imageview14 = null;
	public static ImageViewWrapper _imageview15 = null;
	public static ImageViewWrapper _imageview16 = null;
	public static ImageViewWrapper _imageview17 = null;
	public static ImageViewWrapper _imageview18 = null;
	public static ImageViewWrapper _imageview19 = null;
	public static B4XViewWrapper.XUI _xui = null;
	public static ImageViewWrapper _picview = null;
	public static ButtonWrapper _button3 = null;
	public static TextInputControlWrapper.TextFieldWrapper _textfield1 = null;
	public static LabelWrapper _label5 = null;
	public static ListViewWrapper _listview3 = null;
	public static ButtonWrapper _button4 = null;
	public static PaneWrapper.ConcretePaneWrapper _pane2 = null;
	public static ImageViewWrapper _imageview20 = null;
	public static ButtonWrapper _button5 = null;
	public static ButtonWrapper _button6 = null;
	public static LabelWrapper _lblvin = null;
	public static ImageViewWrapper _licimage = null;
	public static LabelWrapper _lll1 = null;
	public static LabelWrapper _lll2 = null;
	public static LabelWrapper _lll3 = null;
	public static LabelWrapper _lll4 = null;
	public static LabelWrapper _lll5 = null;
	public static LabelWrapper _lll6 = null;
	public static TextInputControlWrapper.TextFieldWrapper _user = null;
	public static TextInputControlWrapper.TextFieldWrapper _pass = null;
	public static LabelWrapper _datel = null;
	public static LabelWrapper _timel = null;
	public static ListViewWrapper _listview2 = null;
	public static TextInputControlWrapper.TextFieldWrapper _textfield2 = null;
	public static LabelWrapper _label1 = null;
	public static LabelWrapper _label4 = null;
	public static ButtonWrapper.RadioButtonWrapper _r2 = null;
	public static ButtonWrapper.RadioButtonWrapper _r1 = null;
	public static httpjob _httpjob = null;
	public static LabelWrapper _lblp2 = null;
	public static LabelWrapper _lblp1 = null;
	public static PaneWrapper.ConcretePaneWrapper _pane3 = null;
	public static PaneWrapper.ConcretePaneWrapper _pane4 = null;
	public static ButtonWrapper _button9 = null;
	public static ButtonWrapper _button10 = null;
	public static TextInputControlWrapper.TextFieldWrapper _textfield3 = null;
	public static ButtonWrapper _button8 = null;
	public static ButtonWrapper _button11 = null;
	public static ButtonWrapper _button12 = null;
	public static ButtonWrapper _button13 = null;
	public static ButtonWrapper _button14 = null;
	public static ButtonWrapper _button15 = null;
	public static ButtonWrapper _button16 = null;
	public static ButtonWrapper _button17 = null;
	public static ButtonWrapper _button18 = null;
	public static WebViewWrapper _webview1 = null;
	public static ButtonWrapper _button19 = null;
	public static ImageViewWrapper _imageview21 = null;
	public static ImageViewWrapper _imageview22 = null;
	public static ImageViewWrapper _imageview23 = null;
	public static ImageViewWrapper _imageview24 = null;
	public static PaneWrapper.ConcretePaneWrapper _toast_pane = null;
	public static LabelWrapper _toast_label = null;
	public static TextInputControlWrapper.TextFieldWrapper _textfield4 = null;
	/**
	 * Counts consecutive failed listings. _ftp_listcompleted rebuilds the FTP connection once it
	 * exceeds 4 and then resets it to 0.
	 */
	public static int _try_no = 0;
	public static boolean _ftpbusy = false;
	public static ImageViewWrapper _bellimage = null;
	public static LabelWrapper _bell_labe = null;
	public static ButtonWrapper _bell_button = null;
	public static PaneWrapper.ConcretePaneWrapper _bell_pane = null;
	public static ListViewWrapper _bell_view = null;
	public static TextInputControlWrapper.TextFieldWrapper _textfield5 = null;
	public static ButtonWrapper _button20 = null;
	public static LabelWrapper _label11 = null;
	public static ImageViewWrapper _imageview26 = null;
	/**
	 * Account lines of the form "user pass", one per line, loaded from khs_user.dbb by
	 * _ftp_downloadcompleted.
	 */
	public static List _accounts = null;
	public static zoomimg _zoom = null;
	public static httputils2service _httputils = null;
	/**
	 * Guards initializeProcessGlobals so the shared wrappers are created only once per process.
	 */
	private static boolean processGlobalsRun;
	/**
	 * Key pieces shared by every decodeString call. Pieces 0 and 1 are filled on the first call;
	 * piece 2 is overwritten on every call.
	 */
	private static byte[][] keyParts;

	public static Class<?> getObject() {
		return main.class;
	}

	public static void main(String[] args) {
		launch(args);
	}

	public void start(Stage stage) {
		try {
			// Turns off LCD sub-pixel text antialiasing; the property must be set before JavaFX
			// renders any text.
			System.setProperty("prism.lcdtext", "false");
			FxBA.application = this;
			// Scales layout units to the primary screen's DPI. It must run before the layout is
			// loaded in _appstart.
			Common.setDensity(Screen.getPrimary().getDpi());
			Common.LogDebug("Program started.");
			// Must run before the appstart event because _appstart immediately uses the wrappers
			// and lists this creates.
			initializeProcessGlobals();
			Form form = new Form();
			// The 600 by 600 size is only initial; _appstart resizes the window to cover the
			// primary screen.
			form.initWithStage(ba, stage, 600.0, 600.0);
			// Passes the wrapped stage and the raw command-line arguments to _appstart through the
			// dispatcher.
			ba.raiseEvent(null, "appstart", form, getParameters().getRaw().toArray(new String[0]));
		} catch (Throwable e) {
			// Any failure during startup, including one thrown from _appstart, prints the stack
			// trace and ends the process with exit code 1.
			BA.printException(e, true);
			System.exit(1);
		}
	}

	public static boolean _application_error(B4AException error, String stackTrace) throws Exception {
		return true;
	}

	/**
	 * Builds the main screen, starts the timers, reads the working folders and starts the
	 * user-list download. It runs once, from start, with the wrapped primary stage.
	 */
	public static String _appstart(Form firstForm, String[] args) throws Exception {
		_form = firstForm;
		// Loading the main layout binds its views to the matching static view fields. Every view
		// used below must exist in that layout.
		_form.getRootPane().LoadLayout(ba, "main");
		// Width, left, height and top all come from the primary screen's bounds, so the window
		// covers that whole screen.
		_form.setWindowWidth(JFX.getPrimaryScreen().getMaxX() - JFX.getPrimaryScreen().getMinX());
		_form.setWindowLeft(JFX.getPrimaryScreen().getMinX());
		_form.setWindowHeight(JFX.getPrimaryScreen().getMaxY() - JFX.getPrimaryScreen().getMinY());
		_form.setWindowTop(JFX.getPrimaryScreen().getMinY());
		_form.Show();
		// _imageview26 is stretched over the whole form as a cover image; clicking it hides it.
		_imageview26.setWidth(_form.getWidth());
		_imageview26.setHeight(_form.getHeight());
		_imageview26.setTop(0.0);
		_imageview26.setLeft(0.0);
		_ftpop = 0;
		_statuslist.Initialize();
		_accounts.Initialize();
		// The 20 second poll stays off until the first listing completes, because
		// _ftp_listcompleted re-enables it after each result.
		_timer1.Initialize(ba, "timer1", 20000L);
		_timer1.setEnabled(false);
		// Runs 4 seconds after _toast enables it and then hides the toast pane.
		_timerp.Initialize(ba, "timerp", 4000L);
		_timerp.setEnabled(false);
		// Ticks every second to refresh the clock label.
		_timer2.Initialize(ba, "timer2", 1000L);
		_timer2.setEnabled(true);
		_connected = true;
		_progressbar.Initialize(ba, "");
		// Defaults only; _loadpaths below overwrites both from drv.txt. If that file cannot be
		// read, this method throws before the date, clock and user download are set up.
		_cbispath = "e:/cbis/";
		_licensepath = "e:/license/";
		_try_no = 0;
		_loadpaths();
		_datel.setText(_persiandate());
		_timel.setText(_clocktext());
		// The job name register makes _jobdone treat this job as the non-sms case. That case
		// reports only failures.
		_httpjob._initialize(ba, "register", getObject());
		// Starts the user-list download. Until it completes, _accounts is empty and every login
		// attempt is rejected.
		_requestusers();
		return "";
	}

	/**
	 * Hides the bell panel and icon, clears the notification list and resets the counter text to
	 * 0.
	 */
	public static String _bell_button_click() throws Exception {
		_bell_pane.setVisible(false);
		_bellimage.setVisible(false);
		_bell_view.getItems().Clear();
		_bell_labe.setText(BA.NumberToString(0));
		_bell_labe.setVisible(false);
		return "";
	}

	/**
	 * Hides only the bell icon and its counter; the panel and its list stay as they are.
	 */
	public static String _bellimage_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		_bellimage.setVisible(false);
		_bell_labe.setVisible(false);
		return "";
	}

	/**
	 * _label2 holds the 17-character code chosen from a list. The remote path is "/" + its first
	 * character + "/" + code, so code "ABC" downloads "/A/ABC" into _cbispath + "ABC".
	 */
	public static String _button1_click() throws Exception {
		if (!_label2.getText().equals("")) {
			String destFolder = "/" + _label2.getText().substring(0, 1) + "/";
			String destName = _label2.getText() + "";
			// Marks this as an archive download, so _ftp_downloadcompleted extracts the file once
			// it arrives.
			_ftpop = 1;
			_ftp.DownloadFile(ba, "" + destFolder + destName, false, _cbispath, destName);
			// Clears the value field before the new record is shown.
			_textfield2.setText("");
		} else {
			_toast("\u0641\u0627\u06cc\u0644 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f");
		}
		return "";
	}

	/**
	 * Closes the code-selection pane that _button7_click opens.
	 */
	public static String _button10_click() throws Exception {
		_pane4.setVisible(false);
		return "";
	}

	/**
	 * Buttons 8 and 11 to 18 all follow this pattern. Each copies its caption into _textfield3 and
	 * sets _selectedcode to "1" through "9" in that order, ready for _button9_click to send.
	 */
	public static String _button11_click() throws Exception {
		_textfield3.setText(_button11.getText());
		_selectedcode = "2";
		return "";
	}

	public static String _button12_click() throws Exception {
		_textfield3.setText(_button12.getText());
		_selectedcode = "3";
		return "";
	}

	public static String _button13_click() throws Exception {
		_textfield3.setText(_button13.getText());
		_selectedcode = "4";
		return "";
	}

	public static String _button14_click() throws Exception {
		_textfield3.setText(_button14.getText());
		_selectedcode = "5";
		return "";
	}

	public static String _button15_click() throws Exception {
		_textfield3.setText(_button15.getText());
		_selectedcode = "6";
		return "";
	}

	public static String _button16_click() throws Exception {
		_textfield3.setText(_button16.getText());
		_selectedcode = "7";
		return "";
	}

	public static String _button17_click() throws Exception {
		_textfield3.setText(_button17.getText());
		_selectedcode = "8";
		return "";
	}

	public static String _button18_click() throws Exception {
		_textfield3.setText(_button18.getText());
		_selectedcode = "9";
		return "";
	}

	/**
	 * Loads the reports page into the embedded web view.
	 */
	public static String _button19_click() throws Exception {
		_webview1.LoadUrl("http://www.inspection-soft.example/reports");
		return "";
	}

	/**
	 * Starts the delete flow as a resumable state machine at state 0. The method returns as soon
	 * as the dialog is shown.
	 */
	public static void _button2_click() throws Exception {
		new ResumableSub_Button2_Click(null).resume(ba, null);
	}

	/**
	 * States run as 0 (show the yes/no dialog and suspend), 5 (store the answer), 1 (test it), 3
	 * (delete the remote file), 4 and -1 (end). Answering anything but yes skips state 3.
	 */
	public static class ResumableSub_Button2_Click extends BA.ResumableSub {
		main parent;

		public ResumableSub_Button2_Click(main parent) {
			this.parent = parent;
		}

		Object _dialog = null;
		int _result = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						// The button texts and message are fixed strings; only the returned result
						// code is used.
						_dialog = B4XViewWrapper.XUI.Msgbox2Async(ba,
								"\u0622\u06cc\u0627 \u0648\u06cc\u0646 \u062d\u0630\u0641 \u0634\u0648\u062f \u061f",
								"VinCheck", "\u0628\u0644\u0647", "", "\u062e\u06cc\u0631", (Image) Common.Null);
						// Registers this instance to be resumed with the dialog's result in
						// result[0] once the dialog closes.
						Common.WaitFor("msgbox_result", ba, this, _dialog);
						// Overwrites the 1 set above, so the resume enters case 5 first and copies
						// the answer before case 1 tests it.
						state = 5;
						return;
					case 1:
						state = 4;
						// -1 is the positive dialog response
						if (_result == -1) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						// Uses _label11, which holds the full listed file name, rather than
						// _label2, which keeps only its last 17 characters.
						_ftp.DeleteFile(ba, "ins/newvin/" + _label11.getText());
						continue;
					case 4:
						state = -1;
						continue;
					case 5:
						state = 1;
						// The dialog result arrives boxed as an Integer in the first slot of the
						// resume arguments.
						_result = (Integer) result[0];
						continue;
					default:
						continue;
				}
			}
		}
	}

	public static void _msgbox_result(int result) throws Exception {
	}

	/**
	 * Starts the approve-with-folder flow at state 0; the body continues after the user answers
	 * the dialog.
	 */
	public static void _button20_click() throws Exception {
		new ResumableSub_Button20_Click(null).resume(ba, null);
	}

	/**
	 * Same flow as ResumableSub_Button4_Click. The differences are that it also sends MKD for a
	 * remote folder named by details item 5, hides the form pane before running the helper, and
	 * tags the message upload as operation 3.
	 */
	public static class ResumableSub_Button20_Click extends BA.ResumableSub {
		main parent;

		public ResumableSub_Button20_Click(main parent) {
			this.parent = parent;
		}

		Object _dialog = null;
		int _result = 0;
		File.OutputStreamWrapper _out = null;
		File.TextWriterWrapper _outu = null;
		String _newtext = "";
		String _tdate = "";
		String _ttime = "";
		Shell _cmd = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						continue;
					case 1:
						state = 4;
						// An empty value field routes through state 3, which shows a message and
						// returns without waiting. Nothing resumes this instance afterwards, so
						// the confirmation never appears.
						if (_textfield2.getText().equals("")) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						B4XViewWrapper.XUI.MsgboxAsync(ba,
								"\u0642\u06cc\u0645\u062a \u06a9\u0627\u0631\u0634\u0646\u0627\u0633\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",
								"VinCheck");
						return;
					case 4:
						state = 5;
						// Pins the form pane near the top-left corner and shows it so the labels
						// filled below can be checked.
						_pane2.setTop(10.0);
						_pane2.setLeft(10.0);
						_pane2.setVisible(true);
						continue;
					case 5:
						state = 10;
						// The licence image is loaded only when the thumbnail file for
						// _selectedindex exists; otherwise the pane keeps its previous image.
						if (File.Exists(_cbispath, _selectedindex + ".jpg")) {
							state = 7;
						}
						continue;
					case 7:
						state = 10;
						_licimage.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + _selectedindex + ".jpg"), File.GetName(_cbispath + _selectedindex + ".jpg")).getObject());
						continue;
					case 10:
						state = 11;
						_lblvin.setText(_label2.getText());
						_lll1.setText(BA.ObjectToString(_listview3.getItems().Get(2)));
						_lll3.setText(BA.ObjectToString(_listview3.getItems().Get(1)));
						_lll5.setText(_user.getText());
						_lll2.setText(BA.ObjectToString(_listview3.getItems().Get(5)));
						_lll4.setText(_timel.getText());
						_lll5.setText(_user.getText());
						_lll6.setText(_datel.getText());
						_lblp1.setText(BA.ObjectToString(_listview3.getItems().Get(8)));
						_lblp2.setText(_textfield2.getText());
						_dialog = B4XViewWrapper.XUI.Msgbox2Async(ba,
								"\u0622\u06cc\u0627 \u062a\u0635\u0627\u0648\u06cc\u0631 \u062a\u0627\u06cc\u06cc\u062f \u0634\u0648\u0646\u062f \u061f",
								"VinCheck", "\u0628\u0644\u0647", "", "\u062e\u06cc\u0631", (Image) Common.Null);
						// Same suspend pattern as the delete flow: the resume enters case 17,
						// which stores the answer and moves to case 11.
						Common.WaitFor("msgbox_result", ba, this, _dialog);
						state = 17;
						return;
					case 11:
						state = 16;
						// -1 is the positive dialog response
						if (_result == -1) {
							state = 13;
							continue;
						}
						state = 15;
						continue;
					case 13:
						state = 16;
						// The snapshot is taken while the pane is still visible with the filled
						// labels; it is hidden only afterwards.
						_out = File.OpenOutput(_licensepath, _label2.getText() + ".jpg", false);
						_pane2.Snapshot().WriteToStream(_out.getObject());
						_out.Close();
						_outu = new File.TextWriterWrapper();
						// 1.txt gets three lines, each ending in a carriage return before the
						// writer's own line break: details item 7, the full snapshot path and the
						// snapshot file name.
						_outu.Initialize(File.OpenOutput(_licensepath, "1.txt", false).getObject());
						_outu.WriteLine(BA.ObjectToString(_listview3.getItems().Get(7)) + BA.ObjectToString(Common.Chr(13)));
						_outu.WriteLine(_licensepath + _label2.getText() + ".jpg" + BA.ObjectToString(Common.Chr(13)));
						_outu.WriteLine(_label2.getText() + ".jpg" + BA.ObjectToString(Common.Chr(13)));
						_outu.Close();
						// The folder name is details item 5. The MKD reply raises
						// _ftp_commandcompleted, which uploads the snapshot into that folder.
						_ftp.SendCommand(ba, "MKD", "" + BA.ObjectToString(_listview3.getItems().Get(5)));
						// Removes the processed entry from ins/newvin, using the full listed name
						// from _label11.
						_ftp.DeleteFile(ba, "ins/newvin/" + _label11.getText());
						_newtext = "";
						_tdate = "";
						_ttime = "";
						_tdate = BA.ObjectToString(_listview3.getItems().Get(1));
						_ttime = BA.ObjectToString(_listview3.getItems().Get(2));
						// Dates and times are switched to ASCII digits before they go into the
						// request body and are logged.
						_tdate = _tolatindigits(_tdate);
						_ttime = _tolatindigits(_ttime);
						_lll6.setText(_tolatindigits(_lll6.getText()));
						_lll4.setText(_tolatindigits(_lll4.getText()));
						Common.Log(_tdate);
						Common.Log(_ttime);
						Common.Log(_lll4.getText());
						Common.Log(_lll6.getText());
						// Builds a form-style body of eight name=value pairs joined by &. For
						// example, user ali and code ABC give "...&user=ali&vin=ABC&...". Values
						// are inserted as they are, without encoding.
						_newtext = "cdate=" + _lll6.getText() + "&user=" + _lll5.getText() + "&vin=" + _lblvin.getText() + "&ctime=" + _lll4.getText() + "&others=" + _lll2.getText() + "&send_date=" + _tdate + "&send_time=" + _ttime;
						// The reply arrives later in _jobdone under the job name register.
						_httpjob._poststring("http://www.inspection-soft.example/vin_register.php", _newtext);
						_pane2.setVisible(false);
						_cmd = new Shell();
						// Runs the program named helper from the licence folder with no arguments,
						// in that folder, with a 20 second timeout.
						_cmd.Initialize("", _licensepath + "helper", (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
						_cmd.setWorkingDirectory(_licensepath);
						_cmd.Run(ba, 20000L);
						_newtext = "";
						// The message file is named by details item 6 and holds "0 " + item 0 + "
						// " + date + "  " + time. It is uploaded under the same name into
						// ins/insmess.
						File.WriteString(_licensepath, BA.ObjectToString(_listview3.getItems().Get(6)),
								"0 " + BA.ObjectToString(_listview3.getItems().Get(0)) + "  " + _datel.getText() + "  " + _timel.getText());
						// Operation 3 gets no success toast in _ftp_uploadcompleted; only failures
						// are reported.
						_ftpop = 3;
						_ftp.UploadFile(ba, _licensepath, BA.ObjectToString(_listview3.getItems().Get(6)), false,
								"ins/insmess/" + BA.ObjectToString(_listview3.getItems().Get(6)));
						continue;
					case 15:
						state = 16;
						// A "no" answer only hides the form pane; nothing is saved or sent.
						_pane2.setVisible(false);
						continue;
					case 16:
						state = -1;
						continue;
					case 17:
						state = 11;
						_result = (Integer) result[0];
						continue;
					default:
						continue;
				}
			}
		}
	}

	/**
	 * Lists the remote folder named by the first character of the search text, in mode 2. For
	 * example, typing "K12" lists "K/", and _ftp_listcompleted keeps only names starting with
	 * "K12". An empty field does nothing.
	 */
	public static String _button3_click() throws Exception {
		if (_textfield1.getText().equals("")) {
			return "";
		}
		String adr = "" + _textfield1.getText().substring(0, 1) + "/";
		_listmode = 2;
		_ftp.List(ba, adr);
		return "";
	}

	/**
	 * Starts the approve flow at state 0; the body continues after the user answers the dialog.
	 */
	public static void _button4_click() throws Exception {
		new ResumableSub_Button4_Click(null).resume(ba, null);
	}

	/**
	 * Approves the selected record. It checks the value field, shows the filled form pane and asks
	 * for confirmation. On yes it saves the pane snapshot and 1.txt, deletes the remote ins/newvin
	 * entry, posts the fields over HTTP, runs the helper, and uploads a message file tagged as
	 * operation 2 so a success toast appears.
	 */
	public static class ResumableSub_Button4_Click extends BA.ResumableSub {
		main parent;

		public ResumableSub_Button4_Click(main parent) {
			this.parent = parent;
		}

		Object _dialog = null;
		int _result = 0;
		File.OutputStreamWrapper _out = null;
		File.TextWriterWrapper _outu = null;
		String _tdate = "";
		String _ttime = "";
		String _newtext = "";
		Shell _cmd = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						continue;
					case 1:
						state = 4;
						// An empty value field leads to state 3, which shows a message and returns
						// without waiting, so this instance is never resumed.
						if (_textfield2.getText().equals("")) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						B4XViewWrapper.XUI.MsgboxAsync(ba,
								"\u0642\u06cc\u0645\u062a \u06a9\u0627\u0631\u0634\u0646\u0627\u0633\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",
								"VinCheck");
						return;
					case 4:
						state = 5;
						_pane2.setTop(10.0);
						_pane2.setLeft(10.0);
						_pane2.setVisible(true);
						continue;
					case 5:
						state = 10;
						// The licence image comes from the thumbnail last clicked; if that file is
						// missing, the previous image stays.
						if (File.Exists(_cbispath, _selectedindex + ".jpg")) {
							state = 7;
						}
						continue;
					case 7:
						state = 10;
						_licimage.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + _selectedindex + ".jpg"), File.GetName(_cbispath + _selectedindex + ".jpg")).getObject());
						continue;
					case 10:
						state = 11;
						// Fills the form labels from the details list. Items 1, 2, 5 and 8 must
						// exist, so lg.jpg needs at least 17 lines.
						_lblvin.setText(_label2.getText());
						_lll1.setText(BA.ObjectToString(_listview3.getItems().Get(2)));
						_lll3.setText(BA.ObjectToString(_listview3.getItems().Get(1)));
						_lll5.setText(_user.getText());
						_lll2.setText(BA.ObjectToString(_listview3.getItems().Get(5)));
						_lll4.setText(_timel.getText());
						_lll5.setText(_user.getText());
						_lll6.setText(_datel.getText());
						_lblp1.setText(BA.ObjectToString(_listview3.getItems().Get(8)));
						_lblp2.setText(_textfield2.getText());
						_dialog = B4XViewWrapper.XUI.Msgbox2Async(ba,
								"\u0622\u06cc\u0627 \u062a\u0635\u0627\u0648\u06cc\u0631 \u062a\u0627\u06cc\u06cc\u062f \u0634\u0648\u0646\u062f \u061f",
								"VinCheck", "\u0628\u0644\u0647", "", "\u062e\u06cc\u0631", (Image) Common.Null);
						// Suspends until the dialog closes; case 17 stores the answer and passes
						// control to case 11.
						Common.WaitFor("msgbox_result", ba, this, _dialog);
						state = 17;
						return;
					case 11:
						state = 16;
						// -1 is the positive dialog response
						if (_result == -1) {
							state = 13;
							continue;
						}
						state = 15;
						continue;
					case 13:
						state = 16;
						// Writes the snapshot to the licence folder as the code plus ".jpg" before
						// anything is sent.
						_out = File.OpenOutput(_licensepath, _label2.getText() + ".jpg", false);
						_pane2.Snapshot().WriteToStream(_out.getObject());
						_out.Close();
						_outu = new File.TextWriterWrapper();
						// Writes three lines to 1.txt, each ending in a carriage return: details
						// item 7, the full snapshot path and the snapshot file name.
						_outu.Initialize(File.OpenOutput(_licensepath, "1.txt", false).getObject());
						_outu.WriteLine(BA.ObjectToString(_listview3.getItems().Get(7)) + BA.ObjectToString(Common.Chr(13)));
						_outu.WriteLine(_licensepath + _label2.getText() + ".jpg" + BA.ObjectToString(Common.Chr(13)));
						_outu.WriteLine(_label2.getText() + ".jpg" + BA.ObjectToString(Common.Chr(13)));
						_outu.Close();
						// Unlike _button20_click, no MKD is sent, so the snapshot itself is not
						// uploaded by this flow.
						_ftp.DeleteFile(ba, "ins/newvin/" + _label11.getText());
						_tdate = "";
						_ttime = "";
						_newtext = "";
						// Send date and time come from details items 1 and 2, converted to ASCII
						// digits.
						_tdate = BA.ObjectToString(_listview3.getItems().Get(1));
						_ttime = BA.ObjectToString(_listview3.getItems().Get(2));
						_tdate = _tolatindigits(_tdate);
						_ttime = _tolatindigits(_ttime);
						_lll6.setText(_tolatindigits(_lll6.getText()));
						_lll4.setText(_tolatindigits(_lll4.getText()));
						Common.Log(_tdate);
						Common.Log(_ttime);
						Common.Log(_lll4.getText());
						Common.Log(_lll6.getText());
						_newtext = "cdate=" + _lll6.getText() + "&user=" + _lll5.getText() + "&vin=" + _lblvin.getText() + "&ctime=" + _lll4.getText() + "&others=" + _lll2.getText() + "&send_date=" + _tdate + "&send_time=" + _ttime;
						// Posts the same eight-field body as the other approve flow; _jobdone
						// reports a failure.
						_httpjob._poststring("http://www.inspection-soft.example/vin_register.php", _newtext);
						_cmd = new Shell();
						_cmd.Initialize("", _licensepath + "helper", (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
						_cmd.setWorkingDirectory(_licensepath);
						// The helper runs before the form pane is hidden and before the message
						// file is written.
						_cmd.Run(ba, 20000L);
						_pane2.setVisible(false);
						_newtext = "";
						File.WriteString(_licensepath, BA.ObjectToString(_listview3.getItems().Get(6)),
								"0 " + BA.ObjectToString(_listview3.getItems().Get(0)) + "  " + _datel.getText() + "  " + _timel.getText());
						// Operation 2 makes _ftp_uploadcompleted show the message-sent toast when
						// the upload succeeds.
						_ftpop = 2;
						_ftp.UploadFile(ba, _licensepath, BA.ObjectToString(_listview3.getItems().Get(6)), false,
								"ins/insmess/" + BA.ObjectToString(_listview3.getItems().Get(6)));
						continue;
					case 15:
						state = 16;
						_pane2.setVisible(false);
						continue;
					case 16:
						state = -1;
						continue;
					case 17:
						state = 11;
						_result = (Integer) result[0];
						continue;
					default:
						continue;
				}
			}
		}
	}

	/**
	 * Looks up the typed user name and password in _accounts. A match opens the FTP session and
	 * starts listing new entries; no match shows a message.
	 */
	public static String _button5_click() throws Exception {
		int loggedIn = 0;
		int last = _accounts.getSize() - 1;
		for (int i = 0; i <= last; i++) {
			String account = BA.ObjectToString(_accounts.Get(i));
			// Each account line splits at its first space and both halves are trimmed. For
			// example, "ali 1234" gives user "ali" and password "1234". A line without a space
			// makes substring throw.
			String muser = account.substring(0, account.indexOf(" ")).trim();
			Common.Log("muser:" + muser);
			String mpass = account.substring(account.indexOf(" ")).trim();
			if (_user.getText().equals(muser) && _pass.getText().equals(mpass)) {
				loggedIn = 1;
				break;
			}
		}
		// An empty account list, for example before the user-list download finishes, always lands
		// here.
		if (loggedIn == 0) {
			B4XViewWrapper.XUI.MsgboxAsync(ba,
					"\u06a9\u0627\u0631\u0628\u0631 \u0634\u0646\u0627\u062e\u062a\u0647 \u0634\u062f\u0647 \u0646\u06cc\u0633\u062a",
					"");
			// Stops the 20 second poll so a failed login leaves no listing running.
			_timer1.setEnabled(false);
		} else {
			String host = new StringBuilder().append("ftp.insp").append("ection.example").toString();
			// The connection-mode radio buttons are locked once a session is opened.
			_r1.setEnabled(false);
			_r2.setEnabled(false);
			String passwordStart = new StringBuilder().append("").append("<ftp-password-1>").toString();
			String passwordMiddle = passwordStart + "";
			String password = passwordMiddle + "<ftp-password-2>";
			// Port 21 with the event prefix FTP, so listing, download and upload results arrive in
			// the _ftp_* handlers.
			_ftp.Initialize(ba, "FTP", host, 21, "<ftp-user>", password);
			_ftp.setPassiveMode(true);
			_ftp.setUseSSL(false);
			_ftp.setUseSSLExplicit(false);
			// Mode 1 makes the listing started below fill _listview1 with every file name.
			_listmode = 1;
			_label2.setVisible(true);
			_label4.setVisible(true);
			_listview2.setVisible(true);
			_listview3.setVisible(true);
			_button1.setVisible(true);
			_button3.setVisible(true);
			_label3.setVisible(true);
			_textfield1.setVisible(true);
			// Resets the preview and every thumbnail to the bundled dcar.jpeg placeholder before
			// any archive is loaded.
			_picview.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview0.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview1.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview2.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview3.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview4.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview5.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview6.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview7.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview8.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview9.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview10.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview11.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview12.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview13.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview14.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview15.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview16.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview17.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview18.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview19.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview21.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview22.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview23.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			_imageview24.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
			// The completion of this first listing enables timer1, which then repeats the listing
			// every 20 seconds.
			_ftp.List(ba, "ins/newvin");
		}
		return "";
	}

	/**
	 * Saves only the current form-pane snapshot as the code plus ".jpg" in the licence folder,
	 * without any upload.
	 */
	public static String _button6_click() throws Exception {
		File.OutputStreamWrapper out = File.OpenOutput(_licensepath, _label2.getText() + ".jpg", false);
		_pane2.Snapshot().WriteToStream(out.getObject());
		out.Close();
		return "";
	}

	public static String _button7_click() throws Exception {
		// Opens the code-selection pane; _button10_click closes it.
		_pane4.setVisible(true);
		return "";
	}

	public static String _button8_click() throws Exception {
		_textfield3.setText(_button8.getText());
		_selectedcode = "1";
		return "";
	}

	/**
	 * Writes the message file named by details item 6 with the chosen code, details item 0, date
	 * and time. For example, code "3" and item "X" give "3 X  date  time". It then uploads that
	 * file to ins/insmess under the same name.
	 */
	public static String _button9_click() throws Exception {
		File.WriteString(_licensepath, BA.ObjectToString(_listview3.getItems().Get(6)),
				_selectedcode + " " + BA.ObjectToString(_listview3.getItems().Get(0)) + "  " + _datel.getText() + "  "
				+ _timel.getText());
		// Operation 2 makes the upload handler show the message-sent toast on success.
		_ftpop = 2;
		_ftp.UploadFile(ba, _licensepath, BA.ObjectToString(_listview3.getItems().Get(6)), false,
				"ins/insmess/" + BA.ObjectToString(_listview3.getItems().Get(6)));
		return "";
	}

	/**
	 * Replaces each character of the ten-character table with the ASCII digit at its position, so
	 * position 0 becomes "0" and position 9 becomes "9". Every other character passes through
	 * unchanged.
	 */
	public static String _tolatindigits(String persianDigits) throws Exception {
		String digits = "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9";
		for (int i = 0; i <= 9; i++) {
			// Ten replace passes, one per table position; a null argument would throw on the first
			// pass.
			persianDigits = persianDigits.replace(digits.substring(i, i + 1), BA.NumberToString(i));
		}
		return persianDigits;
	}

	/**
	 * Reads today's Gregorian year, month and day and returns the date-library conversion of them
	 * as a display string for _datel.
	 */
	public static String _persiandate() throws Exception {
		int year = DateTime.GetYear(DateTime.getNow());
		int month = DateTime.GetMonth(DateTime.getNow());
		int day = DateTime.GetDayOfMonth(DateTime.getNow());
		ManamPersianDate newDate = new ManamPersianDate();
		return newDate.GregorianToPersian(year, month, day);
	}

	/**
	 * Estimates a year, month and day from a flat 365-day year and 30-day month. For example,
	 * 2024-03-10 gives g2d = 738760 + 60 + 10 - 226746 = 512084. The year is then 1402 and the
	 * remainder 354, so the text is "1402 / 12/21".
	 */
	public static String _persianyeartext() throws Exception {
		int year = DateTime.GetYear(DateTime.getNow());
		int month = DateTime.GetMonth(DateTime.getNow());
		double g2d = year * 365 + (month - 1) * 30 + DateTime.GetDayOfMonth(DateTime.getNow()) - 226746;
		// Common.Round rounds to the nearest whole number and the cast truncates the quotient, so
		// 512084 / 365 = 1402.97 gives 1402.
		int persianYear = (int) (Common.Round(g2d) / 365.0);
		return BA.NumberToString(persianYear) + " / " + BA.NumberToString((int) ((g2d - persianYear * 365) / 30.0 + 1.0)) + "/"
				+ BA.NumberToString((int) ((g2d - persianYear * 365) % 30.0 - 3.0));
	}

	/**
	 * Builds the clock text; for example, 9:05 becomes "09 : 05". Timer2 calls it every second.
	 */
	public static String _clocktext() throws Exception {
		String hour = BA.NumberToString(DateTime.GetHour(DateTime.getNow()));
		String min = BA.NumberToString(DateTime.GetMinute(DateTime.getNow()));
		// pads single-digit values with a leading zero
		_textfield4.setText(hour);
		if (_textfield4.getText().length() < 2) {
			hour = "0" + _textfield4.getText();
		}
		_textfield4.setText(min);
		if (_textfield4.getText().length() < 2) {
			min = "0" + min;
		}
		return hour + " : " + min;
	}

	/**
	 * After the MKD sent by the approve-with-folder flow, uploads the snapshot into the new
	 * folder: details item 5 "X12" and code "ABC" give "X12/ABC.jpg". It runs whether or not MKD
	 * succeeded, so an existing folder does not block the upload.
	 */
	public static String _ftp_commandcompleted(String command, boolean success, int replyCode, String replyString) throws Exception {
		Common.Log("");
		// Operation 1 makes the upload handler show the confirmation toast for this snapshot.
		_ftpop = 1;
		_ftp.UploadFile(ba, _licensepath, _label2.getText() + ".jpg", false,
				"" + BA.ObjectToString(_listview3.getItems().Get(5)) + "/" + _label2.getText() + ".jpg");
		return "";
	}

	public static String _ftp_deletecpmplete() throws Exception {
		return "";
	}

	/**
	 * Operation 4 means the user-list download and reloads _accounts on success. Any other code is
	 * treated as an archive download, which is extracted on success.
	 */
	public static String _ftp_downloadcompleted(String serverPath, boolean success) throws Exception {
		// Logs the operation code so the branch taken can be traced.
		Common.Log(BA.NumberToString(_ftpop));
		if (_ftpop == 4) {
			if (!success) {
				_toast("\u0645\u0634\u06a9\u0644 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 ");
				if (!_connected) {
					_toast("\u0634\u0645\u0627 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0646\u06cc\u0633\u062a\u06cc\u062f ");
				}
			} else {
				_accounts.Clear();
				// Replaces the account list with the file's lines; _button5_click reads one "user
				// pass" entry per line.
				_accounts = File.ReadList(_cbispath, "khs_user.dbb");
			}
		} else if (!success) {
			// A failed archive download shows an error toast, plus a second one when _connected is
			// false; the second replaces the first in the toast label.
			_toast("\u06a9\u062f 4221 \u0645\u0634\u06a9\u0644 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0631\u0633\u0627\u0644 \u06a9\u0646\u0646\u062f\u0647 \u0645\u062c\u062f\u062f\u0627 \u062a\u0635\u0627\u0648\u06cc\u0631 \u0631\u0627 \u0627\u0631\u0633\u0627\u0644 \u06a9\u0646\u062f");
			if (!_connected) {
				_toast("\u0634\u0645\u0627 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0646\u06cc\u0633\u062a\u06cc\u062f ");
			}
		} else {
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			if (File.Exists(_cbispath, "")) {
				File.Delete(_cbispath, "");
			}
			// Extracts the archive just saved under the name held in _label2.
			_extractarchive();
		}
		return "";
	}

	/**
	 * Shows progress in whole kilobytes of 1000 bytes. For example, 2500 of 10000 bytes shows
	 * "Downloaded 3 out of 10". The total is left out when the server reports 0 or less.
	 */
	public static String _ftp_downloadprogress(String serverPath, long totalDownloaded, long total) throws Exception {
		String label = "Downloaded " + BA.NumberToString(Common.Round(totalDownloaded / 1000.0)) + "";
		if (total > 0L) {
			label = label + " out of " + BA.NumberToString(Common.Round(total / 1000.0)) + "";
		}
		_label3.setText(label);
		return "";
	}

	/**
	 * Handles every listing result. It retries quietly on failure and rebuilds the connection on
	 * the sixth failure in a row. On success it fills the list chosen by _listmode, then restarts
	 * the 20 second poll.
	 */
	public static String _ftp_listcompleted(String serverPath, boolean success, FTPWrapper.FTPFileWrapper[] folders,
			FTPWrapper.FTPFileWrapper[] files) throws Exception {
		// The poll is paused while the result is handled and re-enabled at the end, so the next
		// listing starts 20 seconds after this one finished, successful or not.
		_timer1.setEnabled(false);
		if (!success) {
			// _try_no counts 0 to 4 over the first five failures; the sixth sees 5 > 4 and
			// reconnects.
			if (_try_no > 4) {
				_toast("\u0645\u0634\u06a9\u0644 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0645\u0631\u06a9\u0632 \u0633\u06cc\u0633\u062a\u0645 \u0633\u0639\u06cc \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0645\u062c\u062f\u062f \u062e\u0648\u0627\u0647\u062f \u06a9\u0631\u062f \u06a9\u062f 4217");
				_try_no = 0;
				// Closes the failed session before re-initialising the same wrapper with the same
				// host and account.
				_ftp.Close();
				String host = new StringBuilder().append("ftp.inspe").append("ction.example").toString();
				_r1.setEnabled(false);
				_r2.setEnabled(false);
				String passwordStart = new StringBuilder().append("").append("<ftp-password-1>").toString();
				String passwordMiddle = passwordStart + "";
				String password = passwordMiddle + "<ftp-password-2>";
				_ftp.Initialize(ba, "FTP", host, 21, "<ftp-user>", password);
				_ftp.setPassiveMode(true);
				_ftp.setUseSSL(false);
				_ftp.setUseSSLExplicit(false);
				_listmode = 1;
				// Both radio buttons are read after being disabled, so the selection made earlier
				// still decides the mode: r1 switches to active mode without TLS, r2 keeps passive
				// mode.
				if (_r1.getSelected()) {
					_ftp.setPassiveMode(false);
					_ftp.setUseSSL(false);
					_ftp.setUseSSLExplicit(false);
				}
				if (_r2.getSelected()) {
					_ftp.setPassiveMode(true);
				}
			} else {
				_try_no++;
			}
		} else {
			// Any success clears the failure count, so five failures must again come in a row
			// before the next reconnect.
			_try_no = 0;
			_connected = true;
			if (_listmode == 1) {
				_listview1.getItems().Clear();
				// Only files are listed; folder entries are ignored.
				int last = files.length - 1;
				for (int i = 0; i <= last; i++) {
					_listview1.getItems().Add(files[i].getName());
				}
			}
			if (_listmode == 2) {
				_listview2.getItems().Clear();
				int last = files.length - 1;
				for (int i = 0; i <= last; i++) {
					// The match is case-sensitive and anchored at the start: search "K12" keeps
					// "K12AB..." but not "XK12...".
					if (files[i].getName().startsWith(_textfield1.getText())) {
						_listview2.getItems().Add(files[i].getName());
					}
				}
			}
		}
		_ftpbusy = false;
		_timer1.setEnabled(true);
		return "";
	}

	/**
	 * Reports upload results. Every failure gives the error toast; a success gives a toast only
	 * for operation 1, the snapshot, or 2, the message file.
	 */
	public static String _ftp_uploadcompleted(String serverPath, boolean success) throws Exception {
		if (!success) {
			_toast("\u0645\u0634\u06a9\u0644 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644");
		} else {
			if (_ftpop == 1) {
				_toast("\u062a\u0627\u06cc\u06cc\u062f\u06cc\u0647 \u0628\u0647 \u06af\u0648\u0634\u06cc \u0627\u0631\u0633\u0627\u0644 \u0634\u062f");
			}
			if (_ftpop == 2) {
				_toast("\u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f");
			}
		}
		return "";
	}

	public static String _ftp_uploadprogress(String serverPath, long totalUploaded, long total) throws Exception {
		// Same kilobyte rounding as the download progress. The total is shown only when the server
		// reports a positive size.
		String label = "Uploaded" + BA.NumberToString(Common.Round(totalUploaded / 1000.0)) + "";
		if (total > 0L) {
			label = label + " out of " + BA.NumberToString(Common.Round(total / 1000.0)) + "";
		}
		_label3.setText(label);
		return "";
	}

	/**
	 * Opens a fresh FTP session in passive mode without TLS and downloads users/khs_user.dbb into
	 * _cbispath. Operation 4 makes the completion handler reload _accounts from it.
	 */
	public static String _requestusers() throws Exception {
		Common.Log("getusers");
		String host = new StringBuilder().append("ftp.insp").append("ection.example").toString();
		// The connection-mode radio buttons are disabled as soon as this first session is opened.
		_r1.setEnabled(false);
		_r2.setEnabled(false);
		String passwordStart = new StringBuilder().append("").append("<ftp-password-1>").toString();
		String passwordMiddle = passwordStart + "";
		String password = passwordMiddle + "<ftp-password-2>";
		_ftp.Initialize(ba, "FTP", host, 21, "<ftp-user>", password);
		_ftp.setPassiveMode(true);
		_ftp.setUseSSL(false);
		_ftp.setUseSSLExplicit(false);
		_ftp.setPassiveMode(true);
		_ftpop = 4;
		_ftp.DownloadFile(ba, "users/khs_user.dbb", false, _cbispath, "khs_user.dbb");
		return "";
	}

	/**
	 * Thumbnail 0: previews 0.jpg if it exists and records index 0. It then writes "0" and a
	 * carriage return to v.txt in the licence folder and runs the helper there with a 20 second
	 * timeout. Only thumbnails 0 to 5 write v.txt and run the helper; 6 to 19 only preview.
	 */
	public static String _imageview0_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "0.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "0.jpg"), File.GetName(_cbispath + "0.jpg")).getObject());
		}
		_selectedindex = 0;
		File.TextWriterWrapper outu = new File.TextWriterWrapper();
		// v.txt is opened without append, so it always holds just the last clicked index.
		outu.Initialize(File.OpenOutput(_licensepath, "v.txt", false).getObject());
		outu.WriteLine("0" + BA.ObjectToString(Common.Chr(13)));
		outu.Close();
		Shell cmd = new Shell();
		cmd.Initialize("", _licensepath + "helper", (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
		cmd.setWorkingDirectory(_licensepath);
		cmd.Run(ba, 20000L);
		return "";
	}

	public static String _imageview1_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "1.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "1.jpg"), File.GetName(_cbispath + "1.jpg")).getObject());
		}
		_selectedindex = 1;
		File.TextWriterWrapper outu = new File.TextWriterWrapper();
		outu.Initialize(File.OpenOutput(_licensepath, "v.txt", false).getObject());
		outu.WriteLine("1" + BA.ObjectToString(Common.Chr(13)));
		outu.Close();
		Shell cmd = new Shell();
		cmd.Initialize("", _licensepath + "helper", (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
		cmd.setWorkingDirectory(_licensepath);
		cmd.Run(ba, 20000L);
		return "";
	}

	/**
	 * Thumbnails 6 to 19 only show their image in the preview and record the index for the approve
	 * flows.
	 */
	public static String _imageview10_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "10.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "10.jpg"), File.GetName(_cbispath + "10.jpg")).getObject());
		}
		_selectedindex = 10;
		return "";
	}

	public static String _imageview11_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "11.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "11.jpg"), File.GetName(_cbispath + "11.jpg")).getObject());
		}
		_selectedindex = 11;
		return "";
	}

	public static String _imageview12_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "12.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "12.jpg"), File.GetName(_cbispath + "12.jpg")).getObject());
		}
		_selectedindex = 12;
		return "";
	}

	public static String _imageview13_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "13.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "13.jpg"), File.GetName(_cbispath + "13.jpg")).getObject());
		}
		_selectedindex = 13;
		return "";
	}

	public static String _imageview14_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "14.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "14.jpg"), File.GetName(_cbispath + "14.jpg")).getObject());
		}
		_selectedindex = 14;
		return "";
	}

	public static String _imageview15_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "15.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "15.jpg"), File.GetName(_cbispath + "15.jpg")).getObject());
		}
		_selectedindex = 15;
		return "";
	}

	public static String _imageview16_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "16.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "16.jpg"), File.GetName(_cbispath + "16.jpg")).getObject());
		}
		_selectedindex = 16;
		return "";
	}

	public static String _imageview17_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "17.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "17.jpg"), File.GetName(_cbispath + "17.jpg")).getObject());
		}
		_selectedindex = 17;
		return "";
	}

	public static String _imageview18_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "18.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "18.jpg"), File.GetName(_cbispath + "18.jpg")).getObject());
		}
		_selectedindex = 18;
		return "";
	}

	public static String _imageview19_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "19.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "19.jpg"), File.GetName(_cbispath + "19.jpg")).getObject());
		}
		_selectedindex = 19;
		return "";
	}

	public static String _imageview2_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "2.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "2.jpg"), File.GetName(_cbispath + "2.jpg")).getObject());
		}
		_selectedindex = 2;
		File.TextWriterWrapper outu = new File.TextWriterWrapper();
		outu.Initialize(File.OpenOutput(_licensepath, "v.txt", false).getObject());
		outu.WriteLine("2" + BA.ObjectToString(Common.Chr(13)));
		outu.Close();
		Shell cmd = new Shell();
		cmd.Initialize("", _licensepath + "helper", (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
		cmd.setWorkingDirectory(_licensepath);
		cmd.Run(ba, 20000L);
		return "";
	}

	/**
	 * Hides the full-screen cover image laid over the form at startup.
	 */
	public static String _imageview26_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		_imageview26.setVisible(false);
		return "";
	}

	public static String _imageview3_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "3.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "3.jpg"), File.GetName(_cbispath + "3.jpg")).getObject());
		}
		_selectedindex = 3;
		File.TextWriterWrapper outu = new File.TextWriterWrapper();
		outu.Initialize(File.OpenOutput(_licensepath, "v.txt", false).getObject());
		outu.WriteLine("3" + BA.ObjectToString(Common.Chr(13)));
		outu.Close();
		Shell cmd = new Shell();
		cmd.Initialize("", _licensepath + "helper", (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
		cmd.setWorkingDirectory(_licensepath);
		cmd.Run(ba, 20000L);
		return "";
	}

	public static String _imageview4_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "4.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "4.jpg"), File.GetName(_cbispath + "4.jpg")).getObject());
		}
		_selectedindex = 4;
		File.TextWriterWrapper outu = new File.TextWriterWrapper();
		outu.Initialize(File.OpenOutput(_licensepath, "v.txt", false).getObject());
		outu.WriteLine("4" + BA.ObjectToString(Common.Chr(13)));
		outu.Close();
		Shell cmd = new Shell();
		cmd.Initialize("", _licensepath + "helper", (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
		cmd.setWorkingDirectory(_licensepath);
		cmd.Run(ba, 20000L);
		return "";
	}

	public static String _imageview5_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "5.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "5.jpg"), File.GetName(_cbispath + "5.jpg")).getObject());
		}
		_selectedindex = 5;
		File.TextWriterWrapper outu = new File.TextWriterWrapper();
		outu.Initialize(File.OpenOutput(_licensepath, "v.txt", false).getObject());
		outu.WriteLine("5" + BA.ObjectToString(Common.Chr(13)));
		outu.Close();
		Shell cmd = new Shell();
		cmd.Initialize("", _licensepath + "helper", (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
		cmd.setWorkingDirectory(_licensepath);
		cmd.Run(ba, 20000L);
		return "";
	}

	public static String _imageview6_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "6.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "6.jpg"), File.GetName(_cbispath + "6.jpg")).getObject());
		}
		_selectedindex = 6;
		return "";
	}

	public static String _imageview7_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "7.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "7.jpg"), File.GetName(_cbispath + "7.jpg")).getObject());
		}
		_selectedindex = 7;
		return "";
	}

	public static String _imageview8_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "8.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "8.jpg"), File.GetName(_cbispath + "8.jpg")).getObject());
		}
		_selectedindex = 8;
		return "";
	}

	public static String _imageview9_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (File.Exists(_cbispath, "9.jpg")) {
			_picview.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "9.jpg"), File.GetName(_cbispath + "9.jpg")).getObject());
		}
		_selectedindex = 9;
		return "";
	}

	/**
	 * Reports HTTP results by job name. sms gets a message either way; every other job, such as
	 * register from the approve flows, shows a message only on failure.
	 */
	public static String _jobdone(httpjob job) throws Exception {
		if (job._jobname.equals("sms")) {
			if (job._success) {
				B4XViewWrapper.XUI.MsgboxAsync(ba,
						"\u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", "");
			} else {
				// The offline toast is replaced by the error toast on the next line, since both
				// use the same label.
				if (!_connected) {
					_toast("\u0634\u0645\u0627 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0646\u06cc\u0633\u062a\u06cc\u062f ");
				}
				_toast("\u0645\u0634\u06a9\u0644 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u06a9\u062f 4201");
			}
		} else if (!job._success) {
			B4XViewWrapper.XUI.MsgboxAsync(ba,
					"\u062a\u0627\u06cc\u06cc\u062f\u06cc\u0647 \u062b\u0628\u062a \u0634\u062f \u0648\u0644\u06cc \u062f\u0631 \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0646\u0634\u062f \u0644\u0637\u0641\u0627 \u0628\u0627 \u0634\u0631\u06a9\u062a VinCheck \u062a\u0645\u0627\u0633 \u0628\u06af\u06cc\u0631\u06cc\u062f",
					"");
		}
		return "";
	}

	/**
	 * Keeps the full listed name in _label11 for later remote deletes and puts the 17-character
	 * code in _label2. An index of -1, meaning no selection, is ignored.
	 */
	public static String _listview1_selectedindexchanged(int index) throws Exception {
		try {
			if (index > -1) {
				String code = BA.ObjectToString(_listview1.getItems().Get(index));
				_label11.setText(code);
				String stext;
				// keeps the last 17 characters (the VIN)
				if (code.length() > 17) {
					// For example, a 20-character name "ab_" + 17 characters keeps only those 17
					// characters; names of 17 characters or fewer are kept whole.
					stext = code.substring(code.length() - 17);
				} else {
					stext = code;
				}
				_label2.setText(stext);
			}
		} catch (Exception e) {
			// Any failure is recorded on the dispatcher and logged, so a bad entry does not stop
			// the event.
			ba.setLastException(e);
			Common.Log("error");
		}
		return "";
	}

	public static String _listview2_selectedindexchanged(int index) throws Exception {
		if (index > -1) {
			String code = BA.ObjectToString(_listview2.getItems().Get(index));
			// Search results must be at least 17 characters long; a shorter name makes substring
			// throw, and this handler does not catch it.
			_label2.setText(code.substring(0, 17));
		}
		return "";
	}

	public static String _menubar1_action() throws Exception {
		return "";
	}

	public static String _menubar1_selectedchange(boolean selected) throws Exception {
		return "";
	}

	/**
	 * Shows a message in the toast pane and starts the 4 second hide timer. A second call before
	 * it hides replaces the text, so only the latest message is seen.
	 */
	public static String _toast(String message) throws Exception {
		_toast_pane.setVisible(true);
		_toast_label.setText(message);
		_timerp.setEnabled(true);
		return "";
	}

	/**
	 * Opens the archive _cbispath + code with AES-256 settings and a password, extracts everything
	 * into _cbispath, then loads thumbnails 0 to 19 and 21 to 24 and the details list. Any
	 * extraction error is shown as a toast instead.
	 */
	public static String _extractarchive() throws Exception {
		HitexZip zip = new HitexZip();
		zip.setSetCompressionLevel(zip.DEFLATE_LEVEL_NORMAL);
		zip.setSetCompressionMethod(zip.COMP_DEFLATE);
		zip.setSetEncryptionMethod(zip.ENC_METHOD_STANDARD);
		zip.setSetAesKeyStrength(zip.AES_STRENGTH_256);
		String passwordStart = "";
		// The archive name is the downloaded file, named after the code in _label2, inside
		// _cbispath. The UnZip prefix is the library's event name.
		zip.Initialize(ba, _cbispath, _label2.getText() + "", "UnZip");
		String passwordMiddle = passwordStart + "<zip-password-1>";
		zip.setPassWord(passwordMiddle + "<zip-password-2>");
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		if (File.Exists(_cbispath, "")) {
			File.Delete(_cbispath, "");
		}
		// Extracts into the same folder the archive sits in, so images land where the thumbnail
		// loads below look for them.
		zip.ExtractAll(_cbispath);
		// A non-empty error text from the library means extraction failed; nothing is loaded in
		// that case.
		if (!zip.LastErrorMessage.equals("")) {
			_toast(zip.LastErrorMessage);
		} else {
			// Each thumbnail is replaced only when its numbered file exists; missing images leave
			// the previous picture.
			if (File.Exists(_cbispath, "0.jpg")) {
				_imageview0.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "0.jpg"), File.GetName(_cbispath + "0.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "1.jpg")) {
				_imageview1.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "1.jpg"), File.GetName(_cbispath + "1.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "2.jpg")) {
				_imageview2.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "2.jpg"), File.GetName(_cbispath + "2.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "3.jpg")) {
				_imageview3.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "3.jpg"), File.GetName(_cbispath + "3.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "4.jpg")) {
				_imageview4.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "4.jpg"), File.GetName(_cbispath + "4.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "5.jpg")) {
				_imageview5.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "5.jpg"), File.GetName(_cbispath + "5.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "6.jpg")) {
				_imageview6.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "6.jpg"), File.GetName(_cbispath + "6.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "7.jpg")) {
				_imageview7.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "7.jpg"), File.GetName(_cbispath + "7.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "8.jpg")) {
				_imageview8.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "8.jpg"), File.GetName(_cbispath + "8.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "9.jpg")) {
				_imageview9.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "9.jpg"), File.GetName(_cbispath + "9.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "10.jpg")) {
				_imageview10.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "10.jpg"), File.GetName(_cbispath + "10.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "11.jpg")) {
				_imageview11.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "11.jpg"), File.GetName(_cbispath + "11.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "12.jpg")) {
				_imageview12.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "12.jpg"), File.GetName(_cbispath + "12.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "13.jpg")) {
				_imageview13.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "13.jpg"), File.GetName(_cbispath + "13.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "14.jpg")) {
				_imageview14.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "14.jpg"), File.GetName(_cbispath + "14.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "15.jpg")) {
				_imageview15.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "15.jpg"), File.GetName(_cbispath + "15.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "16.jpg")) {
				_imageview16.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "16.jpg"), File.GetName(_cbispath + "16.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "17.jpg")) {
				_imageview17.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "17.jpg"), File.GetName(_cbispath + "17.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "18.jpg")) {
				_imageview18.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "18.jpg"), File.GetName(_cbispath + "18.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "19.jpg")) {
				_imageview19.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "19.jpg"), File.GetName(_cbispath + "19.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "21.jpg")) {
				_imageview21.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "21.jpg"), File.GetName(_cbispath + "21.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "22.jpg")) {
				_imageview22.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "22.jpg"), File.GetName(_cbispath + "22.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "23.jpg")) {
				_imageview23.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "23.jpg"), File.GetName(_cbispath + "23.jpg")).getObject());
			}
			if (File.Exists(_cbispath, "24.jpg")) {
				_imageview24.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + "24.jpg"), File.GetName(_cbispath + "24.jpg")).getObject());
			}
			// lg.jpg is read as a text file, one list entry per line.
			List mlist = File.ReadList(_cbispath, "lg.jpg");
			_listview3.getItems().Clear();
			int last = mlist.getSize() - 1;
			// only the even lines of the record file are shown
			for (int i = 0; i <= last; i++) {
				if (i % 2 == 0) {
					_listview3.getItems().Add(mlist.Get(i));
				}
			}
			_textfield5.setText(BA.ObjectToString(_listview3.getItems().Get(8)));
		}
		return "";
	}

	/**
	 * Opens the zoom view of the preview image through the zoomimg module.
	 */
	public static String _picview_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		zoomimg._show();
		return "";
	}

	/**
	 * Creates the process-wide state of this class, then of zoomimg and httputils2service, in that
	 * order, and only on the first call. Checked exceptions are wrapped so start's catch block
	 * ends the process.
	 */
	public static void initializeProcessGlobals() {
		if (!processGlobalsRun) {
			processGlobalsRun = true;
			try {
				_process_globals();
				zoomimg._process_globals();
				httputils2service._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	// XORs the bytes with the package name, a fixed part and a seed-derived key
	public static String decodeString(byte[] data, int seed) throws Exception {
		// The work runs in the instance initializer of this anonymous Runnable, so it happens when
		// the object is built; run itself is empty.
		new Runnable() {
			{
				// Integer division, so seeds 0 to 5 all give the same value and the same key
				// bytes.
				int mixed = seed / 6 + 730583;
				if (main.keyParts == null) {
					main.keyParts = new byte[3][];
					// Key pieces 0 and 1 are built once and then reused by every later call.
					main.keyParts[0] = BA.packageName.getBytes("UTF8");
					main.keyParts[1] = "".getBytes("UTF8");
				}
				// Packs the mixed value big-endian into four bytes; this piece changes with every
				// seed.
				main.keyParts[2] = new byte[]{(byte) (mixed >>> 24), (byte) (mixed >>> 16), (byte) (mixed >>> 8), (byte) mixed};
				try {
					for (int part = 0; part < 3; part++) {
						for (int j = 0; j < data.length; j++) {
							// Each piece is applied cyclically over the whole array, and the array
							// is changed in place, so the caller's bytes are altered.
							data[j] ^= main.keyParts[part][j % main.keyParts[part].length];
						}
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public void run() {
			}
		};
		// The transformed bytes are read as UTF-8 text.
		return new String(data, "UTF8");
	}

	/**
	 * Creates empty wrappers and default values for every shared field. The layout load in
	 * _appstart then binds the views; lists made here stay unusable until _appstart calls
	 * Initialize on them.
	 */
	public static String _process_globals() throws Exception {
		_statuslist = new List();
		_ftpop = 0;
		_selectedcode = "";
		_selectedindex = 0;
		_listmode = 0;
		_cbispath = "";
		_licensepath = "";
		_jfx = new JFX();
		_form = new Form();
		_ftp = new FTPWrapper();
		_listview1 = new ListViewWrapper();
		_timer1 = new Timer();
		_timerp = new Timer();
		_timer2 = new Timer();
		_connected = false;
		_label2 = new LabelWrapper();
		_progressbar = new ProgressIndicatorWrapper.ProgressBarWrapper();
		_button1 = new ButtonWrapper();
		_label3 = new LabelWrapper();
		_button2 = new ButtonWrapper();
		_imageview0 = new ImageViewWrapper();
		_imageview1 = new ImageViewWrapper();
		_imageview2 = new ImageViewWrapper();
		_imageview3 = new ImageViewWrapper();
		_imageview4 = new ImageViewWrapper();
		_imageview0 = new ImageViewWrapper();
		_imageview5 = new ImageViewWrapper();
		_imageview6 = new ImageViewWrapper();
		_imageview7 = new ImageViewWrapper();
		_imageview8 = new ImageViewWrapper();
		_imageview9 = new ImageViewWrapper();
		_imageview10 = new ImageViewWrapper();
		_imageview11 = new ImageViewWrapper();
		_imageview12 = new ImageViewWrapper();
		_imageview13 = new ImageViewWrapper();
		_imageview14 = new ImageViewWrapper();
		_imageview15 = new ImageViewWrapper();
		_imageview16 = new ImageViewWrapper();
		_imageview17 = new ImageViewWrapper();
		_imageview18 = new ImageViewWrapper();
		_imageview19 = new ImageViewWrapper();
		_xui = new B4XViewWrapper.XUI();
		_picview = new ImageViewWrapper();
		_button3 = new ButtonWrapper();
		_textfield1 = new TextInputControlWrapper.TextFieldWrapper();
		_label5 = new LabelWrapper();
		_listview3 = new ListViewWrapper();
		_button4 = new ButtonWrapper();
		_pane2 = new PaneWrapper.ConcretePaneWrapper();
		_imageview20 = new ImageViewWrapper();
		_button5 = new ButtonWrapper();
		_button6 = new ButtonWrapper();
		_lblvin = new LabelWrapper();
		_licimage = new ImageViewWrapper();
		_lll1 = new LabelWrapper();
		_lll2 = new LabelWrapper();
		_lll3 = new LabelWrapper();
		_lll4 = new LabelWrapper();
		_lll5 = new LabelWrapper();
		_lll6 = new LabelWrapper();
		_user = new TextInputControlWrapper.TextFieldWrapper();
		_pass = new TextInputControlWrapper.TextFieldWrapper();
		_datel = new LabelWrapper();
		_timel = new LabelWrapper();
		_listview2 = new ListViewWrapper();
		_textfield2 = new TextInputControlWrapper.TextFieldWrapper();
		_label1 = new LabelWrapper();
		_label4 = new LabelWrapper();
		_r2 = new ButtonWrapper.RadioButtonWrapper();
		_r1 = new ButtonWrapper.RadioButtonWrapper();
		_httpjob = new httpjob();
		_lblp2 = new LabelWrapper();
		_lblp1 = new LabelWrapper();
		_pane3 = new PaneWrapper.ConcretePaneWrapper();
		_pane4 = new PaneWrapper.ConcretePaneWrapper();
		_button9 = new ButtonWrapper();
		_button10 = new ButtonWrapper();
		_textfield3 = new TextInputControlWrapper.TextFieldWrapper();
		_button8 = new ButtonWrapper();
		_button11 = new ButtonWrapper();
		_button12 = new ButtonWrapper();
		_button13 = new ButtonWrapper();
		_button14 = new ButtonWrapper();
		_button15 = new ButtonWrapper();
		_button16 = new ButtonWrapper();
		_button17 = new ButtonWrapper();
		_button18 = new ButtonWrapper();
		_webview1 = new WebViewWrapper();
		_button19 = new ButtonWrapper();
		_imageview21 = new ImageViewWrapper();
		_imageview22 = new ImageViewWrapper();
		_imageview23 = new ImageViewWrapper();
		_imageview24 = new ImageViewWrapper();
		_toast_pane = new PaneWrapper.ConcretePaneWrapper();
		_toast_label = new LabelWrapper();
		_textfield4 = new TextInputControlWrapper.TextFieldWrapper();
		_try_no = 0;
		_ftpbusy = false;
		_ftpbusy = true;
		_bellimage = new ImageViewWrapper();
		_bell_labe = new LabelWrapper();
		_bell_button = new ButtonWrapper();
		_bell_pane = new PaneWrapper.ConcretePaneWrapper();
		_bell_view = new ListViewWrapper();
		_textfield5 = new TextInputControlWrapper.TextFieldWrapper();
		_button20 = new ButtonWrapper();
		_label11 = new LabelWrapper();
		_imageview26 = new ImageViewWrapper();
		_accounts = new List();
		return "";
	}

	public static String _loadpaths() throws Exception {
		Common.Log("readdrv");
		List list1 = new List();
		list1.Initialize();
		list1.Clear();
		list1 = File.ReadList("c:\\cbis_stat\\", "drv.txt");
		_cbispath = BA.ObjectToString(list1.Get(0)) + "cbis\\";
		_licensepath = BA.ObjectToString(list1.Get(1));
		return "";
	}

	/**
	 * On a zero exit code, resets all 24 thumbnails to the placeholder and reloads the details
	 * list from lg.jpg. Any other outcome shows a retry message. Exceptions are recorded and
	 * logged rather than thrown.
	 */
	public static String _shl_processcompleted2(boolean success, int exitCode, String stdOut, String stdErr) throws Exception {
		try {
			if (success && exitCode == 0) {
				_imageview0.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview1.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview2.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview3.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview4.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview5.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview6.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview7.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview8.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview9.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview10.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview11.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview12.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview13.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview14.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview15.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview16.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview17.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview18.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview19.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview21.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview22.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview23.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				_imageview24.SetImage(JFX.LoadImage(File.getDirAssets(), "dcar.jpeg").getObject());
				File.Delete(_cbispath, "");
				if (File.Exists(_cbispath, "")) {
					_imageview0.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview1.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview2.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview3.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview4.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview5.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview6.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview7.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview8.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview9.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview10.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview11.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview12.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview13.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview14.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview15.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview16.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview17.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview18.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview19.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview21.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview22.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview23.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				if (File.Exists(_cbispath, "")) {
					_imageview24.SetImage(JFX.LoadImage(File.GetFileParent(_cbispath + ""), File.GetName(_cbispath + "")).getObject());
				}
				List mlist = File.ReadList(_cbispath, "lg.jpg");
				_listview3.getItems().Clear();
				int last = mlist.getSize() - 1;
				// only the even lines of the record file are shown
				for (int i = 0; i <= last; i++) {
					if (i % 2 == 0) {
						_listview3.getItems().Add(mlist.Get(i));
					}
				}
			} else {
				B4XViewWrapper.XUI.MsgboxAsync(ba,
						"\u062f\u0648\u0628\u0627\u0631\u0647 \u0633\u0639\u06cc \u06a9\u0646\u06cc\u062f", "");
			}
		} catch (Exception e) {
			ba.setLastException(e);
			Common.Log("error");
		}
		return "";
	}

	/**
	 * Repeats the ins/newvin listing every 20 seconds. _listmode is set after the call, but the
	 * result is handled later through the event queue, so it fills _listview1.
	 */
	public static String _timer1_tick() throws Exception {
		_ftp.List(ba, "ins/newvin");
		_listmode = 1;
		return "";
	}

	/**
	 * Refreshes the clock label once per second.
	 */
	public static String _timer2_tick() throws Exception {
		_timel.setText(_clocktext());
		return "";
	}

	/**
	 * Hides the toast and stops the timer, so each toast stays up for one 4 second period.
	 */
	public static String _timerp_tick() throws Exception {
		if (_toast_pane.getVisible()) {
			_toast_pane.setVisible(false);
			_timerp.setEnabled(false);
		}
		return "";
	}
}
