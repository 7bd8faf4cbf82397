package com.base;

/**
 * What the host activity does for its fragments: ads and the notification permission.
 */
public interface MainInterface {
    /**
     * Fragments reach these through BaseFragment, which casts getActivity to this interface.
     */
    void ShowInterstitial();

    void ShowStartInterstitial();

    void ShowBanner(String banner_id);

    void notificationPermissionCall();
}
