/*
 * Checks TributaryRepositoryContactProvider end to end against the servers StandIns starts on
 * localhost: Tributary and the repository contact endpoint on port 18080, and an SMTP server. Each
 * test sends beans through the provider, then inspects what the repository endpoint received, the
 * mails that arrived and the conversations Tributary holds. Mailboxes and the received list are
 * emptied before every test, but conversations persist across tests, so tests read them by id or
 * count them from a starting point.
 */
package org.dorrorix.services.tributary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;

import org.dorrorix.model.EIEntity;
import org.dorrorix.model.EIURI;
import org.dorrorix.services.repository.ContactBean;
import org.dorrorix.services.repository.RepositoryHttpConfig;
import org.dorrorix.services.repository.TributaryBean;
import org.dorrorix.services.repository.TributaryReminderBean;
import org.dorrorix.services.repository.TributaryRequestDetailInfo;
import org.dorrorix.services.tributary.Event.EventLabel;
import org.dorrorix.services.tributary.rest.TributaryRestServiceClient;
import org.dorrorix.stubs.RepositoryContactStandIn;
import org.dorrorix.stubs.StandIns;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TributaryRepositoryContactProviderTest {

	private static final String LINK = "http://localhost:18080/conversations/";
	private static final Person ANN = new Person("Ann", "ann@localhost");

	/**
	 * Static because it is built once in startStandIns, after the servers are up.
	 */
	private static TributaryRepositoryContactProvider provider;
	private final TributaryRestServiceClient tributary = new TributaryRestServiceClient("http://localhost:18080");

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start();
		provider = new TributaryRepositoryContactProvider(new RepositoryHttpConfig("http://localhost:18080/repository"));
	}

	@AfterClass
	public static void stopStandIns() {
		StandIns.stop();
	}

	@Before
	public void clear() throws Exception {
		StandIns.mail.purgeEmailFromAllMailboxes();
		RepositoryContactStandIn.received.clear();
	}

	private static TributaryBean request(String resourceUri) {
		TributaryBean bean = new TributaryBean(ANN, new TributaryRequestDetailInfo(EIURI.create(resourceUri), "Mice", ""), "Mice");
		bean.setMessage("Please send mice.");
		bean.setSendCcToSender(true);
		return bean;
	}

	private static ContactBean contact() {
		ContactBean bean = new ContactBean(ANN, new EIEntity(EIURI.create("urn:mice"), "Mice"), "Mice");
		bean.setMessage("Hello.");
		return bean;
	}

	/**
	 * Returns the first value of a form field or header in the index-th received message; indices
	 * count from the start of the current test.
	 */
	private static String received(int index, String name) {
		return RepositoryContactStandIn.received.get(index).get(name).get(0);
	}

	@Test
	public void previewByBeanType() {
		// The bean has no conversation id yet, and the expected link ends right after
		// conversations/ with nothing appended.
		assertTrue(provider.getMessageContent(request("urn:mice"), false).contains("<a href=\"" + LINK + "\">"));
		assertTrue(provider.getMessageContent(contact(), false).startsWith("Ann <ann@localhost> writes about Mice"));
		// A bean whose resource URI is empty gets no preview at all.
		assertNull(provider.getMessageContent(request(""), false));
	}

	@Test
	public void requestOpensConversationRelaysAndMailsCopy() throws Exception {
		TributaryBean bean = request("urn:mice");
		assertTrue(provider.contactMessage("session", bean));

		// After sending, the bean holds the id of the conversation the send created, and the
		// relayed text links to it.
		assertTrue(received(0, "text").contains(LINK + bean.getConversationId() + "\n"));
		assertEquals("nothing", received(0, "Referer"));
		assertEquals("COPY: Mice", StandIns.mail.getReceivedMessages()[0].getSubject());
		assertEquals("Ann <ann@localhost>", StandIns.mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
		// The mailed copy contains no anchors, so its links arrive as plain text.
		assertFalse(GreenMailUtil.getBody(StandIns.mail.getReceivedMessages()[0]).contains("<a "));
		TributaryConversation conversation = tributary.getConversation(bean.getConversationId());
		assertEquals(State.WAITING_FOR_PROVIDER, conversation.getState());
		assertEquals(EventLabel.INITIAL_REQUEST_VIA_REPOSITORY, conversation.getEvents().get(0).getLabel());
	}

	@Test
	public void refusedRequestStillMailsCopyAndStaysInError() throws Exception {
		TributaryBean bean = request("urn:mice");
		// An empty session id makes the repository endpoint answer 401, so the send reports
		// failure; the copy is still mailed, and the conversation stays IN_ERROR with no event.
		assertFalse(provider.contactMessage("", bean));

		assertEquals(1, StandIns.mail.getReceivedMessages().length);
		TributaryConversation conversation = tributary.getConversation(bean.getConversationId());
		assertEquals(State.IN_ERROR, conversation.getState());
		assertTrue(conversation.getEvents().isEmpty());
	}

	@Test
	public void reminderReusesConversation() throws Exception {
		TributaryBean bean = request("urn:mice");
		provider.contactMessage("session", bean);
		// Conversations from earlier tests remain, so the count is taken here and compared after
		// the reminder.
		int conversations = tributary.getConversations().size();

		TributaryReminderBean reminder = new TributaryReminderBean(tributary.getConversation(bean.getConversationId()));
		reminder.setMessage("Still waiting.");
		reminder.setSendCcToSender(true);
		provider.getMessageContent(reminder, false);
		assertTrue(provider.contactMessage("session", reminder));

		assertEquals(conversations, tributary.getConversations().size());
		// Index 1 is the reminder, after the request at index 0; its text puts the message before
		// a link to the same conversation.
		assertTrue(received(1, "text").contains("Still waiting.\n\nConversation: " + LINK + bean.getConversationId() + "\n"));
		assertEquals(2, StandIns.mail.getReceivedMessages().length);
	}

	@Test
	public void plainContactClosesItsConversation() throws Exception {
		assertTrue(provider.contactMessage("session", contact()));

		TributaryConversation conversation = null;
		// Keeps the last conversation the list yields, expected to be the one this contact message
		// created.
		for (TributaryConversation each : tributary.getConversations()) {
			conversation = each;
		}
		assertEquals(State.CLOSED, conversation.getState());
		assertEquals(EventLabel.CONVERSATION_CLOSED, conversation.getEvents().get(0).getLabel());
	}
}
