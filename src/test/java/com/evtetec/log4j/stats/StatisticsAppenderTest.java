/*
 * Drives a log4j appender registered on the root logger under the name "stats" by logging audit
 * Event objects through a class logger, then checks what reaches the shared StatsRecorder
 * singleton. Tests clear the recorder first, log start and stop events that share a message id,
 * and read the posted entries keyed by the name the TransactionIdFactory builds from the stop
 * event. Events that are never paired are checked through the appender's toString, split at the
 * "Stop Statistics" heading into a held-start part and a held-stop part.
 */
package com.evtetec.log4j.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.logging.audit.ErrorCode;
import com.evtetec.logging.audit.Event;
import com.evtetec.logging.audit.EventType;
import com.evtetec.logging.audit.MessageInfo;
import com.evtetec.stats.StatsRecorder;
import com.evtetec.stats.TransactionIdFactory;
import com.evtetec.stats.TransactionStats;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.junit.Test;

public class StatisticsAppenderTest {

	private static final Logger logger = Logger.getLogger(StatisticsAppenderTest.class);

	/**
	 * Builds an event with the given type, message id and creation time in milliseconds; the
	 * service type is always "ROOM", and code may be null for a successful event.
	 */
	private static Event event(EventType type, String messageId, long time, ErrorCode code) {
		MessageInfo msg = new MessageInfo();
		msg.setMessageId(messageId);
		msg.setServiceType("ROOM");
		Event e = new Event();
		e.setType(type);
		e.setMessageInfo(msg);
		e.setCreationDate(new Date(time));
		e.setCode(code);
		return e;
	}

	/**
	 * Recomputes the key a pair is posted under; it is built from the stop event, so a stop
	 * carrying an error code gives its own key.
	 */
	private static String name(Event stop) {
		return new TransactionIdFactory().createTransId(stop).toString();
	}

	@Test
	public void pairsStartAndStopInEitherOrder() {
		// Clearing first empties the recorder so only this test's pairs are counted.
		StatsRecorder.getInstance().clearStats();
		logger.info(event(EventType.ADAPTER_START, "APPENDER_1", 1000, null));
		Event stop1 = event(EventType.ADAPTER_STOP, "APPENDER_1", 1250, null);
		logger.info(stop1);
		// the failed stop arrives first; its code is in the posted name
		Event stop2 = event(EventType.BROKER_STOP, "APPENDER_2", 5400, ErrorCode.DATABASE_SQL_EXCEPTION);
		logger.info(stop2);
		// This start is logged after its stop and still pairs: 5400 − 5000 gives the 400 asserted
		// below.
		logger.info(event(EventType.BROKER_START, "APPENDER_2", 5000, null));

		// clearStats hands back the collected map as well as emptying it, so this one call both
		// reads and resets.
		HashMap stats = StatsRecorder.getInstance().clearStats();
		assertEquals(2, stats.size());
		TransactionStats first = (TransactionStats) stats.get(name(stop1));
		assertEquals(1, first.getCount());
		// 1250 − 1000 = 250 ms for the in-order pair.
		assertEquals(250, first.getTotalTime());
		TransactionStats second = (TransactionStats) stats.get(name(stop2));
		assertEquals(1, second.getCount());
		assertEquals(400, second.getTotalTime());
	}

	@Test
	public void holdsUnmatchedAndBackwardsItems() {
		StatsRecorder.getInstance().clearStats();
		// a stop earlier than its start
		logger.info(event(EventType.BACKEND_START, "APPENDER_3", 9000, null));
		// The stop time 8000 comes before the start time 9000, so no pair is posted and the stop
		// is held in the stop table.
		logger.info(event(EventType.BACKEND_STOP, "APPENDER_3", 8000, null));
		// a start and a stop with no partner
		logger.info(event(EventType.ADAPTER_START, "APPENDER_4", 1000, null));
		logger.info(event(EventType.ADAPTER_STOP, "APPENDER_5", 1000, null));

		// None of the four events produced a posted entry.
		assertEquals(0, StatsRecorder.getInstance().clearStats().size());
		String tables = Logger.getRootLogger().getAppender("stats").toString();
		// Everything before the "Stop Statistics" heading is the held-start table.
		String starts = tables.substring(0, tables.indexOf("Stop Statistics"));
		String stops = tables.substring(tables.indexOf("Stop Statistics"));
		assertTrue(stops.contains("APPENDER_3"));
		assertTrue(starts.contains("APPENDER_4"));
		assertTrue(stops.contains("APPENDER_5"));
	}

	@Test
	public void startWithoutACreationDateIsHeld() {
		// The creation date is cleared after building, so this start has no time to measure from.
		Event start = event(EventType.ADAPTER_START, "APPENDER_7", 0, null);
		start.setCreationDate(null);
		logger.info(start);
		// The stop for APPENDER_8 arrives before its undated start.
		logger.info(event(EventType.ADAPTER_STOP, "APPENDER_8", 2000, null));
		Event start8 = event(EventType.ADAPTER_START, "APPENDER_8", 0, null);
		start8.setCreationDate(null);
		logger.info(start8);

		String tables = Logger.getRootLogger().getAppender("stats").toString();
		String starts = tables.substring(0, tables.indexOf("Stop Statistics"));
		assertTrue(starts.contains("APPENDER_7"));
		assertTrue(starts.contains("APPENDER_8"));
		// The waiting stop is gone from the stop table once its undated start arrives, while that
		// start is still listed among held starts.
		assertTrue(!tables.substring(tables.indexOf("Stop Statistics")).contains("APPENDER_8"));
	}

	@Test
	public void unloadableFactoryKeepsTheFactoryInUse() {
		StatisticsAppender appender = (StatisticsAppender) Logger.getRootLogger().getAppender("stats");
		// The getter echoes the name just as it was set, even though no class by that name is
		// expected to load.
		appender.setTransIdFactoryClassName("com.evtetec.stats.NoSuchFactory");
		assertEquals("com.evtetec.stats.NoSuchFactory", appender.getTransIdFactoryClassName());

		StatsRecorder.getInstance().clearStats();
		logger.info(event(EventType.ADAPTER_START, "APPENDER_6", 1000, null));
		Event stop = event(EventType.ADAPTER_STOP, "APPENDER_6", 1100, null);
		logger.info(stop);
		// The pair is still timed (1100 − 1000 = 100) under a key from the default
		// TransactionIdFactory, so the factory already in use stays in place.
		assertEquals(100, ((TransactionStats) StatsRecorder.getInstance().clearStats().get(name(stop))).getTotalTime());
	}
}
