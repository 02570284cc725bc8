package org.dorrorix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 *
 * A URI; its id is the part after the last '/'.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EIURI {

	private String uri;

	private EIURI() {
	}

	public static EIURI create(String uri) {
		EIURI eiUri = new EIURI();
		eiUri.uri = uri;
		return eiUri;
	}

	public String getId() {
		return uri.substring(uri.lastIndexOf('/') + 1);
	}

	@Override
	public String toString() {
		return uri;
	}
}
