package com.lanmeria.portlets.utils;

import com.liferay.portal.kernel.language.LanguageUtil;

import java.util.Locale;

import javax.portlet.PortletRequest;

import kz.lanmeria.usci.tools.print.StringUtil;

public class LanguageUtils {

	private final StringUtil stringUtil = new StringUtil();

	private LanguageUtils() {

	}

	public static LanguageUtils newInstance() {
		return new LanguageUtils();
	}

	/**
	 * Определить Локаль по Запросу Портлета (PortletRequest)
	 * 
	 * @param request
	 *            PortletRequest
	 * @return Локаль
	 */
	public Locale getLocale(PortletRequest request) {
		// Every failure path ends in the ru_RU default below, so callers never get null.
		Locale locale = null;
		try {
			locale = request.getLocale();
			if (locale == null) {
				String languageId = LanguageUtil.getLanguageId(request);
				if (languageId != null && !languageId.isEmpty()) {
					// A language id without "_" throws here, and the catch turns that into the
					// ru_RU default.
					locale = new Locale(languageId.split("_")[0],
							languageId.split("_")[1]);
				}
			}
		} catch (Exception e) {
			locale = null;
		}
		if (locale == null) {
			locale = new Locale("ru", "RU");
		}
		return locale;
	}

	/**
	 * Получение Локали по идентификатору языка
	 * @param language Идентификатор языка (en, kz, kk; иначе ru)
	 * @return Локаль
	 */
	public Locale getLocale(String language) {
		// Matching ignores case and surrounding spaces; null, blank and unknown values all give
		// ru_RU.
		language = language == null ? "" : language.trim().toLowerCase();
		Locale locale = new Locale("ru", "RU");
		switch (language) {
		case "en":
			locale = new Locale("en", "US");
			break;
		case "kz":
		// Both "kz" and "kk" map to the same kk_KZ locale.
		case "kk":
			locale = new Locale("kk", "KZ");
			break;
		}
		return locale;
	}

	/**
	 * Получение файла локализации для JavaScript выбранного языка
	 * 
	 * @param request
	 *            PortletRequest
	 * @return Путь к файлу локализации JavaScript
	 */
	public String getLangJsPath(PortletRequest request) {
		String langPath = "js/lang/default.js";
		// Any request language other than kk, ru or en, e.g. "de", keeps default.js.
		String language = getLocale(request).getLanguage();
		language = language == null ? "" : language.trim();
		if (language.equals("kk"))
			langPath = "js/lang/kz_KZ.js";
		if (language.equals("ru"))
			langPath = "js/lang/ru_RU.js";
		if (language.equals("en"))
			langPath = "js/lang/en_US.js";
		return langPath;
	}
}
