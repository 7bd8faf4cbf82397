/*
 * Holds two shared static values: a count and a key name.
 */
package com.dalridex.classes;

public class Staticke {

	public static int KolikoRIngtonova = 10;
	public static String KLJUC_INTERNA_MEMORIJA_PRVI_ULAZ = "KLJUC_INTERNA_MEMORIJA_PRVI_ULAZ";
}
