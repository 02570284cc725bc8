/*
 * Holds the repository base URL; RepositoryContactProvider posts contact messages to it with
 * /contact appended.
 */
package org.dorrorix.services.repository;

/**
 *
 * Where the repository is reached.
 *
 */
public class RepositoryHttpConfig {

	private final String repositoryUrl;

	public RepositoryHttpConfig(String repositoryUrl) {
		this.repositoryUrl = repositoryUrl;
	}

	public String getRepositoryUrl() {
		return repositoryUrl;
	}
}
