/*
 * Declares the Tributary calls: create a conversation, read one or all of them, add an event
 * together with a new state, change the requester's e-mail address and resend an event's mail.
 */
package org.dorrorix.services.tributary.rest;

import java.util.Collection;

import org.dorrorix.services.tributary.Event;
import org.dorrorix.services.tributary.TributaryConversation;

/**
 *
 * The calls of the Tributary REST service.
 *
 */
public interface TributaryRestService {

	String createConversation(TributaryConversation conversation, Long timestamp);

	TributaryConversation getConversation(String conversationId);

	Collection<TributaryConversation> getConversations();

	/**
	 * The new state is passed by name, as State.getLabel gives it, for example CLOSED.
	 */
	TributaryConversation addEvent(String conversationId, Event event, String newStateName, Long timestamp);

	String updateConversationEmail(String conversationId, String newEmailAddress, Long timestamp);

	String resendEventEmail(String conversationId, String eventId, Long timestamp);
}
