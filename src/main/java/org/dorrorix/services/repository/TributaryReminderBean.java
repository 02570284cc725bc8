/*
 * Rebuilds a request bean from a conversation read back from Tributary, taking its requester,
 * resource details and subject, and sets the conversation id to the last segment of its URI, so
 * .../conversations/7 gives 7; the conversation therefore needs its URI set.
 */
package org.dorrorix.services.repository;

import org.dorrorix.services.tributary.TributaryConversation;

/**
 *
 * A reminder on an existing Tributary conversation.
 *
 */
public class TributaryReminderBean extends TributaryBean {

	private final TributaryConversation conversation;

	public TributaryReminderBean(TributaryConversation conversation) {
		super(conversation.getRequester(), conversation.getResource(), conversation.getSubject());
		this.conversation = conversation;
		setConversationId(conversation.getURI().getId());
	}

	@Override
	public boolean mustCreate() {
		return false;
	}

	public TributaryConversation getConversation() {
		return conversation;
	}
}
