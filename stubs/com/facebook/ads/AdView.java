// Stand-in for Facebook Audience Network, which is not served: a banner that shows a plain "Ad" label.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends LinearLayout implements Ad {
    private final AdSize size;
    private AdListener listener;

    /**
     * The placement id is ignored here, while Audience Network requests ads for that placement.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        final boolean filled = FacebookAds.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            // Code 1001 matches Audience Network's no-fill error; without a listener this stub
            // adds no content even on fill.
            if (!filled) {
                listener.onError(this, new AdError(1001, "No fill"));
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) (size.height * getResources().getDisplayMetrics().density)));
            listener.onAdLoaded(this);
        });
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
