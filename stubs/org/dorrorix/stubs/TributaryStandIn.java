/*
 * Keeps conversations in a static map under ids 1, 2, … taken from its size and numbers events
 * from one shared counter. Unknown ids get a 404 from getConversation, which the PUT methods
 * reuse. resendEventEmail only reports whether the event exists.
 */
package org.dorrorix.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.dorrorix.model.EIURI;
import org.dorrorix.services.tributary.Event;
import org.dorrorix.services.tributary.State;
import org.dorrorix.services.tributary.TributaryConversation;

/**
 *
 * Stand-in for the Tributary REST service, conversations kept in memory. The JDK's HTTP server
 * answers one request at a time, so nothing is locked.
 *
 */
@Path("rest/conversations")
@Produces("application/xml")
public class TributaryStandIn {

	private static final Map<String, TributaryConversation> conversations = new LinkedHashMap<String, TributaryConversation>();
	private static int lastEventId;

	@POST
	@Produces("text/plain")
	public String createConversation(@Context UriInfo uriInfo, TributaryConversation conversation) {
		String id = String.valueOf(conversations.size() + 1);
		conversation.setURI(EIURI.create(uriInfo.getAbsolutePathBuilder().path(id).build().toString()));
		conversations.put(id, conversation);
		return conversation.getURI().toString();
	}

	@GET
	public List<TributaryConversation> getConversations() {
		return new ArrayList<TributaryConversation>(conversations.values());
	}

	@GET
	@Path("get")
	public TributaryConversation getConversation(@QueryParam("convId") String conversationId) {
		TributaryConversation conversation = conversations.get(conversationId);
		if (conversation == null) {
			throw new WebApplicationException(404);
		}
		return conversation;
	}

	@PUT
	@Path("addEvent")
	public TributaryConversation addEvent(@QueryParam("convId") String conversationId, @QueryParam("state") String state, Event event) {
		TributaryConversation conversation = getConversation(conversationId);
		event.setId(String.valueOf(++lastEventId));
		conversation.getEvents().add(event);
		conversation.setState(State.valueOf(state));
		return conversation;
	}

	@PUT
	@Path("updateEmail")
	@Produces("text/plain")
	public String updateEmail(@QueryParam("convId") String conversationId, String email) {
		getConversation(conversationId).getRequester().setEmail(email);
		return email;
	}

	@PUT
	@Path("resendEventEmail")
	@Produces("text/plain")
	public String resendEventEmail(@QueryParam("convId") String conversationId, String eventId) {
		for (Event event : getConversation(conversationId).getEvents()) {
			if (event.getId().equals(eventId)) {
				return "true";
			}
		}
		return "false";
	}
}
