package org.dorrorix.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.CookieParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

/**
 *
 * Stand-in for the repository's contact service: keeps and prints each message's form fields and
 * headers instead of mailing them on.
 *
 */
@Path("repository/contact")
public class RepositoryContactStandIn {

	/** Each message's headers and form fields. */
	public static final List<Map<String, List<String>>> received = new ArrayList<Map<String, List<String>>>();

	@POST
	public Response contact(@CookieParam("JSESSIONID") String sessionId, @Context HttpHeaders headers, MultivaluedMap<String, String> form) {

		if (sessionId == null || sessionId.isEmpty()) {
			return Response.status(401).build();
		}
		if (form.getFirst("requesterEmail") == null || form.getFirst("text") == null) {
			return Response.status(400).build();
		}

		Map<String, List<String>> message = new HashMap<String, List<String>>(headers.getRequestHeaders());
		message.putAll(form);
		received.add(message);
		System.out.println("Repository contact message: " + message);

		return Response.ok().build();
	}
}
