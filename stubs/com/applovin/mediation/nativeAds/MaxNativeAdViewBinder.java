// Stand-in for AppLovin MAX, which is not served: which views of a layout show which asset.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdViewBinder {
    final View mainView;
    final int layoutId;
    int titleId;
    int bodyId;
    int iconId;
    int callToActionId;
    int optionsId;
    int mediaId;

    MaxNativeAdViewBinder(View mainView, int layoutId) {
        this.mainView = mainView;
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final MaxNativeAdViewBinder binder;

        public Builder(View mainView) {
            binder = new MaxNativeAdViewBinder(mainView, 0);
        }

        public Builder(int layoutId) {
            binder = new MaxNativeAdViewBinder(null, layoutId);
        }

        public Builder setTitleTextViewId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            binder.bodyId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            binder.iconId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            binder.optionsId = id;
            return this;
        }

        /**
         * The media id is stored, but this stub never reads it, so no media is put in that group,
         * unlike MAX.
         */
        public Builder setMediaContentViewGroupId(int id) {
            binder.mediaId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return binder;
        }
    }
}
