package com.evtetec.stats;

/**
 * Count, total, minimum and maximum time in milliseconds of one transaction name.
 */
public class TransactionStats {
	private int count = 0;
	private long totalTime = 0;
	private long minTime = 0;
	private long maxTime = 0;

	public synchronized void addTime(long time) {
		if (count == 0 || time < minTime) {
			minTime = time;
		}
		if (count == 0 || time > maxTime) {
			maxTime = time;
		}
		count++;
		totalTime += time;
	}

	public int getCount() {
		return count;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public long getMinTime() {
		return minTime;
	}

	public long getMaxTime() {
		return maxTime;
	}
}
