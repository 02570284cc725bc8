/*
 * Names the keys of the configuration file as constants, implicitly public, static and final in an
 * interface; ContactExample reads TRIBUTARY_HOST to reach the Tributary service.
 */
package org.dorrorix.utilities;

/**
 *
 * Keys of the application configuration file.
 *
 */
public interface EIAppsPropertyKeys {

	String UI_CONTENT_SITE_URL = "ui.contentSiteUrl";
	String TRIBUTARY_HOST = "tributary.host";
	String TRIBUTARY_MORE_INFO_PAGE = "tributary.moreInfoPage";
	String EMAIL_HOST = "email.host";
	String EMAIL_PORT = "email.port";
	String EMAIL_SSL = "email.ssl";
	String EMAIL_USER = "email.user";
	String EMAIL_PASSWORD = "email.password";
	String EMAIL_POSTMASTER_ADDRESS = "email.postmaster.address";
	String EMAIL_POSTMASTER_NAME = "email.postmaster.name";
}
