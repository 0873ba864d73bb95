/*
 * Wraps a ResourceBundle loaded once for a base name and locale, and returns its string values by
 * key.
 */
package com.lanmeria.portlets.utils;

import java.util.Locale;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BundleUtils {

	private final Logger logger = LoggerFactory.getLogger(BundleUtils.class);
	private ResourceBundle bundle;

	private BundleUtils(String name, Locale locale) {
		this.bundle = ResourceBundle.getBundle(name, locale);
	}

	public static BundleUtils newInstance(String name, Locale locale) {
		return new BundleUtils(name, locale);
	}

	public String getValue(String key) {
		// Throws MissingResourceException when the key is absent from the bundle and its parents.
		return this.bundle.getString(key);
	}
}
