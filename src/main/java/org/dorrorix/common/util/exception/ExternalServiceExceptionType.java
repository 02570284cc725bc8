package org.dorrorix.common.util.exception;

/**
 *
 * Kinds of failure reported by the providers of external services.
 *
 */
public enum ExternalServiceExceptionType {
	MISSING_CONFIG
}
