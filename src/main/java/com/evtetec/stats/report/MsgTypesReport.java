/*
 * Groups per-message-type reports keyed by message name, with a totals pie chart and an overall
 * message count given at construction; the map and chart are stored as passed.
 */
package com.evtetec.stats.report;

import com.evtetec.graph.PieChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgTypesReport
{
	protected Map msgTypes = null;
	protected PieChart msgTotalChart = null;

	protected int totalMessages = 0;

	public MsgTypesReport(Map msgTypes, PieChart msgTotalChart, int totalMsgs)
	{
		this.msgTypes = msgTypes;
		this.msgTotalChart = msgTotalChart;

		this.totalMessages = totalMsgs;
	}

	public List getMsgNames()
	{
		return new ArrayList(msgTypes.keySet());
	}

	public MsgTypeReport getStatReport(String msgName)
	{
		// Returns null for a name the map lacks.
		return (MsgTypeReport)msgTypes.get(msgName);
	}

	public PieChart getMsgTotalChart()
	{
		return msgTotalChart;
	}

	public int getTotalMessages()
	{
		return totalMessages;
	}

}
