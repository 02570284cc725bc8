/*
 * Turns a requester, a resource and a subject into message text: the constructor seeds a map of
 * template values, setters and subclasses add more through put, and getTextMessage and
 * getHtmlMessage fill whichever template is set with the values present at that moment. A value
 * put after a template has been filled does not reach text already produced.
 */
package org.dorrorix.services.repository;

import java.util.HashMap;
import java.util.Map;

import org.dorrorix.model.EIEntity;
import org.dorrorix.services.tributary.Person;

/**
 *
 * A message from a requester about a resource, rendered from templates whose ${name}
 * placeholders are filled from the bean.
 *
 */
public class ContactBean {

	public enum ResourceFacet {
		resource, general
	}

	private final Person requester;
	private final EIEntity resource;
	private final String subject;
	/**
	 * Maps each placeholder name to its value; a later put under the same name replaces the
	 * earlier value.
	 */
	private final Map<String, String> values = new HashMap<String, String>();
	private final ResourceFacet facet = ResourceFacet.resource;
	private boolean sendCcToSender;
	private String textTemplate;
	private String htmlTemplate;

	public ContactBean(Person requester, EIEntity resource, String subject) {
		this.requester = requester;
		this.resource = resource;
		this.subject = subject;
		put("requesterName", requester.getName());
		put("requesterEmail", requester.getEmail());
		put("resourceLabel", resource.getLabel());
		put("resourceId", getResourceID());
		put("subject", subject);
	}

	protected void put(String name, String value) {
		values.put(name, value);
	}

	public void setMessage(String message) {
		put("message", message);
	}

	public void setRepositoryUrl(String repositoryUrl) {
		put("repositoryUrl", repositoryUrl);
	}

	public Person getRequester() {
		return requester;
	}

	public String getRequesterName() {
		return requester.getName();
	}

	public String getRequesterEmail() {
		return requester.getEmail();
	}

	public EIEntity getResourceEntity() {
		return resource;
	}

	public String getResourceID() {
		return resource.getURI().toString();
	}

	public String getSubject() {
		return subject;
	}

	public ResourceFacet getFacet() {
		return facet;
	}

	public boolean isSendCcToSender() {
		return sendCcToSender;
	}

	public void setSendCcToSender(boolean sendCcToSender) {
		this.sendCcToSender = sendCcToSender;
	}

	public void setTextTemplate(String textTemplate) {
		this.textTemplate = textTemplate;
	}

	public void setHtmlTemplate(String htmlTemplate) {
		this.htmlTemplate = htmlTemplate;
	}

	public boolean usesHtml() {
		return htmlTemplate != null;
	}

	public String getTextMessage() {
		return fill(textTemplate);
	}

	// With disableLinks the links come out as plain text, not anchors.
	public String getHtmlMessage(boolean disableLinks) {
		String html = fill(htmlTemplate);
		return disableLinks && html != null ? html.replaceAll("<a href=\"([^\"]*)\">[^<]*</a>", "$1") : html;
	}

	// Placeholders with no value are emptied.
	private String fill(String template) {

		if (template == null) {
			return null;
		}

		for (Map.Entry<String, String> value : values.entrySet()) {
			template = template.replace("${" + value.getKey() + "}", value.getValue() == null ? "" : value.getValue());
		}

		// Example: with requesterName Ann, the template Dear ${requesterName}${title} becomes Dear
		// Ann, because the unknown ${title} is removed here; a null value likewise yields empty
		// text.
		return template.replaceAll("\\$\\{\\w+\\}", "");
	}
}
