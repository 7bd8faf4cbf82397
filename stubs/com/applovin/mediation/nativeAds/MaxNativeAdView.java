// Stand-in for AppLovin MAX, which is not served: a native ad's view, built from the binder's layout.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;
    private final View mainView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        mainView = binder.mainView != null ? binder.mainView
                : LayoutInflater.from(context).inflate(binder.layoutId, this, false);
        if (mainView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        addView(mainView);
    }

    public TextView getTitleTextView() {
        return (TextView) mainView.findViewById(binder.titleId);
    }

    public TextView getBodyTextView() {
        return (TextView) mainView.findViewById(binder.bodyId);
    }

    public ImageView getIconImageView() {
        return (ImageView) mainView.findViewById(binder.iconId);
    }

    public TextView getCallToActionButton() {
        return (TextView) mainView.findViewById(binder.callToActionId);
    }

    public ViewGroup getOptionsContentViewGroup() {
        return (ViewGroup) mainView.findViewById(binder.optionsId);
    }

    /**
     * Only the title, body and call-to-action texts are set; the icon and options views are left
     * as they are, whereas MAX also fills them.
     */
    void render(MaxNativeAd ad) {
        if (getTitleTextView() != null) getTitleTextView().setText(ad.getTitle());
        if (getBodyTextView() != null) getBodyTextView().setText(ad.getBody());
        if (getCallToActionButton() != null) getCallToActionButton().setText(ad.getCallToAction());
    }
}
