package com.jalsato;

/**
 * Shared string constants, with keys for internal storage entries.
 */
public class Staticke {

	public static String KLJUC_INTERNA_MEMORIJA_COUNTRY_CODE = "KLJUC_INTERNA_MEMORIJA_COUNTRY_CODE";
	public static String KLJUC_INTERNA_MEMORIJA_LINK_ZA_AFFILIATE = "KLJUC_INTERNA_MEMORIJA_LINK_ZA_AFFILIATE";

	public static String LINK_ZA_MORE_RINGTONES_1 = "http://app.toneshub.com/?cid=2305";
	public static String LINK_ZA_MORE_RINGTONES_2 = "http://app.toneshub.com/?cid=2924";

	/**
	 * Sentinel value for an unknown country. It never matches any two-letter code below.
	 */
	public static String ZEMLJA_NIJE_PRONADJENA = "ZEMLJA_NIJE_PRONADJENA";
	/**
	 * Two-letter ISO 3166 country codes, compared against the stored country code.
	 */
	public static String ZEMLJA_United_States = "US";
	public static String ZEMLJA_Germany = "DE";
	public static String ZEMLJA_UK = "GB";
	public static String ZEMLJA_Canada = "CA";
	public static String ZEMLJA_Vietnam = "VN";
	public static String ZEMLJA_Mexico = "MX";
	public static String ZEMLJA_Thailand = "TH";
	public static String ZEMLJA_Poland= "PL";

	/**
	 * The house banner's address: as given, or with the system property banner.server (scheme and
	 * host, such as a stand-in on this machine) in place of the given server.
	 */
	public static String banerServer(String adresa) {
		String server = System.getProperty("banner.server");
		return server == null ? adresa : adresa.replaceFirst("^https?://[^/]+", server);
	}
 
}
