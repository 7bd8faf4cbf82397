/*
 * Background task that fetches a JSON document from the URL given to execute, extracts one
 * search-term string and stores it in default shared preferences together with the time of that
 * successful fetch. doInBackground returns the raw body, or null on failure. onPostExecute, on the
 * main thread, parses it and writes only when the field was found. VratiTerminZaPretragu reads the
 * stored term back and returns the default term until a fetch has succeeded.
 */
package com.lorsarex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MoreAppsHelper extends AsyncTask<String,String,String>{
	
	private Context con ;
	
	public MoreAppsHelper(Context con){
		this.con = con;
	}
	
	/**
	 * Empty body, so calling it has no effect.
	 */
	public void ProveriTerminZaMoreAppsPoPotrebi(){		
	}


	public String VratiTerminZaPretragu(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		return  prefs.getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, StaticMembersMoreApps.DEFAULT_TERM_FOR_MORE_APPS) ;
	}


	@Override
	protected String doInBackground(String... url) {
		     String output = null;
		            
		        	HttpClient httpClient = new DefaultHttpClient();
		          
		            try {
		                // Only the first URL argument is used.
		                HttpResponse httpResponse = httpClient.execute(new HttpGet(url[0]));
		                StatusLine statusLine = httpResponse.getStatusLine();
		                int statusCode = statusLine.getStatusCode();
		                if (statusCode == HttpStatus.SC_OK) {
		                    ByteArrayOutputStream out = new ByteArrayOutputStream();
		                    httpResponse.getEntity().writeTo(out);
		                    // Decodes the bytes with the platform's default charset.
		                    output = out.toString();
		                    out.close();
		                } else{
		                    //Closes the connection.
		                    httpResponse.getEntity().getContent().close();
		                    // Closes the stream and throws for any non-200 status. The catch below
		                    // leaves output null.
		                    throw new IOException(statusLine.getReasonPhrase());
		                }
		            } catch (ClientProtocolException e) {
		                //TODO Handle problems..
		            } catch (IOException e) {
		                //TODO Handle problems..
		            }
			
			return output;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
						
			// The ERROR sentinel remains unless both parsing and the key lookup succeed. A null
			// result makes the JSONObject constructor throw, which is caught.
			String vrednostKljuca = StaticMembersMoreApps.ERROR ;
			
			try{
				JSONObject tmpJSONObjekat = new JSONObject(result);
				vrednostKljuca = tmpJSONObjekat.getString(StaticMembersMoreApps.JSON_TAG_MORE_APPS);
			}catch(Exception ex){
		
			}										
						
			// Because failure is detected by comparing with the sentinel, a server value equal to
			// that string is also treated as a failure and nothing is stored.
			if(!vrednostKljuca.equals(StaticMembersMoreApps.ERROR)){
		    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);			   
				// Stored in milliseconds, the same unit as VREME_ZA_PROVERU_JSON.
				prefs.edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, System.currentTimeMillis()).apply() ;
			   
				
		    	SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(con);			   
				prefs1.edit().putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, vrednostKljuca).apply() ;
				
				  Log.i("testmoreapps", "Pronasao termin = "+vrednostKljuca) ;
			   
			}
								
		}

}
