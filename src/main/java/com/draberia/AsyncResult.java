package com.draberia;

import org.json.JSONObject;

public interface AsyncResult {
	/**
	 * Called from onPostExecute, so it runs on the main thread with the parsed response, or with
	 * null when the download or the parse failed.
	 */
	public void onResult(JSONObject object);
}
