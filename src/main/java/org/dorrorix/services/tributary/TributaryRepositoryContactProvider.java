package org.dorrorix.services.tributary;

import java.util.Date;
import java.util.Map;

import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.SimpleEmail;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.dorrorix.common.util.exception.ExternalServiceExceptionType;
import org.dorrorix.model.EIEntity;
import org.dorrorix.model.EIURI;
import org.dorrorix.services.repository.ContactBean;
import org.dorrorix.services.repository.ContactProvider;
import org.dorrorix.services.repository.RepositoryContactProvider;
import org.dorrorix.services.repository.RepositoryHttpConfig;
import org.dorrorix.services.repository.RepositoryProviderException;
import org.dorrorix.services.repository.TributaryBean;
import org.dorrorix.services.repository.TributaryReminderBean;
import org.dorrorix.services.repository.TributaryRequestDetailInfo;
import org.dorrorix.services.tributary.rest.TributaryRestServiceClient;
import org.dorrorix.utilities.EIAppsConfiguration;
import org.dorrorix.utilities.EIAppsConfigurationException;
import org.dorrorix.utilities.EIAppsPropertyKeys;

/**
 *
 * Contact provider that wraps/relays to Tributary ticketing system instance.
 *
 */
public class TributaryRepositoryContactProvider extends RepositoryContactProvider implements ContactProvider {

    private static Logger log = LogManager.getLogger(TributaryRepositoryContactProvider.class);
    /**
     * Read once at class load, so changing the log level at runtime does not enable these trace
     * calls.
     */
    private static final boolean TRACE = log.isTraceEnabled();

    private static final String NO_REPLY = "noreply@mailer.example";

    private final String tributaryResourceHtmlTemplate;
    private final String tributaryResourceTextTemplate;
    private final EIAppsConfiguration config;
    private final TributaryRestServiceClient tributary;
    private final String tributaryHostUrl;
    private final String contentSiteUrl;
    private final String moreInfoPage;

    /**
     * Constructor.
     *
     * @param repositoryHttpConfig configuration important for proxies, etc.
     * @throws RepositoryProviderException
     */
    public TributaryRepositoryContactProvider(RepositoryHttpConfig repositoryHttpConfig) {

        super(repositoryHttpConfig);

        try {
            config = EIAppsConfiguration.EIAppsConfigurationManager.getInstance().getConfiguration();

            // A null configuration is turned into the same MISSING_CONFIG failure as a
            // configuration exception.
            if (config == null) {
                throw new RepositoryProviderException("Could not open default configuration file", ExternalServiceExceptionType.MISSING_CONFIG);
            }

            contentSiteUrl = config.getConfigurationProperty(EIAppsPropertyKeys.UI_CONTENT_SITE_URL);
            tributaryHostUrl = config.getConfigurationProperty(EIAppsPropertyKeys.TRIBUTARY_HOST);
            moreInfoPage = config.getConfigurationProperty(EIAppsPropertyKeys.TRIBUTARY_MORE_INFO_PAGE);
        } catch (EIAppsConfigurationException e) {
            throw new RepositoryProviderException("Could not find default configuration file", ExternalServiceExceptionType.MISSING_CONFIG);
        }

        tributaryResourceHtmlTemplate = loadFile("tributary-contact.html");
        tributaryResourceTextTemplate = loadFile("tributary-contact.txt");

        // The client is built after the host is read. A null host makes TributaryRestServiceClient
        // throw IllegalStateException from this constructor.
        tributary = new TributaryRestServiceClient(tributaryHostUrl);
    }

    @Override
    public String getMessageContent(ContactBean msg, boolean disableLinks) {

        // getResourceID() must not be null here. An empty ID returns null instead of content, so
        // callers must handle a null result.
        if (msg.getResourceID().isEmpty()) {
            log.warn("Trying to get instance for null URI");
            return null;
        }

        // The text template is set before branching, so both branches render with a template
        // chosen by selectTemplate.
        msg.setTextTemplate(selectTemplate(msg));

        if (msg instanceof TributaryBean) {

            TributaryBean tributaryMsg = (TributaryBean) msg;

            tributaryMsg.setHtmlTemplate(tributaryResourceHtmlTemplate);
            setTributaryUrls(tributaryMsg);

            return tributaryMsg.getHtmlMessage(disableLinks);

        } else {
            setCommonUrls(msg);
            return msg.getTextMessage();
        }
    }

    @Override
    protected String selectTemplate(ContactBean msg) {

        String template;

        // Only TributaryBeans with the resource facet get the Tributary text template. Every other
        // facet or bean type falls back to the parent's choice.
        if (msg.getFacet().equals(ContactBean.ResourceFacet.resource) && msg instanceof TributaryBean) {
            template = tributaryResourceTextTemplate;
        } else {
            template = super.selectTemplate(msg);
        }

        return template;
    }

    /**
     * Sends the message appropriately based on what type of message was received.
     *
     * @param sessionId EI session ID
     * @param msg Contact bean with all the details of the request for resource data
     * @return boolean indicating success
     * @throws RepositoryProviderException
     */
    @Override
    public boolean contactMessage(String sessionId, ContactBean msg) throws RepositoryProviderException {

        boolean success;

        if (msg instanceof TributaryBean) {

            success = sendTributaryMessage(sessionId, (TributaryBean) msg, msg.isSendCcToSender());

        } else {
            success = sendStandardMessage(sessionId, msg);
        }

        return success;
    }

    // Registers a new conversation only when the bean must create one;
    // otherwise the bean is a reminder and reuses its existing conversation.
    private boolean sendTributaryMessage(String sessionId, TributaryBean tributaryMsg, boolean cc) {

        TributaryConversation conversation;

        // A conversation is registered before the message is sent, so it exists even when sending
        // fails. It then keeps the IN_ERROR state it was created with, because completed() runs
        // only after a successful send.
        if (tributaryMsg.mustCreate()) {
            conversation = registerConversation(tributaryMsg.getRequester(), tributaryMsg.getResourceEntity());
            tributaryMsg.setConversationId(conversation.getURI().getId());
            setTributaryUrls(tributaryMsg);
            tributaryMsg.setHtmlTemplate(tributaryResourceHtmlTemplate);
            tributaryMsg.setTextTemplate(tributaryResourceTextTemplate);
        }  else {
            // Any bean that does not need a new conversation must be a TributaryReminderBean. Any
            // other kind fails this cast with a ClassCastException.
            conversation = ((TributaryReminderBean)tributaryMsg).getConversation();
        }

        if (DEBUG) log.debug("contactMessage, msg = " + tributaryMsg.toString());
        Map<String, String> paramMap = getParamMap(tributaryMsg, false);

        boolean messageSucceeded = sendMessage(sessionId, tributaryMsg, paramMap);

        // The copy is sent whatever the outcome of the main send. sendCC only logs its own
        // failures, so they never change the returned result.
        if (cc) sendCC(tributaryMsg);

         // Only issue the initial request event if the initial messages were sent successfully
        if (messageSucceeded && tributaryMsg.mustCreate()) {
            completed(tributaryMsg, conversation, State.WAITING_FOR_PROVIDER.getLabel());
        }

        return messageSucceeded;
    }

    /**
     * Registers a conversation, sends a standard message and closes the conversation on success.
     */
    @Override
    protected boolean sendStandardMessage(String sessionId, ContactBean msg) {

        // Plain contact messages also get a conversation, which is closed as soon as the send
        // succeeds. On failure it stays in IN_ERROR.
        TributaryConversation conversation = registerConversation(msg.getRequester(), msg.getResourceEntity());
        boolean messageSucceeded = super.sendStandardMessage(sessionId, msg);

        // Only issue the  conversation_closed event if the initial messages were sent successfully
        if (messageSucceeded) completed(msg, conversation, State.CLOSED.getLabel());

        return messageSucceeded;
    }

    /**
     * Send a copy of the e-mail separately to the requester.
     */
    private void sendCC(ContactBean bean) {

        try {
            // true is the same flag getMessageContent forwards as disableLinks. The copy and the
            // recorded event both use this form of the HTML.
            Email email = createEmail(bean.usesHtml(), bean.getTextMessage(), bean.getHtmlMessage(true));
            email.setSubject("COPY: " + bean.getSubject());                          // Add "COPY: " to the subject line to distinguish CC e-mails in the MUA.
            email.addTo(bean.getRequesterEmail(), bean.getRequesterName());
            // Replies to the copy go to the no-reply address, not to the postmaster set as sender.
            email.addReplyTo(NO_REPLY);
            
            // With no mail host configured the copy is skipped with a warning and no exception.
            // The main send is unaffected.
            if (!setMtaForCc(email)) {
            	log.warn("MTA not configured. Copy of tributary email failed to send. resource [" + bean.getResourceID() + "]");
            	return;
            }

            email.send();
        } catch (EmailException e) {
            log.warn("Copy of tributary email failed to send. resource [" + bean.getResourceID() + "]");
        }
    }
    
    /**
     * Configures the mail transport from the application configuration.
     *
     * @return false if no mail host is configured
     * @throws EmailException
     */
    private boolean setMtaForCc(Email email) throws EmailException {
    	
		// Set the inner smarts for dealing with the (presumed) remote mail host
		if (!config.containsPropertyKey(EIAppsPropertyKeys.EMAIL_HOST)) {
			return false;
		}
		
		email.setHostName(config.getConfigurationProperty(EIAppsPropertyKeys.EMAIL_HOST));
		email.setSmtpPort(config.getConfigurationPropertyAsInt(EIAppsPropertyKeys.EMAIL_PORT));
	
		Boolean useSSL = config.getConfigurationPropertyAsBoolean(EIAppsPropertyKeys.EMAIL_SSL);
		// A missing SSL setting yields null, which is treated as plain SMTP.
		email.setSSL(useSSL != null ? useSSL : false);
	
		email.setAuthentication(config.getConfigurationProperty(EIAppsPropertyKeys.EMAIL_USER), config
				.getConfigurationProperty(EIAppsPropertyKeys.EMAIL_PASSWORD));
	
		// Put the 'from' creds into the new configuration. We will be sending as this new postmaster e-mail
		email.setFrom(config.getConfigurationProperty(EIAppsPropertyKeys.EMAIL_POSTMASTER_ADDRESS), config
				.getConfigurationProperty(EIAppsPropertyKeys.EMAIL_POSTMASTER_NAME));
		// Bounces go back to the postmaster address used as sender.
		email.setBounceAddress(config.getConfigurationProperty(EIAppsPropertyKeys.EMAIL_POSTMASTER_ADDRESS));
		
		return true;
    }

    private Email createEmail(boolean usesHtml, String messageText, String messageHtml) throws EmailException {

        Email email;

        if (usesHtml) {
            HtmlEmail hemail = new HtmlEmail();
            hemail.setCharset("UTF-8");
            hemail.setHtmlMsg(messageHtml);
            hemail.setTextMsg(messageText);
            email = hemail;
        } else {
            email = new SimpleEmail();
            email.setCharset("UTF-8");
            email.setMsg(messageText);
        }

        return email;
    }

    /**
     * Adds a "Referer" header for Tributary conversation emails, set to "nothing".
     */
    @Override
    protected Map<String, String> processHeaderMap(ContactBean msg) {

        Map<String, String> headers = super.processHeaderMap(msg);
        headers.put("Referer", "nothing");

        return headers;
    }

    // creates a new conversation in Tributary and gets back a conversation id
    private TributaryConversation registerConversation(Person requestor, EIEntity aboutResource) {

        // The resource label is sent with an empty third field.
        TributaryRequestDetailInfo requestDetailInfo = new TributaryRequestDetailInfo(aboutResource.getURI(), aboutResource.getLabel(), "");
        TributaryBean tributaryBean = new TributaryBean(requestor, requestDetailInfo, "Request subject");
        // IN_ERROR is the starting state. Only a later completed() call moves the conversation to
        // WAITING_FOR_PROVIDER or CLOSED.
        TributaryConversation conversation = new TributaryConversation(tributaryBean, State.IN_ERROR);

        if (DEBUG) log.debug("Sending conversation to Tributary: " +  conversation.toString());

        // The timestamp is epoch milliseconds. The service returns the new conversation's id.
        String conversationId = tributary.createConversation(conversation, (new Date()).getTime());
        conversation.setURI(EIURI.create(conversationId));

        if (TRACE) log.trace("Created Tributary-assigned conversation id: " +  conversationId);

        return conversation;
    }

    private void completed(ContactBean msg, TributaryConversation conversation, String newState) {

        Event.EventLabel label;

        // The label follows the bean type, so it matches the state each caller passes: initial
        // request with WAITING_FOR_PROVIDER, conversation closed with CLOSED.
        if (msg instanceof TributaryBean) {
            label = Event.EventLabel.INITIAL_REQUEST_VIA_REPOSITORY;
        } else {
            label = Event.EventLabel.CONVERSATION_CLOSED;
        }

        // Record the message as an event on the conversation
        Event event = new Event(msg.getTextMessage(), msg.getHtmlMessage(true), label);

        tributary.addEvent(conversation.getURI().getId(), event, newState, (new Date()).getTime());
    }

    private void setTributaryUrls(TributaryBean msg) {

        // Common URLs are set first, then the Tributary-specific ones are added.
        setCommonUrls(msg);
        msg.setTributaryHostUrl(tributaryHostUrl);
        msg.setMoreInfoPage(moreInfoPage);
        msg.setContentSiteUrl(contentSiteUrl);
    }
}
