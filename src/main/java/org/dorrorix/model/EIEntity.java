package org.dorrorix.model;

/**
 *
 * A resource: its URI and its label.
 *
 */
public class EIEntity {

	private final EIURI uri;
	private final String label;

	public EIEntity(EIURI uri, String label) {
		this.uri = uri;
		this.label = label;
	}

	public EIURI getURI() {
		return uri;
	}

	public String getLabel() {
		return label;
	}
}
