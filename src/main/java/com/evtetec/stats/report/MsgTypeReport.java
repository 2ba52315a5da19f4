/*
 * Summarizes one message type: overall count and time, an array of recent times, and per-component
 * and per-system reports, each entry keyed by name, a hyphen and the message type in a sorted map.
 */
package com.evtetec.stats.report;

import java.util.Map;
import java.util.TreeMap;

public class MsgTypeReport
{
	private String name = null;
	private int totalMsgs = 0;
	private long totalTime = 0;

	private long[] currentTimes = null;

	private Map internalComponents = null;
	private Map externalSystems = null;

	public MsgTypeReport()
	{
		this("Unknown");
	}

	public MsgTypeReport(String statReportName)
	{
		name = statReportName;

		internalComponents = new TreeMap(); // TreeMap used so components display alphabetically
		externalSystems = new TreeMap();

	}


	/**
	 * Copies the positive values of timez into currentTimes, walking backward from startPos and
	 * wrapping from index 0 to index 49, filling from the end. With startPos 2 and positive values
	 * at indices 1, 2 and 40, the result holds those at 2, 40, 1. Any failure, such as a shorter
	 * array, sets currentTimes to timez itself, zeros included, while the totals stay set.
	 */
	public void setTotalStats(int count, long totalTime, int startPos, long[] timez)
	{
		totalMsgs = count;
		this.totalTime = totalTime;

		// so first, we want to create a new time array that only contains nonzero
		// timez, and order them appropriately
		int nonzeros = 0;
		try
		{
			for (int i = 0; i < timez.length; i++)
			{
				if (timez[i] > 0)
				{
					nonzeros++;
				}
			}

			currentTimes = new long[nonzeros];

			int pos = nonzeros - 1;

			for (int i = 0; i < timez.length; i++)
			{
				if (--startPos < 0)
				{
					startPos = 49;
				}

				if (timez[startPos] > 0 && pos >= 0)
				{
					currentTimes[pos--] = timez[startPos];
				}
			}
		}
		catch (Throwable th) // usually an index out of range
		{
			currentTimes = timez;
		}
	}

	/**
	 * Returns name if name-type is free, otherwise name_2, name_3 and so on until free; for
	 * example Gate with ORD, when Gate-ORD exists, gives Gate_2.
	 */
	private String findUniqueName(String name, String type, Map map)
	{
		String uniqueName = name;
		int uniqueId = 1;

		// append a numeric suffix until the name-type key is not yet in the map
		while (map.containsKey(uniqueName + "-" + type))
		{
					uniqueId++;
					uniqueName = name + "_" + uniqueId;
		}

		return uniqueName;
	}

	public void addInternalComponentTime(String icName, String msgType, int count, long totalTime)
	{
		// Never merges: each call adds a new entry, renamed by findUniqueName when its key is
		// taken.
		String uniqueName = findUniqueName(icName, msgType, internalComponents);
		String key = uniqueName + "-" + msgType;

		InternalComponentMessageReport icReport = new InternalComponentMessageReport(uniqueName, msgType);
		icReport.setCount(count);
		icReport.setTotalTime(totalTime);

		internalComponents.put(key, icReport);

	}

	public void addExternalSystemTime(String esName, String msgType, int count, long totalTime)
	{
		String uniqueName = findUniqueName(esName, msgType, externalSystems);
		String key = uniqueName + "-" + msgType;

		ExternalSystemMessageReport esReport = new ExternalSystemMessageReport(uniqueName, msgType);
		esReport.setCount(count);
		esReport.setTotalTime(totalTime);

		externalSystems.put(key, esReport);
	}



	public String getName()
	{
		return name;
	}


	public int getCount()
	{
		return totalMsgs;
	}

	public long getAverageTotalTime()
	{
		// Zero totalMsgs throws ArithmeticException.
		return (totalTime / totalMsgs);
	}


	public Map getInternalComponentReports()
	{
		return internalComponents;
	}

	public Map getExternalSystemReports()
	{
		return externalSystems;
	}

	public long[] getCurrentTimes()
	{
		return currentTimes;
	}

	public long getTotalTime()
	{
		return totalTime;
	}





}
