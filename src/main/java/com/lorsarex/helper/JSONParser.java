/*
 * Fetches a URL with a blocking HTTP GET, reads the whole body as UTF-8 text and parses it into a
 * JSONObject. Any failure, whether in the network call, reading or parsing, comes out as a bare
 * Exception with no message or cause. The stream, raw text and parsed object are held in static
 * fields shared by all instances, and each call overwrites them.
 */
package com.lorsarex.helper;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    static InputStream is = null;
    static JSONObject jobj = null;
    static String json = "";

    public JSONObject getJSONFromUrl(String url) throws Exception {

        try {
            // Making HTTP request
            try {
                // defaultHttpClient
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);

                // Blocks the calling thread until the response arrives.
                HttpResponse httpresponse = httpclient.execute(httpget);

                // The status code is not inspected, so whatever body comes back goes on to be
                // parsed.
                HttpEntity httpentity = httpresponse.getEntity();

                is = httpentity.getContent();

            } catch (UnsupportedEncodingException e) {
                throw new Exception();
            } catch (ClientProtocolException e) {
                throw new Exception();
            }  catch (IOException e) {
               throw new Exception();
            }

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so one is added back per line. The text
                    // always ends with a newline, which JSONObject skips as whitespace.
                    sb.append(line + "\n");
                }
                
                is.close();
                json = sb.toString();
                
                Log.e("JSON Parser", "vrednost pre konvertovanja "+json);
                
            } catch (Exception e) {
                // Closes the stream before rethrowing so a read failure doesn't leave the
                // connection open.
                is.close();
                throw new Exception();
            }

            // try parse the string to a JSON object
            try {
                // Throws unless the text is a single JSON object. A top-level array, for example,
                // fails here.
                jobj = new JSONObject(json);
            } catch (JSONException e) {
                throw new Exception();
            }
            return jobj;
        } catch (Exception e) {
            throw new Exception();
        }

    }
}
