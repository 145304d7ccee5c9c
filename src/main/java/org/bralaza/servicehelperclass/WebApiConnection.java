/*
 * Sends one HTTP request, with an optional JSON body, and returns the response body as a single
 * string, or null if any exception occurs. getServiceResponse opens the connection and sets
 * headers that depend on the method. For POST and PUT it also writes the body. It then reads
 * either the normal stream or the error stream through readStream, depending on the status code.
 * The status of the latest call is kept in a field, so getStatusCode is only meaningful after
 * getServiceResponse has run on the same instance.
 */
package org.bralaza.servicehelperclass;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimeZone;

public class WebApiConnection {
	private Context mContext;
	/**
	 * Stays 0 until a response code is read. Each later call overwrites it, but a call that throws
	 * before a response arrives leaves the previous value in place.
	 */
	private int statusCode = 0;
	private String resMsg = null;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, a 30-minute connect timeout; no read timeout is set.
	 */
	private static final int CONNECTION_TIMEOUT = 30 * (60 * 1000);

	public WebApiConnection(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Lines are joined without separators, so newlines in the body are lost; on IOException,
	 * null is returned.
	 */
	private String readStream(InputStream is) {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = null;

		String yourEncoding = "UTF-8";

		try {
			r = new BufferedReader(new InputStreamReader(is, yourEncoding));
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	private void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * The method name is matched case-insensitively; any other value leaves HttpURLConnection's
	 * default GET with no extra headers. When isHeader is true, the imei argument is sent as the
	 * token header.
	 */
	public String getServiceResponse(String strURL, String request, String requestMethod, boolean isHeader,
									 String imei) {
		HttpURLConnection conn = null;
		System.out.println("ServiceCallrequest " + request);
		Log.e("ServiceCall", "url " + strURL);
		String authString = "<API_USERNAME>" + ":" + "<API_PASSWORD>";
		byte[] authEncBytes = authString.getBytes();
		// NO_WRAP keeps the encoded credentials on one line, because a line break would corrupt
		// the Authorization header value.
		String authStringEnc = Base64.encodeToString(authEncBytes, Base64.NO_WRAP);
		String time_zone;
		try {
			URL url = new URL(strURL);
			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			if (requestMethod.equalsIgnoreCase("POST") || requestMethod.equalsIgnoreCase("PUT")) {
				conn.setRequestMethod(requestMethod);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				if (isHeader) {
					conn.setRequestProperty("token", imei);
					conn.setRequestProperty("Authorization", "Basic " + authStringEnc);
					conn.setRequestProperty("Content-Type", "application/json");
					// Both branches send the device's default time zone ID in a timezone header;
					// only POST and PUT carry it.
					time_zone = TimeZone.getDefault().getID();
				} else {
					conn.setRequestProperty("Authorization", "Basic " + authStringEnc);
					conn.setRequestProperty("Content-Type", "application/json");
					time_zone = TimeZone.getDefault().getID();
				}
				conn.setRequestProperty("timezone", time_zone);
				// Getting the output stream commits the headers, so every setRequestProperty call
				// must come before it. Closing the writer finishes the body before the response
				// code is requested.
				OutputStream outputStream = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(outputStream, "UTF-8"));
				writer.write(request);
				writer.flush();
				writer.close();
				outputStream.close();
			} else if (requestMethod.equalsIgnoreCase("GET")) {
				conn.setRequestMethod("GET");
				// GET sends no Authorization header: with isHeader set it sends only the token,
				// otherwise only Content-Type.
				if (isHeader)
					conn.setRequestProperty("token", imei);
				else
					conn.setRequestProperty("Content-Type", "application/json");
			} else if (requestMethod.equalsIgnoreCase("DELETE")) {
				// DELETE sends no headers and no body.
				conn.setRequestMethod("DELETE");
			}

			// getResponseCode sends the request if it has not gone out yet, and blocks until the
			// status line arrives.
			int statusCode = conn.getResponseCode();
			setStatusCode(statusCode);
			Log.e("STATUS", "status code " + statusCode);
			String response;
			InputStream is;
			// Error responses carry their body on the error stream
			if (statusCode >= HttpStatus.SC_BAD_REQUEST)
				is = new BufferedInputStream(conn.getErrorStream());
			else {
				is = new BufferedInputStream(conn.getInputStream());
			}
			response = readStream(is);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
