/*
 * Checks UserUtils.getUser, which returns a list, and getSessions, which prints to System.out. The
 * request() helper places the user under WebKeys.USER in a servlet request and links that to a
 * render request through LiferayPortal.SERVLET_REQUEST, where the installed Portal proxy finds it.
 * When the user's roles can be read, the list holds two flags, the full name, the email, the
 * quoted name=>title role pairs and the quoted required roles. When reading roles throws, the list
 * holds only true and that exception.
 */
package com.lanmeria.portlets.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmeria.portlets.utils.stubs.LiferayPortal;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.servlet.PortletSessionTracker;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portal.model.User;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.portlet.MockRenderRequest;

public class UserUtilsTest {

	private static final List<String> ADMINISTRATOR = Arrays.asList("Administrator");

	@BeforeClass
	public static void installPortal() {
		LiferayPortal.install();
	}

	private static MockRenderRequest request(User user) {
		MockHttpServletRequest servletRequest = new MockHttpServletRequest();
		servletRequest.setAttribute(WebKeys.USER, user);
		MockRenderRequest request = new MockRenderRequest();
		request.setAttribute(LiferayPortal.SERVLET_REQUEST, servletRequest);
		return request;
	}

	@Test
	public void matchingRoleGivesRights() {
		User user = LiferayPortal.user("Ivan Petrov", "ivan@lanmeria.kz",
				LiferayPortal.role("Administrator", "Admin"), LiferayPortal.role("User", "Member"));
		// The second flag is true, because one of the required roles, Administrator, matches
		// although Guest does not.
		assertEquals(Arrays.asList(false, true, "Ivan Petrov", "ivan@lanmeria.kz",
				"[\"Administrator=>Admin\" \"User=>Member\"]", "[\"Guest\" \"Administrator\"]"),
				UserUtils.newInstance().getUser(request(user), Arrays.asList("Guest", "Administrator")));
	}

	@Test
	public void rightsNeedARoleOfTheExactNameAndAUser() {
		User user = LiferayPortal.user("Ivan Petrov", "ivan@lanmeria.kz", LiferayPortal.role("administrator", "Admin"));
		// The role name "administrator" does not match "Administrator", so the match is
		// case-sensitive.
		assertEquals(false, UserUtils.newInstance().getUser(request(user), ADMINISTRATOR).get(1));
		// With no user, the name and email come back as "NULL", the role list is empty, and both
		// flags are false.
		assertEquals(Arrays.asList(false, false, "NULL", "NULL", "[]", "[\"Administrator\"]"),
				UserUtils.newInstance().getUser(request(null), ADMINISTRATOR));
	}

	@Test
	public void failureGivesTheException() {
		SystemException failure = new SystemException("no roles");
		// Every method of this proxy returns its own name, except getRoles, which throws.
		User user = (User) Proxy.newProxyInstance(User.class.getClassLoader(), new Class<?>[] { User.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getRoles")) {
						throw failure;
					}
					return method.getName();
				});
		// The failure replaces the whole result with true and the thrown exception.
		assertEquals(Arrays.asList(true, failure), UserUtils.newInstance().getUser(request(user), ADMINISTRATOR));
	}

	@Test
	public void printsTrackedSessions() {
		// The id "tracked" and the attribute "visited" become the printed block checked below.
		MockHttpSession session = new MockHttpSession(null, "tracked");
		session.setAttribute("visited", 1);
		PortletSessionTracker.add(session);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured and then restored in finally, so a failing call cannot leave later
		// tests writing into the buffer.
		System.setOut(new PrintStream(printed));
		try {
			UserUtils.newInstance().getSessions();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("tracked::\n\tvisited\n"));
	}
}
