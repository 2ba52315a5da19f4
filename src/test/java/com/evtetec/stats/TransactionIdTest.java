/*
 * Checks how TransactionIdFactory derives each field of a TransactionId from an audit Event, and
 * that a TransactionId survives a toString and parseTransactionId round trip.
 */
package com.evtetec.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.evtetec.logging.audit.ErrorCode;
import com.evtetec.logging.audit.Event;
import com.evtetec.logging.audit.EventType;
import com.evtetec.logging.audit.MessageInfo;
import com.evtetec.logging.audit.TraceInfo;

import org.junit.Test;

public class TransactionIdTest {

	@Test
	public void createTransIdFollowsTheEvent() {
		Event e = new Event();
		e.setType(EventType.BACKEND_STOP);
		TraceInfo trace = new TraceInfo();
		trace.setComponentId("crsAdapter");
		e.setTraceInfo(trace);
		MessageInfo msg = new MessageInfo();
		// A blank service type is ignored, so the master type falls back to the log object's
		// simple class name, "StatsTester".
		msg.setServiceType("  ");
		e.setMessageInfo(msg);
		e.setLogObject(new StatsTester());
		e.setCode(ErrorCode.DATABASE_SQL_EXCEPTION);

		TransactionId id = new TransactionIdFactory().createTransId(e);
		assertEquals("StatsTester", id.getMasterMsgType());
		// The component id is taken from the trace info and upper-cased.
		assertEquals("CRSADAPTER", id.getComponentId());
		// BACKEND_STOP is reduced to its "BACKEND" prefix.
		assertEquals("BACKEND", id.getEventType());
		assertEquals("StatsTester", id.getCurrentMsgType());
		String code = ErrorCode.DATABASE_SQL_EXCEPTION.toString();
		// The error code field keeps only the last four characters of the code's string form.
		assertEquals(code.substring(code.length() - 4), id.getErrorCode());

		msg.setServiceType("ROOM");
		assertEquals("ROOM", new TransactionIdFactory().createTransId(e).getMasterMsgType());
	}

	@Test
	public void createTransIdDefaultsForNullEvent() {
		TransactionId id = new TransactionIdFactory().createTransId(null);
		// A null event yields the default id: "unknown" component, "UNKNOWN" event type and code
		// "0000".
		assertEquals(new TransactionId(null, "unknown", "UNKNOWN", null, "0000").toString(), id.toString());
	}

	@Test
	public void parseGivesBackTheSameId() throws Exception {
		TransactionId id = new TransactionId("ROOM", "ADP1", "ADAPTER", null, "1001");
		TransactionId parsed = TransactionId.parseTransactionId(id.toString());
		assertEquals("ROOM", parsed.getMasterMsgType());
		assertEquals("ADP1", parsed.getComponentId());
		assertEquals("ADAPTER", parsed.getEventType());
		assertNull(parsed.getCurrentMsgType());
		assertEquals("1001", parsed.getErrorCode());
		assertEquals(id.toString(), parsed.toString());
		// toComparableString leaves out the error code, so ids differing only in "1001" versus
		// "0000" compare equal.
		assertEquals(id.toComparableString(), new TransactionId("ROOM", "ADP1", "ADAPTER", null, "0000").toComparableString());
	}

	@Test
	public void parseRefusesAPlainName() {
		try {
			// A name without the TransactionId layout must raise StatsException.
			TransactionId.parseTransactionId("ROPTION_AIR");
			fail("a plain name was parsed");
		} catch (StatsException se) {
			// expected
		}
	}
}
