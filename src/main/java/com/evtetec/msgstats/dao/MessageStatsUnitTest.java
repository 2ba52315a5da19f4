/*
 * JUnit 3 tests for MessageStats. Three of them look up stats through MessageStatsKey by message
 * id, conversation id or both, and pass only if a non-null result comes back without a
 * WrappedException. The fourth adds timed events out of start order and prints the resulting list
 * without asserting anything.
 */
package com.evtetec.msgstats.dao;

import com.evtetec.exception.WrappedException;
import com.evtetec.stats.TransactionId;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class MessageStatsUnitTest extends TestCase {

		/**
		 * Fixed ids used as lookup filters; the combined test uses both together.
		 */
		private static final String msgId = "MESSAGE_ID_1234567890";
		private static final String convId = "CONVERSATION_ID_1234567890";

	public MessageStatsUnitTest(String name) {
		super(name);
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() {

	}

  /**
   * @return The TestSuite
   */
  public static Test suite() {
    // Only the four tests added here run when the suite is built through this method.
    TestSuite suite = new TestSuite("MessageStatsUnitTest");
    suite.addTest(new MessageStatsUnitTest("testMessageIdLookup"));
    suite.addTest(new MessageStatsUnitTest("testConversationIdLookup"));
    suite.addTest(new MessageStatsUnitTest("testComboIdLookup"));
    suite.addTest(new MessageStatsUnitTest("testTimedEventComparator"));
    return suite;
  }

	public void testMessageIdLookup() {
		MessageStatsKey key = new MessageStatsKey();
		key.setMessageIdFilter(msgId);
		// The other filter is cleared so this test narrows by the message id alone.
		key.setConversationIdFilter(null);
		try {
      MessageStats stats = key.getMessageStats();
      assertTrue("Check MessageStats by Message Id", stats != null);
      System.out.println(stats.toString());
		} catch (WrappedException we) {
      System.out.println(we.toString());
			// assertTrue with false turns a caught WrappedException into a failure, after its text
			// has been printed.
			assertTrue("Should not throw an exception", false);
    }
  }

	public void testConversationIdLookup() {
		MessageStatsKey key = new MessageStatsKey();
		key.setConversationIdFilter(convId);
		key.setMessageIdFilter(null);
		try {
      MessageStats stats = key.getMessageStats();
      assertTrue("Check MessageStats by Conversation Id", stats != null);
      System.out.println(stats.toString());
		} catch (WrappedException we) {
      System.out.println(we.toString());
			assertTrue("Should not throw an exception", false);
    }
  }

	public void testComboIdLookup() {
		MessageStatsKey key = new MessageStatsKey();
		key.setMessageIdFilter(msgId);
		key.setConversationIdFilter(convId);
		try {
      MessageStats stats = key.getMessageStats();
      assertTrue("Check MessageStats by both Ids", stats != null);
      System.out.println(stats.toString());
		} catch (WrappedException we) {
      System.out.println(we.toString());
			assertTrue("Should not throw an exception", false);
    }
  }

	public void testTimedEventComparator() {
    long now = System.currentTimeMillis();
    MessageStats stats = new MessageStats();
    TransactionId txId = new TransactionId("Test", "test", "TEST", "Testing", null);
    // All five share one TransactionId and a 10000 ms duration and differ only in start, added at
    // offsets 0, +500, +5000, -100, +1000 from now, so the printed list shows how getTimedEvents
    // orders them.
    stats.addTimedEvent(txId, now, 10000L);
    stats.addTimedEvent(txId, now + 500L, 10000L);
    stats.addTimedEvent(txId, now + 5000L, 10000L);
    stats.addTimedEvent(txId, now - 100L, 10000L);
    stats.addTimedEvent(txId, now + 1000L, 10000L);
    List timedEvents = stats.getTimedEvents();
    System.out.println("Timed Events:" + timedEvents);
  }
}
