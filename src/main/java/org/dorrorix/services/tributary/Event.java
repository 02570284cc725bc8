/*
 * One message on a conversation, marshalled by JAXB through its fields and created by JAXB through
 * the private constructor. The public constructor leaves id null, and setId stores the id given
 * afterwards. toString shows id, label and text but not the HTML.
 */
package org.dorrorix.services.tributary;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 *
 * A message recorded on a Tributary conversation. The service gives it its id.
 *
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Event {

	public enum EventLabel {
		INITIAL_REQUEST_VIA_REPOSITORY, CONVERSATION_CLOSED
	}

	private String id;
	private String text;
	private String html;
	private EventLabel label;

	private Event() {
	}

	public Event(String text, String html, EventLabel label) {
		this.text = text;
		this.html = html;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public EventLabel getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return "Event [id=" + id + ", label=" + label + ", text=" + text + "]";
	}
}
