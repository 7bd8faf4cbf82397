/*
 * Forwards ad and notification-permission requests from a fragment to its host. Each method casts
 * getActivity() to MainInterface, so the fragment must be attached to an activity implementing it.
 */
package com.base;

import androidx.fragment.app.Fragment;

/**
 * A fragment whose ad and permission requests reach the host activity.
 */
public class BaseFragment extends Fragment {

    public void ShowInterstitial() {
        ((MainInterface) getActivity()).ShowInterstitial();
    }

    public void ShowStartInterstitial() {
        ((MainInterface) getActivity()).ShowStartInterstitial();
    }

    public void ShowBanner(String banner_id) {
        ((MainInterface) getActivity()).ShowBanner(banner_id);
    }

    public void notificationPermissionCall() {
        ((MainInterface) getActivity()).notificationPermissionCall();
    }
}
