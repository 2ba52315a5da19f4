/*
 * Loads sample audit rows into an in-memory H2 database, points the DAO configuration at it, and
 * checks MessageStatsKey lookups by message id, by conversation id and by both. It also runs the
 * JUnit 3 MessageStatsUnitTest suite and requires all four of its tests to pass.
 */
package com.evtetec.msgstats.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.util.AbstractInitializer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import junit.framework.TestResult;

import org.junit.BeforeClass;
import org.junit.Test;

public class MessageStatsKeyTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so
	 * later DAO connections still see the loaded rows.
	 */
	private static final String URL = "jdbc:h2:mem:msgstatstest;DB_CLOSE_DELAY=-1";

	@BeforeClass
	public static void loadAuditRows() throws Exception {
		// JDBC_URL must be set before any lookup so the DAO layer connects to this database.
		AbstractInitializer.getInitializer().getProps("dao.properties").setProperty("JDBC_URL", URL);
		Connection con = DriverManager.getConnection(URL, "sa", "");
		con.createStatement().execute("RUNSCRIPT FROM 'classpath:audit-sample.sql'");
		con.close();
	}

	@Test
	public void messageStatsUnitTestSuitePasses() {
		TestResult result = junit.textui.TestRunner.run(MessageStatsUnitTest.suite());
		assertEquals(4, result.runCount());
		assertTrue(result.wasSuccessful());
	}

	/**
	 * Either filter may be null to leave it out of the lookup.
	 */
	private static MessageStats lookup(String messageId, String conversationId) throws Exception {
		MessageStatsKey key = new MessageStatsKey();
		key.setMessageIdFilter(messageId);
		key.setConversationIdFilter(conversationId);
		return key.getMessageStats();
	}

	private static void assertTimed(List timed, int i, String eventType, long duration) {
		MessageStats.TimedEvent te = (MessageStats.TimedEvent) timed.get(i);
		assertEquals(eventType, te.getTransactionId().getEventType());
		assertEquals(duration, te.getDuration());
	}

	@Test
	public void lookupsPairStartsAndStops() throws Exception {
		// Seven audit events for this message form three timed start/stop pairs, in adapter,
		// broker, backend order.
		MessageStats byMessage = lookup("MESSAGE_ID_1234567890", null);
		assertEquals(7, byMessage.getEvents().size());
		List timed = byMessage.getTimedEvents();
		assertEquals(3, timed.size());
		assertTimed(timed, 0, "ADAPTER", 2000);
		assertTimed(timed, 1, "BROKER", 1650);
		assertTimed(timed, 2, "BACKEND", 500);
		// The backend pair keeps the error code of its events.
		assertEquals("1001", ((MessageStats.TimedEvent) timed.get(2)).getTransactionId().getErrorCode());

		MessageStats byConversation = lookup(null, "CONVERSATION_ID_1234567890");
		assertEquals(9, byConversation.getEvents().size());
		assertEquals(4, byConversation.getTimedEvents().size());
		assertTimed(byConversation.getTimedEvents(), 3, "ADAPTER", 250);

		MessageStats byBoth = lookup("MESSAGE_ID_0987654321", "CONVERSATION_ID_1234567890");
		assertEquals("ROOM_BOOKING", byBoth.getServiceType());
		assertEquals(2, byBoth.getEvents().size());

		// An existing message id combined with an unknown conversation gives null, not an empty
		// result.
		assertNull(lookup("MESSAGE_ID_0987654321", "NO_SUCH_CONVERSATION"));
	}
}
