/*
 * Captures standard output while StatsTester.main runs, then checks the printed timing lines and
 * the listing of counts and minimum times. The recorder is cleared first so the AIR count of 60
 * and ROOM count of 1 come only from this run.
 */
package com.evtetec.stats;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StatsTesterTest {

	@Test
	public void mainPrintsTheWebMonListing() {
		StatsRecorder.getInstance().clearStats();
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			StatsTester.main(new String[0]);
		} finally {
			// Restoring in finally keeps later output on the real console even if main throws.
			System.setOut(stdout);
		}
		String printed = out.toString();
		assertTrue(printed.contains("Start time is "));
		assertTrue(printed.contains("End time-59 is "));
		assertTrue(printed.contains("Final End time is "));
		assertTrue(printed.contains("ROPTION_AIR.count=60"));
		assertTrue(printed.contains("ROPTION_ROOM.count=1"));
		assertTrue(printed.contains("ROPTION_ROOM.minTime="));
	}
}
