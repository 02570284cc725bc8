package org.dorrorix.services.repository;

import org.dorrorix.common.util.exception.ExternalServiceExceptionType;

/**
 *
 * Failure of a repository provider, with the kind of failure.
 *
 */
public class RepositoryProviderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RepositoryProviderException(String message, ExternalServiceExceptionType type) {
		super(message + " (" + type + ")");
	}
}
