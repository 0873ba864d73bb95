/*
 * Runs each utility once from the command line and prints what it returns. It installs the
 * LiferayPortal proxies, then builds a render request that carries a preferred locale and is
 * linked to a servlet request holding a session, a remote user and a user with two roles. The
 * install() call must come before any utility call that reaches the portal façades.
 */
package com.lanmeria.portlets.utils.example;

import com.lanmeria.portlets.utils.BundleUtils;
import com.lanmeria.portlets.utils.LanguageUtils;
import com.lanmeria.portlets.utils.UserUtils;
import com.lanmeria.portlets.utils.stubs.LiferayPortal;
import com.liferay.portal.kernel.servlet.PortletSessionTracker;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.portlet.MockRenderRequest;

/**
 * Runs every job of the library against the portal stand-in.
 * Arguments: a language id, then the required roles.
 */
public class Example {

	public static void main(String[] args) {
		LiferayPortal.install();
		LanguageUtils languageUtils = LanguageUtils.newInstance();
		// With no arguments, null is passed, and LanguageUtilsTest expects ru_RU for that.
		Locale locale = languageUtils.getLocale(args.length > 0 ? args[0] : null);
		// Drops the first argument and keeps the rest as roles, so ["en", "Administrator"] gives
		// ["Administrator"]; with no arguments, subList(0, 0) gives an empty list.
		List<String> requiredRoles = Arrays.asList(args).subList(Math.min(1, args.length), args.length);

		MockHttpSession session = new MockHttpSession();
		session.setAttribute("LIFERAY_SHARED_VISITED_GROUP_ID_RECENT", 10180L);
		MockHttpServletRequest servletRequest = new MockHttpServletRequest();
		servletRequest.setSession(session);
		servletRequest.setRemoteUser("10196");
		servletRequest.setAttribute(WebKeys.USER, LiferayPortal.user("Ivan Petrov", "ivan@lanmeria.kz",
				LiferayPortal.role("Administrator", "Administrator"), LiferayPortal.role("User", "User")));
		MockRenderRequest request = new MockRenderRequest();
		request.addPreferredLocale(locale);
		// The installed Portal proxy looks up the servlet request, and through it the user, under
		// this attribute.
		request.setAttribute(LiferayPortal.SERVLET_REQUEST, servletRequest);

		System.out.println("getLocale(String): " + locale);
		Locale requestLocale = languageUtils.getLocale(request);
		System.out.println("getLocale(request): " + requestLocale);
		System.out.println("getLangJsPath(request): " + languageUtils.getLangJsPath(request));
		System.out.println("BundleUtils greeting: "
				+ BundleUtils.newInstance("messages", requestLocale).getValue("greeting"));
		System.out.println("getUser: " + UserUtils.newInstance().getUser(request, requiredRoles));
		// The session must be tracked before getSessions runs, or it is not printed.
		PortletSessionTracker.add(session);
		System.out.println("getSessions:");
		UserUtils.newInstance().getSessions();
	}
}
