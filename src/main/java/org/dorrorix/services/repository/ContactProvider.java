package org.dorrorix.services.repository;

/**
 *
 * Previews and sends the contact messages of the repository.
 *
 */
public interface ContactProvider {

	String getMessageContent(ContactBean msg, boolean disableLinks);

	boolean contactMessage(String sessionId, ContactBean msg) throws RepositoryProviderException;
}
