/*
 * Keeps a table that maps a list position to a ringtone resource index, and reports sound
 * popularity to a server. init_transSounds loads the file names from resources and fills
 * transSounds in file order. It then downloads a semicolon-separated name list in the background,
 * and processStringArray reorders the table so the listed names come first; trans_SOUNDx reads the
 * table. OsveziStat_Popularnosti stores the sound and action in static fields and queues an
 * APIRequest, which copies them and sends them through makeRequest. init_transSounds must run
 * before any trans_SOUNDx call.
 */
package com.meldeto;

import android.net.Uri;
import android.util.Log;

import com.draberia.AsyncStringResult;
import com.draberia.DownloadWebpageTaskString;
import com.helper.util.Utils;
import com.dalridex.classes.AppClass;
import com.silencedut.taskscheduler.Task;
import com.silencedut.taskscheduler.TaskScheduler;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RandomSounds {

    /**
     * The bundle name goes into both server URLs. The other two fields are overwritten by each
     * OsveziStat_Popularnosti call and copied by APIRequest when it is constructed.
     */
    public static String appBundle="com.temp";
    public static String appFileName="com.temp";
    public static String appPovecaj="com.temp";

    /**
     * The sounds server; the system property sounds.server points the app at another one, such
     * as a stand-in on this machine.
     */
    static String server() {
        return System.getProperty("sounds.server", "https://sounds-server.example");
    }

    /**
     * Entry i is the file name of resource i. transSounds[p] holds the resource index for position
     * p, and once filled it is a permutation of 0..n-1.
     */
    private static String[] ringtoneFileNames;
    private static int[] transSounds;
    public static void init_transSounds(){

        // The identity table is built first, so trans_SOUNDx works at once. The table stays in
        // file order if the download fails or returns a single entry.
        ringtoneFileNames=AppClass.appContext.getResources().getStringArray(com.jalsato.R.array.file_names);
        transSounds=new int[ringtoneFileNames.length];
        for ( int i=0; i<ringtoneFileNames.length; i++){
            transSounds[i]=i;
        }


        // The random nocache value makes each URL different, so a cache cannot return an old list.
        String jsonURL=server()+"/ringtones/"+appBundle+"/pointers.json?nocache=" + Math.random();

        DownloadWebpageTaskString downloadWebpageTaskString1 = new DownloadWebpageTaskString(

                new AsyncStringResult(){
                    @Override
                    public void onResult(String strResult) {
                        // a failed download leaves the table in file order
                        if (strResult != null) processStringArray(strResult);
                    }
                }
        );
        // The download runs asynchronously, and the callback later rewrites transSounds in place,
        // so lookups made before then see file order.
        downloadWebpageTaskString1.execute(jsonURL);
    } 

    /**
     * Puts the listed names first, in list order, then the rest in resource order. Example: names
     * {a,b,c,d} and the response "c;a;x" place 2, then 0; x is unknown and skipped; then 1 and 3
     * follow, giving {2,0,1,3}. A response with no ';' splits into one element and changes
     * nothing.
     */
    private static void processStringArray(String strResult) {

        String[] tablica = strResult.split(";");

        // unplaced holds each resource index not yet placed; -1 marks an index already written
        // to transSounds.
        int[] unplaced= new int[ringtoneFileNames.length];
        for ( int i=0; i<unplaced.length; i++){
            unplaced[i]=i;
        }

        int pos=0;
        if (tablica.length>1) {
            for (int i = 0; i < tablica.length; i++) {
                int indexiranaPozicija = nadjiUringtoneFileNames(tablica[i]);

                if (indexiranaPozicija>=0) {

                    if (pos < ringtoneFileNames.length) {

                        // A name repeated in the response is placed only once, because its index
                        // is already -1. Since each index lands at most once, pos stays below the
                        // array length.
                        if (unplaced[indexiranaPozicija] >= 0 ) {
                            transSounds[pos] = indexiranaPozicija;
                            unplaced[indexiranaPozicija] = -1;
                            pos++;
                        }
                    } else {
                        Log.e("!!j","ovde nemoguce da prodje..ali eto.."+pos);
                    }
                }
            }

            // sounds the server list did not mention keep their resource order after the listed ones
            for (int i = 0; i < transSounds.length; i++) {

                if (unplaced[i]>=0){
                    transSounds[pos]=unplaced[i];
                    unplaced[i]=-1;
                    pos++;
                }
            }
        }
    }



    /**
     * vraca refssound redni broj
     * @param _str
     */
    private static int nadjiUringtoneFileNames(String _str) {
        // Returns the first exact, case-sensitive match found by a linear search, or -1 when the
        // name is not among the resource file names.
        int rv=-1;
        int i=0;
        while (rv<0 && i<ringtoneFileNames.length) {
            if (_str.equals(ringtoneFileNames[i])) {
                rv = i;
                return rv;
            }
            i++;
        }
        return rv;
    }

    /**
     * For each listed name, scans from firstFree for the matching file name and swaps that table
     * entry into the next slot. Afterwards it writes the table as "i;j;...;" to transSound.arr
     * through Utils.write.
     */
    private static void processStringArray_old(String strResult) {
        String[] tablica = strResult.split(";");

        int firstFree=0;
        if (tablica.length>1) {
            for (int i = 0; i < tablica.length; i++) {

                int samoZaUpisZvuka = firstFree;
                for (int j = firstFree; j < ringtoneFileNames.length; j++) {
                    if (tablica[i].equals(ringtoneFileNames[j])) {

                        if (j != i) {
                            int tmp_int = transSounds[samoZaUpisZvuka];
                            transSounds[samoZaUpisZvuka] = transSounds[j];
                            transSounds[j] = tmp_int;
                        }


                        samoZaUpisZvuka++;
                        j = ringtoneFileNames.length;
                    }
                }
                firstFree=samoZaUpisZvuka;
            }

            String ubuf = "";
            for (int x = 0; x < transSounds.length; x++) {
                ubuf = ubuf + transSounds[x] + ";";
            }
            Utils.write(ubuf, "transSound.arr");
        }
    }
    /**
     * Maps a list position to a resource index. It needs init_transSounds first, because
     * transSounds is null before that, and the position must be below the file-name count.
     */
    public static int trans_SOUNDx(int _index){
        return transSounds[_index];
    }




    /** Sends the popularity statistics request for the current sound
     */
    public static class APIRequest extends Task<String> {
        /**
         * Copied from the statics at construction, so the values are fixed for the life of each
         * task.
         */
        private final String fileName = appFileName, povecaj = appPovecaj;

        public APIRequest() {
        }

        @Override
        public void onSuccess(String result) {
        }

        /**
         * Sends the sound and the action that appFileName and appPovecaj held when the task was
         * created, so a later OsveziStat_Popularnosti call cannot change what an earlier task
         * sends. Returns the response body, or the exception text on failure.
         */
        @Override
        public String doInBackground() throws InterruptedException {
            String rv="";

            HttpURLConnection connection = null;
            try {
                String urlString=server()+"/ringtones/w.php";
                String p1          = "app_bundle";
                String v1           = appBundle;

                String p2          = "file_names";
                String v2           = fileName;

                String p3          = "povecaj";
                String v3           = povecaj;

                // All three values travel in the query string, and the request body that
                // makeRequest writes is the empty string.
                urlString += "?" + p1 + "=" + v1 + "&" + p2 + "=" + v2 + "&" + p3 + "=" + v3;

                // Create connection
                connection = (HttpURLConnection) makeRequest("POST",urlString,null,"application/x-www-form-urlencoded","");


                // Read response
                InputStream responseStream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();

                BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));

                String line;
                while ((line = responseStreamReader.readLine()) != null) {
                    rv += line;
                }

            }catch (Exception e) {
                    e.printStackTrace();
                    rv= e.toString();
                }finally {
                    // Runs on both success and failure; connection is still null only if the
                    // exception came before makeRequest returned.
                    if (connection!=null) connection.disconnect();
            }
            return rv;
        }


    }


    /**
     * Order matters here: the statics must be set before new APIRequest(), because its field
     * initializers read them.
     */
    public static void OsveziStat_Popularnosti(String _sound ,String _povecaj){
        appFileName=_sound;
        appPovecaj=_povecaj;
        TaskScheduler.execute(new APIRequest());
    }

    /** Builds post parameters from multiple types
     * @param params: Object of types: String, JSONObject, JSONArray, Map<String, ?>
     * @return post parameters as String
     */
    public static String buildPostParameters(Object params) {
        // Strings and JSON objects pass through their toString. Any other type, and a null
        // argument, give null.
        String output = null;
        if ((params instanceof String) || (params instanceof JSONObject) || (params instanceof JSONArray) ){
            output = params.toString();
        } else if (params instanceof Map) {
            Uri.Builder builder = new Uri.Builder();
            // The Map is cast to HashMap<String,String>, and each entry is removed as it is
            // appended, so the caller's map is empty afterwards. Keys and values are encoded by
            // Uri.Builder, so {a=1} yields "a=1".
            HashMap<String, String> hashMap = (HashMap<String, String>) params;
            if (hashMap != null) {
                Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    builder.appendQueryParameter(entry.getKey().toString(),entry.getValue().toString());
                    iterator.remove();
                }
                output = builder.build().getEncodedQuery();
            }
        }
        return output;
    }

    public void read(String str){

    }


    /** Make API requests
     * @param method: POST, PUT, GET etc.
     * @param apiUrl: url of api
     * @param apiToken: authorization token
     * @param contentType: MIME, e.g. application/json
     * @param data: request body as String
     * @return: the opened connection
     * @throws IOException
     */
    public static URLConnection makeRequest(String method, String apiUrl, String apiToken, String contentType, String data )
            throws IOException {
        // The body is written through getOutputStream, which opens the connection itself, so the
        // later connect() call is ignored. The caller reads the response from the returned
        // connection.
        URL url = new URL(apiUrl);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setDoInput(true);
        if (method.equals("GET")) {
            http.setDoOutput(false);
        } else {
            http.setDoOutput(true);
        }
        http.setRequestMethod(method);
        http.setRequestProperty("Authorization", "Bearer " + apiToken);
        http.setRequestProperty("Content-Type", contentType);
        OutputStream out = new BufferedOutputStream(http.getOutputStream());
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
        writer.write(data);
        writer.flush();
        writer.close();
        out.close();
        http.connect();
        return http;
    }

}
