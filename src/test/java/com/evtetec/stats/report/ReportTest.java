/*
 * Checks the aggregation in the report classes: merging repeated message types for an external
 * system, reading back a wrapping buffer of recent times, and naming repeated internal components.
 */
package com.evtetec.stats.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class ReportTest {

	@Test
	public void externalSystemMergesRepeatedMessageTypes() {
		ExternalSystemReport report = new ExternalSystemReport("CRS");
		report.addExternalSystemTime("ROOM", 4, 1000);
		report.addExternalSystemTime("RAIL", 1, 100);
		report.addExternalSystemTime("AIR", 1, 100);
		report.addExternalSystemTime("ROOM", 2, 500);

		ExternalSystemMessageReport room = report.getReport("ROOM");
		assertEquals(6, room.getCount());
		assertEquals(1500, room.getTotalTime());
		// 1500 / 6 = 250.
		assertEquals(250, room.getAverageTime());
		assertEquals(8, report.getTotalMessages());
		assertEquals(1700, report.getTotalTime());
		// 1700 / 8 = 212.5, reported as 212.
		assertEquals(212, report.getAverageTime());
		// Message types come back sorted alphabetically, not in insertion order.
		assertEquals(Arrays.asList(new String[] {"AIR", "RAIL", "ROOM"}), report.getMessageTypeList());
	}

	@Test
	public void currentTimesWrapPastSlotZeroOldestFirst() {
		long[] timez = new long[50];
		timez[47] = 30;
		timez[48] = 40;
		timez[49] = 50;
		timez[0] = 60;
		timez[1] = 70;
		MsgTypeReport report = new MsgTypeReport("ROOM");
		// With a count of 5 and 2 as the third argument, the five times are read from slot 47
		// through 49 and on to slots 0 and 1; the average is 250 / 5 = 50.
		report.setTotalStats(5, 250, 2, timez);
		assertArrayEquals(new long[] {30, 40, 50, 60, 70}, report.getCurrentTimes());
		assertEquals(50, report.getAverageTotalTime());
	}

	@Test
	public void repeatedComponentGetsASuffixedEntry() {
		MsgTypeReport report = new MsgTypeReport("ROOM");
		report.addInternalComponentTime("Broker", "ROOM_BOOKING", 3, 30);
		report.addInternalComponentTime("Broker", "ROOM_BOOKING", 5, 50);
		// A second and third entry for the same component and message type go under "Broker_2" and
		// "Broker_3" instead of merging into the first.
		report.addInternalComponentTime("Broker", "ROOM_BOOKING", 7, 70);

		Map components = report.getInternalComponentReports();
		assertEquals(3, components.size());
		assertEquals(3, ((InternalComponentMessageReport) components.get("Broker-ROOM_BOOKING")).getCount());
		InternalComponentMessageReport second = (InternalComponentMessageReport) components.get("Broker_2-ROOM_BOOKING");
		assertEquals("Broker_2", second.getName());
		assertEquals(5, second.getCount());
		assertEquals(7, ((InternalComponentMessageReport) components.get("Broker_3-ROOM_BOOKING")).getCount());
	}
}
