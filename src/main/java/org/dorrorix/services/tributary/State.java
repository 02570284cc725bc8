package org.dorrorix.services.tributary;

/**
 *
 * State of a Tributary conversation. The label is the same text as toString(), the one form the
 * service reads.
 *
 */
public enum State {
	IN_ERROR, WAITING_FOR_PROVIDER, CLOSED;

	public String getLabel() {
		return name();
	}
}
