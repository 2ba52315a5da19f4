package com.evtetec.stats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The program's one recorder. It collects the times of finished transactions by name, from the
 * start of the current collection until clearStats hands them over.
 */
public class StatsRecorder {

	private static StatsRecorder instance = null;

	// key = transaction name, value = TransactionStats
	private HashMap stats = new HashMap();
	private Date startUpTime = new Date();

	public static synchronized StatsRecorder getInstance() {
		if (instance == null) {
			instance = new StatsRecorder();
		}
		return instance;
	}

	/**
	 * Adds end minus start, in milliseconds, to the name's TransactionStats.
	 */
	public synchronized void postTransactionResult(String name, Date start, Date end) {
		TransactionStats tStats = (TransactionStats) stats.get(name);
		if (tStats == null) {
			tStats = new TransactionStats();
			stats.put(name, tStats);
		}
		tStats.addTime(end.getTime() - start.getTime());
	}

	/**
	 * When the current collection began.
	 */
	public synchronized Date getStartUpTime() {
		return startUpTime;
	}

	/**
	 * Hands back the collected map (name to TransactionStats) and begins a new, empty collection
	 * from now.
	 */
	public synchronized HashMap clearStats() {
		HashMap collected = stats;
		stats = new HashMap();
		startUpTime = new Date();
		return collected;
	}

	/**
	 * One name=value line for each name's count, e.g. "ROPTION_AIR.count=60"; when detailed also
	 * its total, minimum, maximum and average time.
	 */
	public synchronized String toWebMonPropList(boolean detailed) {
		StringBuffer s = new StringBuffer();
		ArrayList names = new ArrayList(stats.keySet());
		Collections.sort(names);
		Iterator it = names.iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			TransactionStats tStats = (TransactionStats) stats.get(name);
			s.append("\n").append(name).append(".count=").append(tStats.getCount());
			if (detailed) {
				s.append("\n").append(name).append(".totalTime=").append(tStats.getTotalTime());
				s.append("\n").append(name).append(".minTime=").append(tStats.getMinTime());
				s.append("\n").append(name).append(".maxTime=").append(tStats.getMaxTime());
				s.append("\n").append(name).append(".avgTime=").append(tStats.getTotalTime() / tStats.getCount());
			}
		}
		return s.toString();
	}
}
