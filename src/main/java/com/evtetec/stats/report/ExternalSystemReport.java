/*
 * Accumulates message counts and times for one named external system, both as grand totals and per
 * message type, keeping one ExternalSystemMessageReport per type in a map sorted by type.
 */
package com.evtetec.stats.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExternalSystemReport
{
	private String name = null;
	private Map externalSystems = null;

	private int totalMessages = 0;
	private long totalTime = 0;


	public ExternalSystemReport(String name)
	{
		this.name = name;
		externalSystems = new TreeMap();

	}

	public void addExternalSystemTime(String msgType, int count, long time)
	{
		totalMessages += count;
		totalTime += time;


		String key = msgType;
		ExternalSystemMessageReport esReport = null;
		if (externalSystems.containsKey(key))
		{
			esReport = (ExternalSystemMessageReport)externalSystems.get(key);

			// A repeated type adds to its stored totals: adding ORD with 3 and 30, then ORD with 2
			// and 20, leaves count 5 and time 50.
			count = count + esReport.getCount();
			time = time + esReport.getTotalTime();
		}
		else
		{
			esReport = new ExternalSystemMessageReport(name, msgType);
			externalSystems.put(key, esReport);
		}

		esReport.setCount(count);
		esReport.setTotalTime(time);
	}



	public String getName()
	{
		return name;
	}


	public int getTotalMessages()
	{
		return totalMessages;
	}

	public long getTotalTime()
	{
		return totalTime;
	}

	public long getAverageTime()
	{
		// Integer division of the grand totals; zero messages throw ArithmeticException.
		return (totalTime / totalMessages);
	}

	public List getMessageTypeList()
	{
		return new ArrayList(externalSystems.keySet());
	}

	public ExternalSystemMessageReport getReport(String msgType)
	{
		return (ExternalSystemMessageReport)externalSystems.get(msgType);
	}

}
