// Stand-ins for the company's servers, on this machine (stubs/hosts points their names here):
// the FTP server ftp.inspection.example:21 (Apache FtpServer over a scratch copy of stubs/ftp) and the web site
// www.inspection-soft.example:80 (a JDK HttpServer that keeps each POST to /vin_register.php and lists them at /reports).
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * main starts the FTP server on the folder given as the first argument and then the web server;
 * approvals is shared by the web handlers, which lock it while adding or listing.
 */
public class Servers {
	// the approvals posted to /vin_register.php, each with its form fields
	public static final List<Map<String, String>> approvals = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		ftp(new java.io.File(args[0])).start();
		web().start();
		System.out.println("FTP and web stand-ins are up.");
	}

	// the FTP server with the user and password that the program builds, serving the folder
	public static FtpServer ftp(java.io.File root) throws Exception {
		FtpServerFactory server = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(21);
		server.addListener("default", listener.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("<ftp-user>");
		user.setPassword("<ftp-password-1><ftp-password-2>");
		user.setHomeDirectory(root.getAbsolutePath());
		user.setAuthorities(List.<Authority>of(new WritePermission()));
		userManager.save(user);
		server.setUserManager(userManager);
		return server.createServer();
	}

	public static HttpServer web() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/vin_register.php", exchange -> {
			Map<String, String> fields = new LinkedHashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				// A pair without = becomes a field with an empty value; a repeated name keeps its
				// last value in the first one's place.
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			synchronized (approvals) {
				approvals.add(fields);
			}
			answer(exchange, "text/plain", "ok");
		});
		server.createContext("/reports", exchange -> {
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table border=\"1\">");
			synchronized (approvals) {
				for (Map<String, String> fields : approvals) {
					html.append("<tr>");
					fields.forEach((name, value) -> html.append("<td>").append(name).append(": ").append(escape(value)).append("</td>"));
					html.append("</tr>");
				}
			}
			answer(exchange, "text/html; charset=utf-8", html.append("</table></body></html>").toString());
		});
		return server;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void answer(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
