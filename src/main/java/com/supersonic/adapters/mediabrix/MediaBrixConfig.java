/*
 * Holds MediaBrix provider settings as a process-wide singleton and validates them. The getters
 * read the inherited mProviderSettings with optString: app ID, base URL and rewarded zone from the
 * rewarded-video settings, and the interstitial zone from the interstitial settings. The
 * validation overrides list the mandatory and optional keys and mark the ConfigValidationResult
 * invalid for a non-string, empty or non-numeric value.
 */
package com.supersonic.adapters.mediabrix;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaBrixConfig extends AbstractAdapterConfig {

    /**
     * Public and assignable; getConfigObj is the synchronized path that creates it.
     */
    public static MediaBrixConfig mInstance = null;

    public static final String PROVIDER_NAME = "MediaBrix";

    public static final String APP_ID = "appId";
    public static final String BASE_URL = "baseUrl";
    public static final String ZONE = "zone";

    // singleton
    private MediaBrixConfig() {
        // Do nothing
    }

    // get instance (singleton)
    public synchronized static MediaBrixConfig getConfigObj() {
        if (mInstance == null) {
            mInstance = new MediaBrixConfig();
        }
        return mInstance;
    }

    public String getAppId() {
        // optString returns "" for an absent key, so a missing app ID shows up as an empty string
        // rather than null.
        return mProviderSettings.getRewardedVideoSettings().optString(APP_ID);
    }

    public String getBaseUrl() {
        return mProviderSettings.getRewardedVideoSettings().optString(BASE_URL);
    }

    public String getRVZone() {
        return mProviderSettings.getRewardedVideoSettings().optString(ZONE);
    }

    public String getISZone() {
        return mProviderSettings.getInterstitialSettings().optString(ZONE);
    }

    /**
     * Package-private pass-throughs to the inherited session and per-iteration limits read by
     * MediaBrixAdapter.
     */
    int getMaxVideos() {
        return getMaxVideosToPresent();
    }

    int getMaxRVAdsPerIteration() {
        return getMaxRVAdsPerIterationToPresent();
    }

    int getMaxISAdsPerIteration() {
        return getMaxISAdsPerIterationToPresent();
    }

    // *********************************************************
    // *------------------VALIDATION-------------------------*
    // *********************************************************

    @Override
    protected String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        // validateMandatoryField below checks each of these keys as a non-empty string.
        ArrayList<String> result = new ArrayList<String>();
        result.add(APP_ID);
        result.add(BASE_URL);
        result.add(ZONE);
        return result;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        // Of these, only maxAdsPerSession gets a value check; the other two are accepted as they
        // are.
        ArrayList<String> result = new ArrayList<String>();
        result.add("maxAdsPerSession");
        result.add("maxAdsPerIteration");
        result.add("requestUrl");
        return result;
    }

    @Override
    protected void validateOptionalField(JSONObject config, String key, ConfigValidationResult result) {
        try {
            if ("maxAdsPerSession".equals(key)) {
                // getInt throws JSONException for a non-numeric value such as "abc", which marks
                // the key invalid.
                int maxVideos = config.getInt(key);
                validateMaxVideos(maxVideos, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), null));
        } catch (Throwable e) {
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), null));
        }
    }

    @Override
    protected void validateMandatoryField(JSONObject config, String key, ConfigValidationResult result) {
        try {
            // The cast makes a non-string value, e.g. a number for appId, throw
            // ClassCastException, caught below as an invalid key value.
            String value = (String) config.get(key);

            if (APP_ID.equals(key)) {
                validateAppId(value, result);
            } else if (BASE_URL.equals(key)) {
                validateBaseUrl(value, result);
            } else if (ZONE.equals(key)) {
                validateZone(value, result);
            }

        } catch (JSONException e) {
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), null));
            e.printStackTrace();
        } catch (Throwable e) {
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), null));
        }
    }

    @Override
    protected void adapterPostValidation(JSONObject config, ConfigValidationResult result) {
        // Do nothing
    }

    private void validateAppId(String value, ConfigValidationResult result) {
        validateNonEmptyString(APP_ID, value, result);
    }

    private void validateBaseUrl(String value, ConfigValidationResult result) {
        validateNonEmptyString(BASE_URL, value, result);
    }

    private void validateZone(String value, ConfigValidationResult result) {
        validateNonEmptyString(ZONE, value, result);
    }
}
