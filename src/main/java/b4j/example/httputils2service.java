/*
 * Posts form-encoded text for an httpjob over one shared HTTP/1.1 client, which _process_globals
 * must build before any _submitjob. The answer arrives on the client's thread, sets the job's
 * success flag and raises jobdone through the job's BA.
 */
package b4j.example;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

public class httputils2service {
	public static HttpClient _client = null;

	public static String _process_globals() throws Exception {
		_client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
		return "";
	}

	// sends the job's request on a background thread; the job succeeds on a 2xx answer
	public static String _submitjob(httpjob _job, String _link, String _text) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(_link))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(_text)).build();
		_client.sendAsync(request, HttpResponse.BodyHandlers.ofString()).whenComplete((response, error) -> {
			if (error != null) {
				error.printStackTrace();
			}
			// Integer division keeps 200 to 299: 204 / 100 is 2, while 404 / 100 is 4. The error
			// test comes first because a failed send gives no response to ask for its status.
			_job._success = error == null && response.statusCode() / 100 == 2;
			_job.ba.raiseEvent(_job, "jobdone", _job);
		});
		return "";
	}
}
