/*
 * Exercises TributaryRestServiceClient against the Tributary server that StandIns runs on
 * localhost:18080. Each test that needs a conversation creates its own through the helper and
 * works only with the returned id, so tests depend neither on each other nor on conversations left
 * by earlier runs.
 */
package org.dorrorix.services.tributary.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.dorrorix.model.EIURI;
import org.dorrorix.services.repository.TributaryBean;
import org.dorrorix.services.repository.TributaryRequestDetailInfo;
import org.dorrorix.services.tributary.Event;
import org.dorrorix.services.tributary.Event.EventLabel;
import org.dorrorix.services.tributary.Person;
import org.dorrorix.services.tributary.State;
import org.dorrorix.services.tributary.TributaryConversation;
import org.dorrorix.stubs.StandIns;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TributaryRestServiceClientTest {

	private final TributaryRestServiceClient client = new TributaryRestServiceClient("http://localhost:18080");

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start();
	}

	@AfterClass
	public static void stopStandIns() {
		StandIns.stop();
	}

	private String createConversation() {
		TributaryBean bean = new TributaryBean(new Person("Ann", "ann@localhost"), new TributaryRequestDetailInfo(EIURI.create("http://localhost/resource/42"), "Mice", ""), "Mice");
		// Creates the conversation in state IN_ERROR with no events and returns the id the service
		// assigns.
		return client.createConversation(new TributaryConversation(bean, State.IN_ERROR));
	}

	private TributaryConversation addEvent(String conversationId) {
		// Adds one initial-request event, moves the conversation to WAITING_FOR_PROVIDER and
		// returns the updated conversation.
		return client.addEvent(conversationId, new Event("text", "<p>html</p>", EventLabel.INITIAL_REQUEST_VIA_REPOSITORY), State.WAITING_FOR_PROVIDER);
	}

	@Test
	public void createThenGet() {
		String id = createConversation();
		TributaryConversation conversation = client.getConversation(id);
		// The returned id equals the last segment of the conversation URI that the service sets.
		assertEquals(id, conversation.getURI().getId());
		assertEquals("http://localhost/resource/42", conversation.getResource().getURI().toString());
		assertEquals(State.IN_ERROR, conversation.getState());
	}

	@Test
	public void listHoldsCreated() {
		String id = createConversation();
		boolean found = false;
		for (TributaryConversation conversation : client.getConversations()) {
			found |= conversation.getURI().getId().equals(id);
		}
		assertTrue(found);
	}

	@Test
	public void addEventSetsStateInBothForms() {
		String id = createConversation();
		assertEquals(State.WAITING_FOR_PROVIDER, addEvent(id).getState());
		// Here the state is given by name with an explicit timestamp of 1, and the conversation
		// then holds both events.
		TributaryConversation conversation = client.addEvent(id, new Event("closed", null, EventLabel.CONVERSATION_CLOSED), "CLOSED", 1L);
		assertEquals(State.CLOSED, conversation.getState());
		assertEquals(2, conversation.getEvents().size());
	}

	@Test
	public void updateEmail() {
		String id = createConversation();
		assertEquals("ann@example.org", client.updateConversationEmail(id, "ann@example.org"));
		assertEquals("ann@example.org", client.getConversation(id).getRequester().getEmail());
	}

	@Test
	public void resendOnlyHeldEvent() {
		String id = createConversation();
		String eventId = addEvent(id).getEvents().get(0).getId();
		assertTrue(client.resendEventEmail(id, eventId));
		// Appending 0 gives an event id this conversation does not hold, so the resend reports
		// false.
		assertFalse(client.resendEventEmail(id, eventId + "0"));
	}

	@Test(expected = IllegalStateException.class)
	public void nullBaseUrlThrows() {
		// A client without a base URL is refused at construction with IllegalStateException.
		new TributaryRestServiceClient(null);
	}
}
