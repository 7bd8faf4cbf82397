package com.jalsato;

import android.app.Application;

/**
 * The old version's application: the open screens and when their ads were last shown.
 */
public class KlasaAplikacije extends Application {
    /**
     * Null until something sets them; the application itself sets none.
     */
    public GlavnaActivity ga;
    public SingleSound ss;
    public Removeads ra;

    /** Whether the next resume may show an interstitial. */
    public boolean zoviNaOnResume;
    /** Whether each screen (grid, single sound, about, remove ads) is stopped. */
    public boolean gaStop;
    public boolean ssStop;
    public boolean aaStop;
    public boolean raStop;
    /** Counts the resumes that may show an interstitial. */
    public int brojacReklama;
}
