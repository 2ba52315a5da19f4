/*
 * Holds a map of external system reports keyed by system name, together with a totals pie chart
 * and a message count, all supplied by the caller and exposed through getters.
 */
package com.evtetec.stats.report;

import com.evtetec.graph.PieChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExternalSystemsReport
{
	private Map externalSystems = null;
	private PieChart systemTotalsChart = null;

	private int totalMsgs = 0;

	public ExternalSystemsReport(Map externalSystems, PieChart systemTotalsChart, int totalMsgs)
	{
		this.externalSystems = externalSystems;
		this.systemTotalsChart = systemTotalsChart;
		this.totalMsgs = totalMsgs;
	}

	public List getExternalSystemNames()
	{
		// Names come back as a new list, in the map's own iteration order.
		return new ArrayList(externalSystems.keySet());
	}

	public ExternalSystemReport getExternalSystemReport(String externalSystemName)
	{
		return (ExternalSystemReport)externalSystems.get(externalSystemName);
	}

	public PieChart getSystemTotalsChart()
	{
		return systemTotalsChart;
	}

	public int getTotalMsgs()
	{
		return totalMsgs;
	}

}
