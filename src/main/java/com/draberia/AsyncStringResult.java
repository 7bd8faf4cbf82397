package com.draberia;

public interface AsyncStringResult {
    /**
     * Receives the response text, unwrapped when needed, on the main thread; null when the
     * download failed.
     */
    public void onResult(String object);
}
