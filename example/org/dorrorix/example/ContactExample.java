/*
 * Runs one pass of the repository contact flow against running services: a resource request is
 * previewed and sent, a reminder is built from the Tributary conversation whose id the request
 * holds after sending, a plain contact message follows, and every conversation is then printed.
 * The reminder step must come after the request is sent, because it looks up the conversation by
 * that id. The Tributary address is read from the tributary.host key of the application
 * configuration.
 */
package org.dorrorix.example;

import org.dorrorix.model.EIEntity;
import org.dorrorix.model.EIURI;
import org.dorrorix.services.repository.ContactBean;
import org.dorrorix.services.repository.RepositoryHttpConfig;
import org.dorrorix.services.repository.TributaryBean;
import org.dorrorix.services.repository.TributaryReminderBean;
import org.dorrorix.services.repository.TributaryRequestDetailInfo;
import org.dorrorix.services.tributary.Person;
import org.dorrorix.services.tributary.TributaryConversation;
import org.dorrorix.services.tributary.TributaryRepositoryContactProvider;
import org.dorrorix.services.tributary.rest.TributaryRestServiceClient;
import org.dorrorix.utilities.EIAppsConfiguration.EIAppsConfigurationManager;
import org.dorrorix.utilities.EIAppsPropertyKeys;

/**
 *
 * Does the repository web application's part: previews and sends a request, sends a reminder on
 * its conversation and a plain contact message, then lists the conversations.
 *
 */
public class ContactExample {

	// Arguments: repository URL, session id, requester name and email, resource URI, its label, message.
	public static void main(String[] args) throws Exception {

		TributaryRepositoryContactProvider provider = new TributaryRepositoryContactProvider(new RepositoryHttpConfig(args[0]));
		Person requester = new Person(args[2], args[3]);

		// The description is left empty and the subject is derived from the label, so a label of
		// Mice gives the subject Request for Mice.
		TributaryBean request = new TributaryBean(requester, new TributaryRequestDetailInfo(EIURI.create(args[4]), args[5], ""), "Request for " + args[5]);
		request.setMessage(args[6]);
		request.setSendCcToSender(true);
		System.out.println("Preview:\n" + provider.getMessageContent(request, false));
		System.out.println("Request sent: " + provider.contactMessage(args[1], request));

		// The configuration comes from eiapps.properties, or the file named by the eiapps.config
		// system property, on first use; an unreadable file throws EIAppsConfigurationException
		// out of main.
		TributaryRestServiceClient tributary = new TributaryRestServiceClient(EIAppsConfigurationManager.getInstance()
				.getConfiguration().getConfigurationProperty(EIAppsPropertyKeys.TRIBUTARY_HOST));
		TributaryReminderBean reminder = new TributaryReminderBean(tributary.getConversation(request.getConversationId()));
		reminder.setMessage(args[6]);
		reminder.setSendCcToSender(true);
		provider.getMessageContent(reminder, false);
		System.out.println("Reminder sent: " + provider.contactMessage(args[1], reminder));

		ContactBean contact = new ContactBean(requester, new EIEntity(EIURI.create(args[4]), args[5]), "About " + args[5]);
		contact.setMessage(args[6]);
		System.out.println("Contact message sent: " + provider.contactMessage(args[1], contact));

		for (TributaryConversation conversation : tributary.getConversations()) {
			System.out.println(conversation);
		}
	}
}
