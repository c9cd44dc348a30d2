/*
 * Sends a multipart/form-data POST over HttpURLConnection: header fields, form fields and files,
 * added in order, then finish() sends the body and reads the reply. The body is built in memory
 * first, since a header field can no longer be set once the connection's output has opened. KomListActivity.muatnaik1Gambar uploads the
 * offence photos through it.
 */
package com.example.trafikmpsj;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MultipartUtility {

	private static final String LINE_FEED = "\r\n";
	private final String boundary;
	private HttpURLConnection httpConn;
	private String charset;
	private ByteArrayOutputStream outputStream;
	private PrintWriter writer;

	/**
	 * Opens the connection as a POST with a multipart/form-data body.
	 */
	public MultipartUtility(String requestURL, String charset) throws IOException {
		this.charset = charset;
		
		// A boundary that the parts' content is unlikely to hold
		boundary = "===" + System.currentTimeMillis() + "===";
		
		URL url = new URL(requestURL);
		httpConn = (HttpURLConnection) url.openConnection();
		httpConn.setUseCaches(false);
		httpConn.setDoOutput(true);
		httpConn.setDoInput(true);
		httpConn.setRequestMethod("POST");
		httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		outputStream = new ByteArrayOutputStream();
		writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
	}

	/**
	 * Adds a header field to the request; the body has not been sent yet.
	 */
	public void addHeaderField(String name, String value) {
		httpConn.setRequestProperty(name, value);
	}

	/**
	 * Adds a text form field.
	 */
	public void addFormField(String name, String value) {
		writer.append("--" + boundary).append(LINE_FEED);
		writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_FEED);
		writer.append("Content-Type: text/plain; charset=" + charset).append(LINE_FEED);
		writer.append(LINE_FEED);
		writer.append(value).append(LINE_FEED);
		writer.flush();
	}

	/**
	 * Adds a file part, with the file's name and its guessed content type.
	 */
	public void addFilePart(String fieldName, File uploadFile) throws IOException {
		String fileName = uploadFile.getName();
		writer.append("--" + boundary).append(LINE_FEED);
		writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append(LINE_FEED);
		writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append(LINE_FEED);
		writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
		writer.append(LINE_FEED);
		writer.flush();

		FileInputStream inputStream = new FileInputStream(uploadFile);
		byte[] buffer = new byte[4096];
		int bytesRead = -1;
		while ((bytesRead = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, bytesRead);
		}
		outputStream.flush();
		inputStream.close();

		writer.append(LINE_FEED);
		writer.flush();
	}

	/**
	 * Ends the body and returns the reply's lines. A status other than 200 throws.
	 */
	public List<String> finish() throws IOException {
		List<String> response = new ArrayList<String>();

		writer.append("--" + boundary + "--").append(LINE_FEED);
		writer.close();

		byte[] body = outputStream.toByteArray();
		httpConn.setFixedLengthStreamingMode(body.length);
		OutputStream out = httpConn.getOutputStream();
		out.write(body);
		out.close();

		int status = httpConn.getResponseCode();
		if (status == HttpURLConnection.HTTP_OK) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
			String line = null;
			while ((line = reader.readLine()) != null) {
				response.add(line);
			}
			reader.close();
			httpConn.disconnect();
		} else {
			throw new IOException("Server returned non-OK status: " + status);
		}

		return response;
	}
}
