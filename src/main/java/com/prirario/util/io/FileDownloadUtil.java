package com.prirario.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class FileDownloadUtil {

	/**
	 * Characters a URL may not hold, such as spaces in file names, are quoted first.
	 *
	 * @return the body of the response, or null when the server does not answer 200
	 */
	public static InputStream download(String fileURL) throws IOException, URISyntaxException {
		URL url = new URL(fileURL);
		URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
				url.getPath(), url.getQuery(), url.getRef());

		HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			return null;
		}

		return connection.getInputStream();
	}
}
