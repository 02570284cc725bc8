/*
 * Carries the resource URI, label and description of a request; with field access JAXB reads and
 * writes all three, using the private no-argument constructor when unmarshalling, while only the
 * URI and label have getters.
 */
package org.dorrorix.services.repository;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.dorrorix.model.EIURI;

/**
 *
 * The resource a Tributary request is about.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TributaryRequestDetailInfo {

	private EIURI resource;
	private String label;
	private String description;

	private TributaryRequestDetailInfo() {
	}

	public TributaryRequestDetailInfo(EIURI resource, String label, String description) {
		this.resource = resource;
		this.label = label;
		this.description = description;
	}

	public EIURI getURI() {
		return resource;
	}

	public String getLabel() {
		return label;
	}
}
