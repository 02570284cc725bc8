/*
 * A conversation as sent to and read back from Tributary, marshalled by JAXB through its fields.
 * The public constructor copies requester, request details and subject from a TributaryBean and
 * sets a state, leaving uri null and the event list empty; the tests read both back filled in from
 * the service.
 */
package org.dorrorix.services.tributary;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.dorrorix.model.EIURI;
import org.dorrorix.services.repository.TributaryBean;
import org.dorrorix.services.repository.TributaryRequestDetailInfo;

/**
 *
 * A Tributary conversation: who asks about which resource, its state and its events.
 *
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class TributaryConversation {

	private EIURI uri;
	private Person requester;
	private TributaryRequestDetailInfo resource;
	private String subject;
	private State state;
	/**
	 * Starts empty with either constructor; getEvents returns this list itself, so changes a
	 * caller makes to it show in the conversation.
	 */
	private List<Event> events = new ArrayList<Event>();

	private TributaryConversation() {
	}

	public TributaryConversation(TributaryBean bean, State state) {
		this.requester = bean.getRequester();
		this.resource = bean.getRequestDetailInfo();
		this.subject = bean.getSubject();
		this.state = state;
	}

	public EIURI getURI() {
		return uri;
	}

	public void setURI(EIURI uri) {
		this.uri = uri;
	}

	public Person getRequester() {
		return requester;
	}

	public TributaryRequestDetailInfo getResource() {
		return resource;
	}

	public String getSubject() {
		return subject;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public List<Event> getEvents() {
		return events;
	}

	@Override
	public String toString() {
		return "TributaryConversation [uri=" + uri + ", subject=" + subject + ", state=" + state + ", events=" + events + "]";
	}
}
