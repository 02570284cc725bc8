/*
 * Maps Tributary conversation operations onto HTTP calls against one Jersey WebResource rooted at
 * a base URL, with every path under /rest/conversations. Both constructors go through init, which
 * builds the single webResource that all methods share. Each overload without a timestamp stamps
 * the current epoch milliseconds and delegates to its timestamped twin, which sends the value as
 * the "ts" query parameter. Reads use GET, creation uses POST, and changes use PUT with the
 * payload as the request body.
 */
package org.dorrorix.services.tributary.rest;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.dorrorix.model.EIURI;
import org.dorrorix.services.tributary.Event;
import org.dorrorix.services.tributary.State;
import org.dorrorix.services.tributary.TributaryConversation;

/**
 *
 * REST-based client.
 * 
 */
public class TributaryRestServiceClient implements TributaryRestService {
	
    private static Logger log = LogManager.getLogger(TributaryRestServiceClient.class);
    private static final boolean TRACE = log.isTraceEnabled();
    
	private WebResource webResource = null;

	public TributaryRestServiceClient(String baseUrl) {
		ClientConfig cc = new DefaultClientConfig();
		// Redirect following is enabled here only; a Client passed to the other constructor keeps
		// whatever settings it already has.
		cc.getProperties().put(ClientConfig.PROPERTY_FOLLOW_REDIRECTS, Boolean.TRUE);
		Client client = Client.create(cc);		
		init(baseUrl, client);
	}
	
	public TributaryRestServiceClient(String baseUrl, Client client) {
		init(baseUrl, client);
	}	
	
	/**
	 * Both null checks run before webResource is assigned, so a missing URL or client fails
	 * construction with IllegalStateException instead of a later NullPointerException on first
	 * use.
	 */
	private void init(String baseUrl, Client client) {
		
		if (baseUrl == null) {
			throw new IllegalStateException("No base URL for RESTful service provided");
		}		
		
		if (client == null) {
		    throw new IllegalStateException("No Jersey Client provided");	
		}
		
		webResource = client.resource(baseUrl);
	}
	
	@Override
	public String createConversation(TributaryConversation conversation, Long timestamp) {

		// String.valueOf on a Long gives decimal text, e.g. 1700000000000L becomes
		// "1700000000000"; a null timestamp becomes the text "null".
		String ts = String.valueOf(timestamp);
		String newId = webResource
				.path("/rest/conversations")
				.queryParam("ts", ts)
				.post(String.class, conversation);
		
		// The POST response body is read as text, parsed with EIURI.create, and only its id part
		// is returned.
		return EIURI.create(newId).getId();
	}

	public String createConversation(TributaryConversation conversation) {
		return this.createConversation(conversation, (new Date()).getTime());
	}	
	
	@Override
	public TributaryConversation getConversation(String conversationId) {
		
		TributaryConversation conversation = webResource
				.path("/rest/conversations/get")
				.queryParam("convId", conversationId)
				.accept("text/plain", "application/xml")
				.get(TributaryConversation.class);

		return conversation;
	}

	@Override
	public Collection<TributaryConversation> getConversations() {
		
		// The empty anonymous subclass keeps the generic element type at runtime, so Jersey can
		// build a list of TributaryConversation rather than a raw list.
		GenericType<ArrayList<TributaryConversation>> gt = new GenericType<ArrayList<TributaryConversation>>() {
		};

		ArrayList<TributaryConversation> conversations = webResource
		   .path("/rest/conversations")
		   .get(gt);

		return  conversations;
	}
		
	public TributaryConversation addEvent(String conversationId, Event event, State newState) {
		// The state is sent by its toString text; a null newState throws NullPointerException
		// before any request is made.
		return this.addEvent(conversationId, event, newState.toString(), (new Date()).getTime());
	}	
	
	@Override
	public TributaryConversation addEvent(String conversationId, Event event, String newStateName, Long timestamp) {

		String ts = String.valueOf(timestamp);
		if (TRACE) {
			log.trace("addEvent( conversationId = " + conversationId + ", newStateName = " + newStateName + ", timestamp =  " + ts + " )");
			log.trace("addEvent( event = " + event.toString() + ")");
		}

		TributaryConversation conversation = webResource
				.path("/rest/conversations/addEvent")
				.queryParam("convId", conversationId)
				.queryParam("state", newStateName)
				.queryParam("ts", ts)
				.put(TributaryConversation.class, event);

		return conversation;
	}

	public String updateConversationEmail(String conversationId, String newEmailAddress) {
		return this.updateConversationEmail(conversationId, newEmailAddress, (new Date()).getTime());
	}
	
	@Override
	public String updateConversationEmail(String conversationId, String newEmailAddress, Long timestamp) {
		
		String ts = String.valueOf(timestamp);
		if (TRACE)
			log.trace("updateConversationEmail( conversationId = " + conversationId + ", newEmailAddress = " + newEmailAddress +  ", timestamp =  " + ts + " )");

		// The new address travels as the PUT body, not as a query parameter, and the server's
		// response text is returned unchanged.
		String emailStored = webResource
				.path("/rest/conversations/updateEmail")
				.queryParam("convId", conversationId)
				.queryParam("ts", ts)
				.put(String.class, newEmailAddress);

		return emailStored;
	}
	
	public Boolean resendEventEmail(String conversationId, String eventId) {
		String result = this.resendEventEmail(conversationId, eventId, (new Date()).getTime());
		// parseBoolean yields true only for "true" in any letter case; any other response,
		// including null, becomes false.
		return Boolean.parseBoolean(result);
	}
	
	@Override
	public String resendEventEmail(String conversationId, String eventId, Long timestamp) {
		
		String ts = String.valueOf(timestamp);
		if (TRACE)
			log.trace("resendEventEmail( conversationId = " + conversationId + ", eventId = " + eventId +  ", timestamp =  " + ts + " )");

		String result = webResource
				.path("/rest/conversations/resendEventEmail")
				.queryParam("convId", conversationId)
				.queryParam("ts", ts)
				.put(String.class, eventId);

		return result;
	}
}
