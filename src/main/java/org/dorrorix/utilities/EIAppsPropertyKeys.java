package org.dorrorix.utilities;

/**
 *
 * Keys of the application configuration file.
 *
 */
public final class EIAppsPropertyKeys {

    public static final String UI_CONTENT_SITE_URL = "ui.contentSiteUrl";
    public static final String TRIBUTARY_HOST = "tributary.host";
    public static final String TRIBUTARY_MORE_INFO_PAGE = "tributary.moreInfoPage";
    public static final String EMAIL_HOST = "email.host";
    public static final String EMAIL_PORT = "email.port";
    public static final String EMAIL_SSL = "email.ssl";
    public static final String EMAIL_USER = "email.user";
    public static final String EMAIL_PASSWORD = "email.password";
    public static final String EMAIL_POSTMASTER_ADDRESS = "email.postmaster.address";
    public static final String EMAIL_POSTMASTER_NAME = "email.postmaster.name";

    private EIAppsPropertyKeys() {
    }
}
