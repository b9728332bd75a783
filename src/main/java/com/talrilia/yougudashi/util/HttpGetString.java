/*
 * Sends simple HTTP requests and returns the response body as one string, or null on any non-200
 * status or exception. getDataByPost posts a form body built from a symbols value and a fields
 * value, and requestByGet issues a plain GET. Both pass the response stream to streamToString,
 * which joins the lines without their line breaks. Each call opens and disconnects its own
 * connection, so calls share no state.
 */
package com.talrilia.yougudashi.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetString {
	
	/**
	 * The body is sent without URL encoding: queryId "A,B" with fields "price" gives
	 * "Symbols=A,B&Fields=price". writeBytes writes only the low byte of each char.
	 */
	public static String getDataByPost(String url, String queryId, String fields){
		String response = null;
		HttpURLConnection conn = null;
		try {
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(25000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");

			conn.connect();

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			String data = "Symbols=" + queryId + "&Fields=" + fields;
			dos.writeBytes(data);
			dos.flush();
			dos.close();

			// The body stream is closed before the status is read. Any status other than 200 falls
			// through to the final return of null.
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				response = streamToString(conn.getInputStream());
				conn.disconnect();
				return response;
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			if(conn != null){
				conn.disconnect();
			}
		}
		return null;
	}
	

	public static String requestByGet(String url){
		String response = null;
		HttpURLConnection conn = null;
		try {
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setConnectTimeout(16000);
			conn.setReadTimeout(16000);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			
			// No explicit connect() is made; getResponseCode opens the connection itself. The
			// finally block disconnects even after the early return of a 200 body.
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {				
				response = streamToString(conn.getInputStream());
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(conn != null){
				conn.disconnect();
			}
		}

		return null;
	}

	/**
	 * Lines are appended with no separator, so "a\nb" becomes "ab". The reader uses the platform
	 * default charset, and any read error yields null.
	 */
	public static String streamToString(InputStream is) {
		try {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			StringBuilder builder = new StringBuilder();
			String line = null;
			while ((line = br.readLine()) != null) {
				builder.append(line);
			}
			br.close();
			isr.close();
			is.close();
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
