/*
 * Adds the resource details of a Tributary request and the id of its conversation to a contact
 * message; the resource entity is built from the detail info's URI and label, so the inherited
 * placeholders follow it.
 */
package org.dorrorix.services.repository;

import org.dorrorix.model.EIEntity;
import org.dorrorix.services.tributary.Person;

/**
 *
 * A request for a resource, relayed through a new Tributary conversation.
 *
 */
public class TributaryBean extends ContactBean {

	private final TributaryRequestDetailInfo requestDetailInfo;
	private String conversationId;

	public TributaryBean(Person requester, TributaryRequestDetailInfo requestDetailInfo, String subject) {
		super(requester, new EIEntity(requestDetailInfo.getURI(), requestDetailInfo.getLabel()), subject);
		this.requestDetailInfo = requestDetailInfo;
	}

	/**
	 * @return true when sending must create a new conversation
	 */
	public boolean mustCreate() {
		// Always true here; TributaryReminderBean overrides it with false to reuse an existing
		// conversation.
		return true;
	}

	public TributaryRequestDetailInfo getRequestDetailInfo() {
		return requestDetailInfo;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
		// The id goes both to the field and to the conversationId placeholder, so templates filled
		// after this call show it.
		put("conversationId", conversationId);
	}

	public void setTributaryHostUrl(String tributaryHostUrl) {
		put("tributaryHostUrl", tributaryHostUrl);
	}

	public void setMoreInfoPage(String moreInfoPage) {
		put("moreInfoPage", moreInfoPage);
	}

	public void setContentSiteUrl(String contentSiteUrl) {
		put("contentSiteUrl", contentSiteUrl);
	}
}
