package com.evtetec.graph;

/**
 * One interval of an Actor: a start and a stop time.
 */
public class StartStop {
	private final long start;
	private final long stop;

	public StartStop(long pStart, long pStop) {
		start = pStart;
		stop = pStop;
	}

	public long getStart() {
		return start;
	}

	public long getStop() {
		return stop;
	}
}
