/*
 * Shared constants for the search-term fetch: preference keys, the JSON field name, the failure
 * sentinel, the fallback term and a recheck interval.
 */
package com.lorsarex.helper;

public class StaticMembersMoreApps {
	/**
	 * In milliseconds, equal to 3 × 24 × 60 × 60 × 1000.
	 */
	public static long VREME_ZA_PROVERU_JSON = 259200000 ; // svaka 3 dana proveravati
	public static final String LINK_TO_EXTERNAL_PRIVACY_POLICY = "https://app-vendor.example/privacy_policy.htm" ;
	public static String ERROR =  "UNKNOWN_ERROR" ;
	public static String JSON_TAG_MORE_APPS = "termin_za_pretragu" ;
	public static String KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS = "KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS" ;
	public static String KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS = "KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS" ;
	public static String DEFAULT_TERM_FOR_MORE_APPS = "SampleVendor" ;
}
