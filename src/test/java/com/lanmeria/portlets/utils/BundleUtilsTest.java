/*
 * Checks BundleUtils against the "messages" bundle: kk_KZ reads its own greeting, and en_US reads
 * "Hello".
 */
package com.lanmeria.portlets.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Test;

public class BundleUtilsTest {

	@Test
	public void readsTheLocaleValueElseTheBaseValue() {
		assertEquals("S\u04d9lem", BundleUtils.newInstance("messages", new Locale("kk", "KZ")).getValue("greeting"));
		assertEquals("Hello", BundleUtils.newInstance("messages", new Locale("en", "US")).getValue("greeting"));
	}

	@Test(expected = MissingResourceException.class)
	public void absentKeyThrows() {
		BundleUtils.newInstance("messages", Locale.ENGLISH).getValue("absent");
	}

	@Test(expected = MissingResourceException.class)
	public void unknownBundleThrows() {
		// The exception comes from newInstance itself, before any getValue call.
		BundleUtils.newInstance("absent", Locale.ENGLISH);
	}
}
