package com.draberia;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Same download as DownloadWebpageTask, but passes the text to the callback without JSON parsing.
 */
public class DownloadWebpageTaskString extends AsyncTask<String, Void, String> {
    AsyncStringResult callback = null;

    public DownloadWebpageTaskString(AsyncStringResult callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {

        try {
            return downloadUrl(urls[0]);
        } catch (IOException e) {
            // A failed download reaches the callback as null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Only a response containing the visualization wrapper is sliced, from the second opening
        // brace up to, but excluding, the last closing brace; other text is passed on unchanged.
        if (result != null && result.indexOf("google.visualization.Query.setResponse") > 0) {
            int start = result.indexOf("{", result.indexOf("{") + 1);
            int end = result.lastIndexOf("}");
            result = result.substring(start, end);
        }

        callback.onResult(result);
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
            // throw IOException, as does a read that breaks off.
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
     * Every line, including the last, ends with a single "\n".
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
