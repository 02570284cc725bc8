package org.dorrorix.services.repository;

/**
 *
 * Previews and sends the contact messages of the repository.
 *
 */
public interface ContactProvider {

    /**
     * @return the rendered message, or null when it can't be rendered
     */
    String getMessageContent(ContactBean msg, boolean disableLinks);

    /**
     * @return boolean indicating success
     */
    boolean contactMessage(String sessionId, ContactBean msg) throws RepositoryProviderException;
}
