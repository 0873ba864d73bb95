/*
 * Checks LanguageUtils locale resolution against the installed portal, whose Language proxy
 * answers getLanguageId with the request's "languageId" parameter. The request() helper builds a
 * render request with a preferred locale and that parameter.
 */
package com.lanmeria.portlets.utils;

import static org.junit.Assert.assertEquals;

import com.lanmeria.portlets.utils.stubs.LiferayPortal;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockRenderRequest;

public class LanguageUtilsTest {

	private static final Locale RU = new Locale("ru", "RU");
	private final LanguageUtils languageUtils = LanguageUtils.newInstance();

	/**
	 * Runs once before every test, because getLocale(request) reaches LanguageUtil, which needs
	 * the installed proxy.
	 */
	@BeforeClass
	public static void installPortal() {
		LiferayPortal.install();
	}

	private static MockRenderRequest request(Locale locale, String languageId) {
		MockRenderRequest request = new MockRenderRequest();
		request.addPreferredLocale(locale);
		request.setParameter("languageId", languageId);
		return request;
	}

	@Test
	public void localeOfALanguageId() {
		assertEquals(new Locale("en", "US"), languageUtils.getLocale("en"));
		// The padded " KZ " and the bare "kk" both resolve to kk_KZ.
		assertEquals(new Locale("kk", "KZ"), languageUtils.getLocale(" KZ "));
		assertEquals(new Locale("kk", "KZ"), languageUtils.getLocale("kk"));
		assertEquals(RU, languageUtils.getLocale((String) null));
		// An unknown id and null both fall back to ru_RU.
		assertEquals(RU, languageUtils.getLocale("de"));
	}

	@Test
	public void localeOfARequestElseOfThePortalLanguageId() {
		assertEquals(Locale.GERMANY, languageUtils.getLocale(request(Locale.GERMANY, "en_US")));
		// With no preferred locale, the portal's languageId "en_US" is used.
		assertEquals(new Locale("en", "US"), languageUtils.getLocale(request(null, "en_US")));
		// Through the request, "en" gives ru_RU, although getLocale("en") gives en_US.
		assertEquals(RU, languageUtils.getLocale(request(null, "en")));
	}

	@Test
	public void langJsPathOfARequest() {
		// The kk_KZ locale maps to a file named kz_KZ.
		assertEquals("js/lang/kz_KZ.js", languageUtils.getLangJsPath(request(new Locale("kk", "KZ"), "en_US")));
		assertEquals("js/lang/ru_RU.js", languageUtils.getLangJsPath(request(RU, "en_US")));
		assertEquals("js/lang/en_US.js", languageUtils.getLangJsPath(request(Locale.ENGLISH, "en_US")));
		// The countryless English locale still maps to en_US, but German falls to default.js.
		assertEquals("js/lang/default.js", languageUtils.getLangJsPath(request(Locale.GERMAN, "en_US")));
	}
}
