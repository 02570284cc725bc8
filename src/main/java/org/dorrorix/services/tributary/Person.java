/*
 * Name and e-mail address of a requester, read and written by JAXB through its fields; the name is
 * fixed once built, while the e-mail address can be changed with setEmail.
 */
package org.dorrorix.services.tributary;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 *
 * A requester: name and e-mail address.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Person {

	private String name;
	private String email;

	private Person() {
	}

	public Person(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
