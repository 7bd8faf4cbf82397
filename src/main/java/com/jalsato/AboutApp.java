/*
 * Shows an about screen with a credits list built as HTML from parallel string arrays, plus share
 * and back buttons and a rotating ad slot. Two ad views share the lin_AdMob container with a house
 * banner image. The Facebook banner is requested first. Its error hides AdMob, shows the house
 * banner fetched by LoadImage, and then requests AdMob. An AdMob failure schedules a Facebook
 * retry 30 seconds later. A Facebook load shows its view and hides the other two, while an AdMob
 * load hides the house banner; read and write keep a counter file of AdMob clicks that leave the
 * app.
 */
package com.jalsato;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AboutApp extends Activity {
	/**
	 * Parallel arrays read in onCreate: index i of Naziv, Portfolio, PortfolioLinks, Licence and
	 * LinkoviL together form credits row i, so each must hold at least br_redovazalicence entries.
	 */
	private String[] Naziv, Portfolio, Licence, LinkoviL, PortfolioLinks;

	/**
	 * Number of credits rows, parsed from a string resource; a non-numeric value makes
	 * Integer.valueOf throw in onCreate.
	 */
	private int br_redovazalicence;

TextView tekst;

	String imeAplikacije, idAplikacije, author_id;

	private int br_zvukova;

	
	  /**
	   * Target of the house banner click; empty until LoadImage reads it on a background thread,
	   * and clicks do nothing while it stays empty.
	   */
	  String clickLink="";
	  ImageView img_banner;	
	private AdView FB_adView;
	/**
	 * Last decoded house banner, written by LoadImage.doInBackground and returned from it.
	 */
	Bitmap bitmap;


@Override
protected void onPause() {
	// mAdView is created in onCreate, so it is non-null by the time pause, resume and destroy run.
	mAdView.pause();
	super.onPause();
}
	private com.google.android.gms.ads.AdView mAdView; 


@Override
protected void onResume() {
	super.onResume();
	mAdView.resume();

}

@Override
protected void onDestroy() {
	mAdView.destroy();
	super.onDestroy();
}
	
	
	
	  
	  
	  

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);

		String brZv = getResources().getString(R.string.br_zvukova);
		br_zvukova = Integer.valueOf(brZv.toString());
		
		String brLc = getResources().getString(R.string.br_redovazalicence);
		br_redovazalicence = Integer.valueOf(brLc.toString());
		

		tekst = (TextView)findViewById(R.id.TextViewC);
		tekst.setMovementMethod(LinkMovementMethod.getInstance());
		
		Naziv = getResources().getStringArray(R.array.nazivi);
		Portfolio = getResources().getStringArray(R.array.portfolio);
		
		PortfolioLinks = getResources().getStringArray(R.array.portfoliolinks);
		Licence = getResources().getStringArray(R.array.licence);
		LinkoviL = getResources().getStringArray(R.array.linkovi);
		String krediti="";
		
		// Each row becomes "- name - portfolio link - licence link" plus two line breaks, so each
		// reads as its own paragraph once Html.fromHtml renders it; the links respond to taps
		// because of the LinkMovementMethod set above.
		for (int i=0; i<br_redovazalicence; i++)
		{
			String linkPortf  = "<a href=\""+PortfolioLinks[i]+"\">" + Portfolio[i] + "</a>";
			String linkLic  = "<a href=\""+LinkoviL[i]+"\">" + Licence[i] + "</a>";
			krediti+="- " + Naziv[i] +" - "  + linkPortf  + " - "+     linkLic+"<br />"+"<br />";	
		}
		Log.i("CEO CREDITS", krediti);
		tekst.setText(Html.fromHtml(krediti));
		
		// Banner width used by LoadImage: 90% of the screen width, or 63% when width exceeds
		// height; for example a 1080-pixel portrait width gives 972.
		sirinaFULL = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);

		if (getResources().getDisplayMetrics().widthPixels > getResources()
				.getDisplayMetrics().heightPixels) {
			sirinaFULL = (int) (getResources().getDisplayMetrics().widthPixels * 0.63f);

		}
		imeAplikacije = getResources().getString(R.string.app_name);
		idAplikacije = getResources().getString(R.string.app_id);
		author_id = getResources().getString(R.string.author_id);


		img_banner = (ImageView) findViewById(R.id.img_banner);
		img_banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("img_banner", "CLICK-" + clickLink + "-");
				// Opens the link only once one has been fetched; if no app handles the URI the
				// exception is swallowed and no Flurry event is logged, since logging follows
				// startActivity.
				if (!clickLink.equalsIgnoreCase("")) {
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(clickLink));
						startActivity(myIntent);
						FlurryAgent.logEvent("Kliknut Nas Banner - About");
						FlurryAgent.logEvent("Kliknut Nas Banner - Ukupno");
						Log.i("flurry", "kliknut nas banner");

					} catch (ActivityNotFoundException e) {
					}
				}
			}
		});
		
		

		 backBtn = (Button) findViewById(R.id.backButton);
		 share = (Button) findViewById(R.id.sharebtn);

		 Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/comic.ttf");
		 TextView tvTitle = (TextView) findViewById(R.id.title);
		 tvTitle.setSelected(true);
			tvTitle.setTypeface(tf);
			backBtn.setTypeface(tf);
			
		tvTitle.setText(imeAplikacije);

		
		// Built and attached here but not loaded; the only request for it is made from the
		// Facebook error callback.
		mAdView = new com.google.android.gms.ads.AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.AdMob_BannerID));
		mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

		
		
		mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.e("admob", "Ad Load");
				mAdView.setVisibility(View.VISIBLE);
				img_banner.setVisibility(View.GONE);
			} 

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.e("admob", "Ad Failed to Load");
				mAdView.setVisibility(View.GONE);
				img_banner.setVisibility(View.VISIBLE);
				
				osvezi_FbBanner();
			}

			@Override
			public void onAdLeftApplication() {
			
				Log.e("admob", "onLeaveApplication");
				String adTip = "";
				int sumnjivi;
				String s_sumnjivi;
				// The count of AdMob clicks that left the app lives in the private file
				// "sumnjivi"; each call reads it, adds one, sends it with the Flurry event and
				// writes it back, so it keeps growing across launches.
				s_sumnjivi = read("sumnjivi");
				// read returns "" when the file is missing: the count then starts at 0.
				if (s_sumnjivi.equals("")) s_sumnjivi = "0";
				// A file holding non-numeric text makes Integer.valueOf throw here.
				sumnjivi = Integer.valueOf(s_sumnjivi.toString());
				Log.e("admob", "onLeaveApplication - BANER");
				adTip = "banner";

					sumnjivi++;
					if (!adTip.equalsIgnoreCase("<x>")) {
						HashMap<String, String> parameters = new HashMap<String, String>();
						parameters.put("ad tip", adTip);
						parameters.put("rb klika", "" + sumnjivi);
						FlurryAgent.onEvent("adMob", parameters);
						Log.e("flurry", "AdMob klik br:" + sumnjivi);
						write("" + sumnjivi, "sumnjivi");
					}
				}

			});

		LinearLayout layout = (LinearLayout)findViewById(R.id.lin_AdMob);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(mAdView, params);
		
		
	     // Starts the ad chain: Facebook is requested first, and AdMob only after a Facebook
	     // error.
	     prikazi_FB_BAnner();


		share.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				// Shares a plain-text Play Store link built from app_id, with the app name plus "
				// Android App" as subject.
				share(imeAplikacije + " Android App",
						"https://play.google.com/store/apps/details?id="
								+ idAplikacije);

			}

		});

		backBtn.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				finish();
				// Applies the zoom-back pair after finish, the same transition onBackPressed uses.
				overridePendingTransition(R.anim.zoom_enter_back,
						R.anim.zoom_exit_back);

			}

		});
		
		
		

	}

	/**
	 * Sends subject and text through the system chooser, so the user picks the target app.
	 */
	public void share(String subject, String text) {

		final Intent intent = new Intent(
				android.content.Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);

		startActivity(Intent.createChooser(intent, "Share"));
	}


	/**
	 * Opens a store search for the publisher given by author_id through the market scheme; with no
	 * app for that scheme the exception is swallowed and nothing happens.
	 */
	public void moreApps(View view) {
		Intent browserIntent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:\"" + author_id + "\""));
		try {
			startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
		}
	}


	@Override
	protected void onStart() {
		super.onStart();

		// Flurry
		String flurryAnalyticsID = getResources().getString(
				R.string.flurryAnalyticsID);
		// The session opened here is closed in onStop, so one session spans each visible period of
		// the activity.
		FlurryAgent.init(this, flurryAnalyticsID);
		FlurryAgent.onStartSession(this, flurryAnalyticsID);

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

	}

	/**
	 * Returns true when any network whose type name is WIFI or MOBILE reports both connected and
	 * available; other types are ignored, and a missing ConnectivityManager gives false.
	 */
	public boolean isOnline() {
		boolean connected = false;

		ConnectivityManager cm  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		if (cm != null) 
		{
			NetworkInfo[] netInfo  = cm.getAllNetworkInfo();

			for (NetworkInfo ni : netInfo) { 
				if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName() 
						.equalsIgnoreCase("MOBILE"))) 
					if (ni.isConnected() && ni.isAvailable())
						connected = true;
			} 

			return connected;
		}
		else
			return false;
	}


	int sirinaFULL;

	private void prikazi_FB_BAnner() {
		
		Log.e("prikazi_FB_BAnner", "prikazi_FB_BAnner");
		final LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.lin_AdMob);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

		// Both branches pick the 250-high rectangle, so phones and tablets get the same size.
		FB_adView = new AdView(this, getResources().getString(R.string.FaceBookAds_Banner),
				isTablet ?
								com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250
								: com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250
				    		   );
	

		
		FB_adView.setGravity(Gravity.CENTER_HORIZONTAL);

		// Add the ad view to your activity layout
		adViewContainer.addView(FB_adView, params);

		// Set an ad listener to get notified when an ad has been received,
		// error'd, clicked
		FB_adView.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onError(Ad ad, AdError error) {
				// On a Facebook failure: hide AdMob, show the house banner, start its download
				// when online, then request AdMob, whose callbacks decide what stays visible.
				Log.e("prikazi_FB_BAnner", "onError" + error.getErrorMessage()
						+ "-" + error.getErrorCode());

				
				 mAdView.setVisibility(View.GONE);
				img_banner.setVisibility(View.VISIBLE);
				
				  ucitajNasBanerUmestoAdMob();
				  
				mAdView.loadAd(new AdRequest.Builder().build());

			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.e("prikazi_FB_BAnner", "onError");
				// A Facebook ad takes over the slot: it is shown and both the AdMob view and the
				// house banner are hidden.
				FB_adView.setVisibility(View.VISIBLE);

				 mAdView.setVisibility(View.GONE);
				img_banner.setVisibility(View.GONE);

			}

			@Override
			public void onAdClicked(Ad ad) {
			}
		});

		// Initiate a request to load an ad.
		FB_adView.loadAd();

	}
	
	
	/**
	 * Retries the Facebook banner once after 30 seconds (15*1000*2 ms) via a Handler on the
	 * calling thread's looper; each AdMob failure schedules another retry.
	 */
	private void osvezi_FbBanner() {

		Handler handlerMB = new Handler();
		handlerMB.postDelayed(
		new Runnable() {
		@Override
		public void run() {
		Log.e("osvezenje","minut");
				FB_adView.loadAd();

		}}, (15*1000)*2);

	}
	/**
	 * Returns the whole file contents, or "" if it is missing or unreadable; the buffer is sized
	 * once from available() and the loop reads until end of stream.
	 */
	public String read(String fileName) {
		String content = "";
		try {
			FileInputStream fis = openFileInput(fileName);
			byte[] input = new byte[fis.available()];
			while (fis.read(input) != -1) {
			}
			fis.close();
			content += new String(input);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Overwrites the private file with content; errors are printed and otherwise ignored.
	 */
	public void write(String content, String fileName) {
		try {
			FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Replaces the default exit animation with the zoom-back pair, matching the back button.
		overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);

	}
	
	Button backBtn, share;

/**
 * Fetches the house banner only when isOnline reports a connection; offline the image view keeps
 * whatever it already shows.
 */
private void ucitajNasBanerUmestoAdMob() {
	if (isOnline())
		
        new LoadImage().execute(Staticke.banerServer("https://archive.org/download/com.universal.gplay/com.universal.gplay.png"));
      
}

  
    private class LoadImage extends AsyncTask<String, String, Bitmap> {


		@Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Runs off the main thread: downloads and decodes the banner, then fetches the link text
         * and joins its lines with no separators into clickLink. Any exception stops the remaining
         * steps, so a failed link fetch still returns the decoded bitmap and leaves clickLink as
         * it was.
         */
        protected Bitmap doInBackground(String... args) {
            try {
                InputStream image = (InputStream)new URL(args[0]).getContent();
                bitmap = BitmapFactory.decodeStream(image);
                image.close();
                
                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpGet httpGet = new HttpGet(Staticke.banerServer("https://ia601506.us.archive.org/12/items/com.universal.gplay/com.universal.gplay.txt"));
                HttpResponse response;

                response = httpClient.execute(httpGet, localContext);
                // The link is joined in a local string and stored in one step, so a tap while it
                // loads never opens part of it.
                String link = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null){
                  link +=  line;
                }
                reader.close();
                // Shuts down the client so its connections are released once the link has been
                // read.
                httpClient.getConnectionManager().shutdown();
                clickLink = link;
                Log.e("clickLink 1",clickLink);

                
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("clickLink 2",clickLink);

            return bitmap;
         }

        protected void onPostExecute(Bitmap image) {
		
			 Log.e("clickLink 3",clickLink);
			
		        // A null bitmap from a failed download or decode leaves the image view unchanged.
		        if(image != null){
                       float ORGwidth = 680f;
                       float ORGheight = 111f;
                       float tmpScale = 0f;
                       
                       
                       // Scales the banner's 680x111 base size to sirinaFULL; with 972 px the
                       // scale is 972/680 ≈ 1.429 and the height (int)(111*1.429) = 158.
                       tmpScale = (sirinaFULL/ORGwidth);
                       
                      
              
                       ImageView  tmpIMG = (ImageView) findViewById(R.id.img_banner);
                       tmpIMG.setLayoutParams(new LinearLayout.LayoutParams(sirinaFULL, (int)(ORGheight*tmpScale)));

             
                    img_banner.setImageBitmap(image);

                }
        }
    }



}
