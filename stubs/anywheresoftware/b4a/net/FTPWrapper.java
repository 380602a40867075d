// Stand-in for the B4J runtime's FTPWrapper, on Apache Commons Net: every call runs on one background thread,
// in order, and raises <event>_listcompleted, _downloadprogress, _downloadcompleted, _uploadprogress,
// _uploadcompleted, _deletecompleted or _commandcompleted on the FX thread.
package anywheresoftware.b4a.net;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.io.CopyStreamAdapter;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Every call, including the Close that Initialize queues, runs in order on one daemon thread; a
 * failed call drops the connection, so the next call connects and signs in again.
 */
public class FTPWrapper {
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ftp");
		t.setDaemon(true);
		return t;
	});
	private String eventName, host, user, password;
	private int port;
	private boolean passiveMode, useSSL, useSSLExplicit;
	private FTPClient client;

	public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
		this.eventName = eventName.toLowerCase();
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		Close();
	}

	public void setPassiveMode(boolean passiveMode) {
		this.passiveMode = passiveMode;
	}

	public void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}

	public void setUseSSLExplicit(boolean useSSLExplicit) {
		this.useSSLExplicit = useSSLExplicit;
	}

	// connects and signs in with the settings as they are when the call runs
	private FTPClient connected() throws Exception {
		if (client == null || !client.isConnected()) {
			// FTPSClient's flag means implicit TLS, so setUseSSL alone gives implicit TLS and
			// setUseSSLExplicit gives explicit TLS.
			client = useSSL || useSSLExplicit ? new FTPSClient(!useSSLExplicit) : new FTPClient();
			client.connect(host, port);
			if (!client.login(user, password)) {
				throw new Exception(client.getReplyString());
			}
		}
		if (passiveMode) {
			client.enterLocalPassiveMode();
		} else {
			client.enterLocalActiveMode();
		}
		return client;
	}

	private interface Call {
		boolean run(FTPClient c) throws Exception;
	}

	// runs the call on the worker thread, then raises <event>_<name> with (serverPath, success)
	private void submit(BA ba, String name, String serverPath, Call call) {
		worker.execute(() -> {
			boolean success;
			try {
				success = call.run(connected());
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
				disconnect();
			}
			ba.raiseEvent(this, eventName + "_" + name, serverPath, success);
		});
	}

	private void disconnect() {
		try {
			if (client != null && client.isConnected()) {
				client.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		client = null;
	}

	public void Close() {
		worker.execute(this::disconnect);
	}

	public void List(BA ba, String serverPath) {
		worker.execute(() -> {
			ArrayList<FTPFileWrapper> folders = new ArrayList<>(), files = new ArrayList<>();
			boolean success;
			try {
				FTPClient c = connected();
				for (FTPFile f : c.listFiles(serverPath)) {
					FTPFileWrapper w = new FTPFileWrapper();
					w.setObject(f);
					(f.isDirectory() ? folders : files).add(w);
				}
				success = FTPReply.isPositiveCompletion(c.getReplyCode());
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
				disconnect();
			}
			ba.raiseEvent(this, eventName + "_listcompleted", serverPath, success,
					folders.toArray(new FTPFileWrapper[0]), files.toArray(new FTPFileWrapper[0]));
		});
	}

	public void DownloadFile(BA ba, String serverPath, boolean asciiFile, String dir, String fileName) {
		submit(ba, "downloadcompleted", serverPath, c -> {
			c.setFileType(asciiFile ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
			String size = c.getSize(serverPath);
			// A server that gives no SIZE reply leaves the progress total at -1.
			long total = size == null ? -1 : Long.parseLong(size.trim());
			c.setCopyStreamListener(progress(ba, "_downloadprogress", serverPath, total));
			try (OutputStream out = new FileOutputStream(File.Resolve(dir, fileName))) {
				return c.retrieveFile(serverPath, out);
			}
		});
	}

	public void UploadFile(BA ba, String dir, String fileName, boolean asciiFile, String serverPath) {
		submit(ba, "uploadcompleted", serverPath, c -> {
			c.setFileType(asciiFile ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
			java.io.File local = File.Resolve(dir, fileName);
			c.setCopyStreamListener(progress(ba, "_uploadprogress", serverPath, local.length()));
			try (InputStream in = new FileInputStream(local)) {
				return c.storeFile(serverPath, in);
			}
		});
	}

	private CopyStreamAdapter progress(BA ba, String event, String serverPath, long total) {
		return new CopyStreamAdapter() {
			@Override
			public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
				// Progress reports the bytes so far against the total fixed when the listener was
				// made.
				ba.raiseEvent(FTPWrapper.this, eventName + event, serverPath, totalBytesTransferred, total);
			}
		};
	}

	public void DeleteFile(BA ba, String serverPath) {
		submit(ba, "deletecompleted", serverPath, c -> c.deleteFile(serverPath));
	}

	public void SendCommand(BA ba, String command, String parameters) {
		worker.execute(() -> {
			boolean success = false;
			// A failure before the reply keeps code -1 and an empty reply in the event.
			int code = -1;
			String reply = "";
			try {
				FTPClient c = connected();
				code = c.sendCommand(command, parameters);
				reply = c.getReplyString();
				success = FTPReply.isPositiveCompletion(code);
			} catch (Exception e) {
				e.printStackTrace();
				disconnect();
			}
			ba.raiseEvent(this, eventName + "_commandcompleted", command, success, code, reply);
		});
	}

	public static class FTPFileWrapper extends AbsObjectWrapper<FTPFile> {
		public String getName() {
			return getObject().getName();
		}
	}
}
