package com.draberia;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches only the first URL passed to execute and hands the result to the callback as a
 * JSONObject.
 */
public class DownloadWebpageTask extends AsyncTask<String, Void, String> {
	AsyncResult callback = null;
	
	public DownloadWebpageTask(AsyncResult callback) {
		this.callback = callback;
	} 

	@Override
	protected String doInBackground(String... urls) {

		try {
			return downloadUrl(urls[0]);
		} catch (IOException e) {
			// A failed download yields this fixed text instead of null; it then fails JSON parsing
			// below and the callback gets null.
			return "Unable to download the requested page.";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		boolean needUnwrap = false;
		// A visualization response is wrapped in a function call; the slice keeps text from the
		// second opening brace up to, but excluding, the last closing brace.
		if (result.indexOf("google.visualization.Query.setResponse")>0) {
			int start = result.indexOf("{", result.indexOf("{")+1);
			int end = result.lastIndexOf("}");
			result = result.substring(start, end);
			needUnwrap = true;
		}
	
		try {
			if (needUnwrap) {
				JSONObject json = new JSONObject(result);
				callback.onResult(json);
			}
			else {
				// Any other response is parsed as a bare JSON array and placed under the key
				// "rows", so callers always read the same shape.
				JSONObject json = new JSONObject();
				json.put("rows", new JSONArray(result));
				callback.onResult(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();		
			callback.onResult(null);
		} catch (Exception e) {
			e.printStackTrace();		
		}
	}
	
	private String downloadUrl(String urlString) throws IOException {
		InputStream is = null;

		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setUseCaches(false);

			// Starts the query
			conn.connect();
			// Reading the status first completes the request; an error status makes getInputStream
			// throw, as does a read that breaks off, which ends up as the failure text above.
			conn.getResponseCode();
			is = conn.getInputStream();

			// Convert the InputStream into a string
			String contentAsString = convertStreamToString(is);

			return contentAsString;

			// Makes sure that the InputStream is closed after the app is
			// finished using it.
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}
	
	/**
	 * Every line, including the last, ends with a single "\n", so original line endings are not
	 * kept. A read that breaks off throws rather than returning part of the text.
	 */
	private String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	
}
