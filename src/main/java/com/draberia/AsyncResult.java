package com.draberia;

import org.json.JSONObject;

public interface AsyncResult {
	/**
	 * Called from onPostExecute, so it runs on the main thread with the parsed response.
	 */
	public void onResult(JSONObject object);
}
