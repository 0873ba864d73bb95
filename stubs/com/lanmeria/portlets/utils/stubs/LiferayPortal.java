/*
 * Stand-in for the Liferay portal, which is not here. At run time the portal injects the
 * implementations behind portal-service's façades; install() injects small ones instead, which
 * answer only the calls that the library makes, from the request they are handed.
 */
package com.lanmeria.portlets.utils.stubs;

import com.liferay.portal.kernel.language.Language;
import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.servlet.filters.compoundsessionid.CompoundSessionIdSplitter;
import com.liferay.portal.kernel.servlet.filters.compoundsessionid.CompoundSessionIdSplitterUtil;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portal.model.Role;
import com.liferay.portal.model.User;
import com.liferay.portal.util.Portal;
import com.liferay.portal.util.PortalUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.portlet.PortletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class LiferayPortal {

	/** Portlet request attribute under which the container keeps the servlet request it came from. */
	public static final String SERVLET_REQUEST = LiferayPortal.class.getName() + ".servletRequest";

	public static void install() {
		new PortalUtil().setPortal(proxy(Portal.class, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getHttpServletRequest":
				return ((PortletRequest) args[0]).getAttribute(SERVLET_REQUEST);
			case "getOriginalServletRequest":
				HttpServletRequest request = (HttpServletRequest) args[0];
				while (request instanceof HttpServletRequestWrapper) {
					request = (HttpServletRequest) ((HttpServletRequestWrapper) request).getRequest();
				}
				return request;
			case "getUser":
				return ((HttpServletRequest) args[0]).getAttribute(WebKeys.USER);
			}
			throw new UnsupportedOperationException(method.toString());
		}));
		new LanguageUtil().setLanguage(proxy(Language.class, (proxy, method, args) -> {
			if (method.getName().equals("getLanguageId") && args[0] instanceof PortletRequest) {
				return ((PortletRequest) args[0]).getParameter("languageId");
			}
			throw new UnsupportedOperationException(method.toString());
		}));
		new CompoundSessionIdSplitterUtil().setCompoundSessionIdSplitter(
				proxy(CompoundSessionIdSplitter.class, (proxy, method, args) -> {
					if (method.getName().equals("hasSessionDelimiter")) {
						return false;
					}
					throw new UnsupportedOperationException(method.toString());
				}));
	}

	public static User user(String fullName, String emailAddress, Role... roles) {
		return values(User.class, "getFullName", fullName, "getEmailAddress", emailAddress,
				"getRoles", Arrays.asList(roles));
	}

	public static Role role(String name, String title) {
		return values(Role.class, "getName", name, "getTitle", title);
	}

	/** A type whose getters answer the given values, named in pairs: method name, value. */
	private static <T> T values(Class<T> type, Object... namesAndValues) {
		return proxy(type, (proxy, method, args) -> {
			if (method.getName().equals("toString")) {
				return type.getSimpleName() + Arrays.toString(namesAndValues);
			}
			for (int i = 0; i < namesAndValues.length; i += 2) {
				if (namesAndValues[i].equals(method.getName())) {
					return namesAndValues[i + 1];
				}
			}
			throw new UnsupportedOperationException(method.toString());
		});
	}

	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}
}
