package com.draberia;

public interface AsyncStringResult {
    /**
     * Receives the response text, unwrapped when needed, on the main thread.
     */
    public void onResult(String object);
}
