/*
 * Diagnoses the logged-in portal user for a render request and decides whether any of their roles
 * grants access, printing each lookup step to standard output. getUser tries the remote user name
 * from the portlet, HTTP and original servlet requests in turn. It then resolves the User from the
 * HTTP request and then the original one, dumps session attribute names from all three sessions,
 * and compares role names with the required list. Its result is a positional list whose first
 * element says whether an exception occurred. getSessions prints the tracked HTTP session ids and
 * their attribute names, reaching the tracker's internal map by reflection.
 */
package com.lanmeria.portlets.utils;

import com.liferay.portal.kernel.servlet.PortletSessionTracker;
import com.liferay.portal.model.Role;
import com.liferay.portal.model.User;
import com.liferay.portal.util.PortalUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.portlet.RenderRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class UserUtils {

	private UserUtils() {

	}

	public static UserUtils newInstance() {
		return new UserUtils();
	}

	/**
	 * Проверка на получение пользователя
	 *  
	 * @param renderRequest запрос портлета
	 * @param requiredRoles роли, дающие права доступа
	 * @return [false, hasRights, ФИО, e-mail, роли пользователя, требуемые роли] либо [true, исключение] при ошибке
	 */
	public List getUser(RenderRequest renderRequest, List<String> requiredRoles) {
		// Both servlet views are fetched before the try block, so a failure here propagates to the
		// caller instead of becoming the [true, exception] result.
		HttpServletRequest httpServletRequest = PortalUtil.getHttpServletRequest(renderRequest);
		HttpServletRequest originalHttpServlet = PortalUtil.getOriginalServletRequest(httpServletRequest);
		try {
			
			String remoteUser = null;
			
			boolean hasRights = false;
			
			// 1. проверка RenderRequest'a
			if (remoteUser == null) {
				remoteUser = renderRequest.getRemoteUser();
				System.out.println("/!Render Request Remote User!/ " + remoteUser);
			}
			// 2. проверка HttpServletRequest
			if (remoteUser == null) {
				remoteUser = httpServletRequest.getRemoteUser();
				System.out.println("/!HTTP Servlet Request Remote User!/ " + remoteUser);
			}
			// 3. проверка OriginalServletRequest
			if (remoteUser == null) {
				remoteUser = originalHttpServlet.getRemoteUser();
				System.out.println("/!Original Servlet Request Remote User!/ " + remoteUser);
			}
		
			User user = null;			
			// 4. проверка пользователя HttpServletRequest	
			if (user == null) {
				// Only the User object decides the outcome; the remote user name gathered above is
				// just logged.
				user = PortalUtil.getUser(httpServletRequest);
				System.out.println("/!HTTP Servlet Request User!/ " + user);
			}
			// 5. проверка пользователя OriginalServletRequest
			if (user == null) {
				user = PortalUtil.getUser(originalHttpServlet);
				System.out.println("/!Original Servlet Request User!/ " + user);
			}
					
			// 6. проверка сессий HttpServletRequest
			StringBuffer attrs = new StringBuffer();
			// getSession() creates a session if none exists, so this listing never sees a null
			// session.
			Enumeration enumeration = httpServletRequest.getSession().getAttributeNames();
			while (enumeration.hasMoreElements()) {
				String attr = (String) enumeration.nextElement();
				attrs.append(attr==null ? "NULL" : attr).append(" ");
			}
			System.out.println("/!HTTP Servlet Request Session Attributes!/ " + attrs);
			
			// 7. проверка сессий OriginalServletRequest
			attrs = new StringBuffer();
			enumeration = originalHttpServlet.getSession().getAttributeNames();
			while (enumeration.hasMoreElements()) {
				String attr = (String) enumeration.nextElement();
				attrs.append(attr==null ? "NULL" : attr).append(" ");
			}
			System.out.println("/!Original Servlet Request Session Attributes!/ " + attrs);
			
			// 8. проверка сессий в renderRequest
			attrs = new StringBuffer();
			for (String key : renderRequest.getPortletSession().getAttributeMap().keySet()) {
				attrs.append(key==null ? "NULL" : key).append(" ");
			}
			System.out.println("/!Portlet Session Attributes!/ " + attrs);

			// 9. Логируем
			String user_full_name = user==null ? "NULL" : user.getFullName();
			String user_email_address = (user==null ? "NULL" : user.getEmailAddress());
			String required_roles = "[";
			// A null requiredRoles list throws here and is reported through the catch block as
			// [true, exception].
			for (String string : requiredRoles) {
				required_roles += "\"" + string + "\" ";
			}
			required_roles = required_roles.trim() + "]";
			System.out.println(String.format("/!SECURITY CHECK!/ User FullName: %s User EmailAddress: %s", user_full_name, user_email_address));

			attrs = new StringBuffer();
			if (user!=null) {
				// 10. Проверяем роли
				List<Role> roles = user.getRoles();
				for (Role role : roles) {
					attrs.append("\"").append(String.format("%s=>%s", role.getName(), role.getTitle())).append("\" ");
					for (String requiredRole : requiredRoles) {
						// This is an exact, case-sensitive name match, and titles are only logged.
						// For example, roles Administrator and User checked against required
						// ["Administrator"] set hasRights to true.
						if (role.getName().equals(requiredRole)) hasRights = true;
					}
				}
			}
			String user_roles = "[" + attrs.toString().trim() + "]";
							
			System.out.println(String.format("/!SECURITY CHECK!/ User FullName: %s hasRights: %s User Roles: %s Required Roles: %s", user==null ? "NULL" : user_full_name, hasRights, user_roles, required_roles));
			// The six-element result holds the error flag false, the access decision, the full
			// name, the e-mail ("NULL" without a user), and the bracketed role and required-role
			// strings.
			return Arrays.asList(
				false,
				hasRights,
				user_full_name,
				user_email_address,
				user_roles,
				required_roles
			);
		} catch (Exception e) {
			System.out.println("Something is wrong!");
			e.printStackTrace();
			// This two-element result signals failure, so callers must check element 0 before
			// reading the others.
			return Arrays.asList(
				true,
				e
			);
		} finally {
			System.out.flush();
		}
	}
	
	public void getSessions() {
		try {
			
			// The session map is read through reflection from the tracker's private field.
			PortletSessionTracker portletSessionTracker = (PortletSessionTracker) PortletSessionTracker.getInstance();
			Class<?> trackerClass = portletSessionTracker.getClass();
			// get field
			Field field = trackerClass.getDeclaredField("_sessions");
			// setAccessible is needed because the field is private; the cast below assumes it maps
			// keys to sets of sessions.
			field.setAccessible(true);
			// get field's value
			Map<String, Set<HttpSession>> sessions = (Map<String, Set<HttpSession>>) field.get(portletSessionTracker);
			StringBuffer attrs = new StringBuffer();
			for (Map.Entry<String, Set<HttpSession>> entry : sessions.entrySet()) {
				for (HttpSession session : entry.getValue()) {
					// Each session id is followed by its attribute names, one per tab-indented
					// line.
					attrs.append(session.getId()).append("::").append("\n");
					for (Object attr : Collections.list(session.getAttributeNames())) {
						attrs.append("\t").append(attr).append("\n");
					}
				}
			}
			System.out.println(attrs.toString());
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		} finally {
			System.out.flush();
		}

	}
}
