package org.dorrorix.stubs;

import java.util.Arrays;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.jersey.api.container.httpserver.HttpServerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.net.httpserver.HttpServer;

/**
 *
 * Starts and stops the stand-ins: Tributary and the repository's contact service at
 * http://localhost:18080, and an SMTP server (GreenMail, any user and password) at localhost:3025.
 *
 */
public class StandIns {

	private static HttpServer server;
	public static GreenMail mail;

	public static void start() throws Exception {
		server = HttpServerFactory.create("http://localhost:18080/",
				new DefaultResourceConfig(TributaryStandIn.class, RepositoryContactStandIn.class));
		server.start();
		mail = new GreenMail(ServerSetupTest.SMTP).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
	}

	public static void stop() {
		server.stop(0);
		mail.stop();
	}

	// Keeps the stand-ins running and prints each mail that arrives.
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Tributary and the repository at http://localhost:18080, SMTP at localhost:3025");
		for (int seen = 0;; ) {
			if (mail.waitForIncomingEmail(60000, seen + 1)) {
				MimeMessage message = mail.getReceivedMessages()[seen++];
				System.out.println("Mail to " + Arrays.toString(message.getAllRecipients()) + ": " + message.getSubject());
			}
		}
	}
}
