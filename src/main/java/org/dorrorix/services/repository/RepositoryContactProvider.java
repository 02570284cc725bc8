/*
 * Sends a contact message to the repository by posting it as a form: sendStandardMessage sets the
 * text template and the repository URL on the bean, getParamMap fills the templates into named
 * fields, and sendMessage posts them with the caller's session cookie. selectTemplate,
 * setCommonUrls, getParamMap and processHeaderMap are protected hooks that subclasses can override
 * to choose other templates or add values, fields or headers. One HTTP client is kept per provider
 * and used for every post.
 */
package org.dorrorix.services.repository;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.MediaType;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;

/**
 *
 * Contact provider that relays messages to the repository's contact service, which mails them on.
 *
 */
public abstract class RepositoryContactProvider {

	private static Logger log = LogManager.getLogger(RepositoryContactProvider.class);
	/**
	 * Read once when the class loads, so a log level changed later does not turn the debug line on
	 * or off.
	 */
	protected static final boolean DEBUG = log.isDebugEnabled();

	private final RepositoryHttpConfig repositoryHttpConfig;
	private final String repositoryTextTemplate;
	private final Client client = Client.create();

	protected RepositoryContactProvider(RepositoryHttpConfig repositoryHttpConfig) {
		this.repositoryHttpConfig = repositoryHttpConfig;
		repositoryTextTemplate = loadFile("repository-contact.txt");
	}

	protected String loadFile(String name) {
		try (Scanner scanner = new Scanner(RepositoryContactProvider.class.getResourceAsStream("/" + name), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// file as one token; an empty file makes it throw NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}

	protected String selectTemplate(ContactBean msg) {
		return repositoryTextTemplate;
	}

	protected void setCommonUrls(ContactBean msg) {
		msg.setRepositoryUrl(repositoryHttpConfig.getRepositoryUrl());
	}

	protected Map<String, String> getParamMap(ContactBean msg, boolean disableLinks) {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("requesterName", msg.getRequesterName());
		paramMap.put("requesterEmail", msg.getRequesterEmail());
		paramMap.put("subject", msg.getSubject());
		paramMap.put("resource", msg.getResourceID());
		paramMap.put("text", msg.getTextMessage());
		if (msg.usesHtml()) paramMap.put("html", msg.getHtmlMessage(disableLinks));

		return paramMap;
	}

	protected Map<String, String> processHeaderMap(ContactBean msg) {
		return new HashMap<String, String>();
	}

	/**
	 * Posts the fields as a form to the repository's contact service; true on a 2xx answer.
	 */
	protected boolean sendMessage(String sessionId, ContactBean msg, Map<String, String> paramMap) {

		Form form = new Form();
		for (Map.Entry<String, String> param : paramMap.entrySet()) {
			form.add(param.getKey(), param.getValue());
		}

		WebResource.Builder request = client.resource(repositoryHttpConfig.getRepositoryUrl() + "/contact")
				.cookie(new Cookie("JSESSIONID", sessionId));
		for (Map.Entry<String, String> header : processHeaderMap(msg).entrySet()) {
			request.header(header.getKey(), header.getValue());
		}

		ClientResponse response = request.type(MediaType.APPLICATION_FORM_URLENCODED_TYPE).post(ClientResponse.class, form);
		response.close();

		if (DEBUG) log.debug("sendMessage, status = " + response.getStatus());
		// Integer division keeps the hundreds digit: 200 and 204 give 2 and count as sent, while
		// 302 gives 3 and 401 gives 4 and count as failed.
		return response.getStatus() / 100 == 2;
	}

	protected boolean sendStandardMessage(String sessionId, ContactBean msg) {

		// The template and the repository URL must be on the bean before getParamMap runs, because
		// that call fills the templates; set any later, ${repositoryUrl} would already have been
		// emptied.
		msg.setTextTemplate(selectTemplate(msg));
		setCommonUrls(msg);

		return sendMessage(sessionId, msg, getParamMap(msg, false));
	}
}
