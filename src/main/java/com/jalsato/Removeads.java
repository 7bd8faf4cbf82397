/*
 * A screen with a back button and actions that open AboutApp, the publisher's store search and the
 * pro version's store page. It stores itself in the application's ra field while alive. It also
 * joins a shared stop check on the application object. onStop sets raStop, and 300 ms later, if
 * gaStop, ssStop, aaStop and raStop are all true, it sets zoviNaOnResume. onResume clears raStop
 * and handles that flag once.
 */
package com.jalsato;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class Removeads extends Activity {

    Button backBtn ;
    String author_id;
    String imeAplikacije;



    @Override
    protected void onDestroy() {
        Log.i("ReklameTag", "gasiAktivnost");
        KlasaAplikacije globalnaVarijablaAplikacije = ((KlasaAplikacije)getApplication());
        // Clears the application's reference to this activity once it is destroyed.
        globalnaVarijablaAplikacije.ra = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        KlasaAplikacije globalnaVarijablaAplikacije = ((KlasaAplikacije)getApplication());

        // This flag is set before the delayed check runs, so this screen counts as stopped in it.
        globalnaVarijablaAplikacije.raStop = true;


        // The Handler is created on the main thread, so the check runs there after 300 ms. If
        // onResume clears raStop within that window, the check fails and zoviNaOnResume stays
        // false.
        Handler hn = new Handler();

        // after a short delay, check whether all activities are stopped
        hn.postDelayed(new Runnable() {
            public void run() {
                try {
                    // Any exception thrown by this check is swallowed.
                    if (((KlasaAplikacije) getApplication()).gaStop && ((KlasaAplikacije) getApplication()).ssStop && ((KlasaAplikacije) getApplication()).aaStop && ((KlasaAplikacije) getApplication()).raStop) {
                        ((KlasaAplikacije) getApplication()).zoviNaOnResume = true;
                    }
                } catch (Exception ex) {

                }

            }
        }, 300);

        super.onStop();
    }

    @Override
    protected void onResume() {
        ((KlasaAplikacije)getApplication()).raStop=false;


        // The counter's parity decides the call: counts 0, 2 and 4 call zoviSmartWall, while 1 and
        // 3 do not. The counter rises and the flag is cleared either way, so each all-stopped
        // cycle is handled by one resume.
        if(((KlasaAplikacije)getApplication()).zoviNaOnResume){
            if(((KlasaAplikacije)getApplication()).brojacReklama%2 ==0)
            {
                zoviSmartWall();
                Log.i("testiranjeresume", "zove na on resume u glavnoj");

            }

            ((KlasaAplikacije)getApplication()).brojacReklama++;


            ((KlasaAplikacije)getApplication()).zoviNaOnResume=false;
        }

        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_removeads);

        KlasaAplikacije globalnaVarijablaAplikacije = ((KlasaAplikacije)getApplication());
        globalnaVarijablaAplikacije.ra = this;

        author_id = getResources().getString(R.string.author_id);
        imeAplikacije = getResources().getString(R.string.app_name);
        backBtn = (Button) findViewById(R.id.backButton);
        // finish comes before overridePendingTransition so the reverse zoom animation applies to
        // closing this screen.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);

            }

        });


    }



    public void aboutApp(View v)
    {
        Intent i = new Intent(getApplicationContext(), AboutApp.class);
        startActivity(i);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

    }


    public void moreApps(View v){
        // Opens the store search for this publisher's apps. With no app that handles market:
        // links, the tap does nothing.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\""+author_id+"\""));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Opens the store details page for the id in app_id_pro. If no app handles market: links,
     * ActivityNotFoundException is swallowed and the tap does nothing.
     */
    public void downloadNow(View v)
    {

        Log.i("flurry", "salje Za Pro Verziju");
        Context context = getApplicationContext();
        String appidpro = context.getResources().getString(R.string.app_id_pro);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ appidpro));

        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
        }

    }

    @Override
    public void onBackPressed() {
        // Uses the same reverse zoom as the back button, so both ways of leaving look the same.
        super.onBackPressed();
        overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);


    }


    public void zoviSmartWall(){


        GlavnaActivity ga = ((KlasaAplikacije)getApplication()).ga;

    }
}
