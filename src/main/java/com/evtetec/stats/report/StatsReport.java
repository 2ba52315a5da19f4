/*
 * Pairs a message types report with an external systems report so both travel as one result.
 */
package com.evtetec.stats.report;

public class StatsReport
{
	private MsgTypesReport msgTypesReport = null;

	private ExternalSystemsReport externalSystemsReport = null;

	public StatsReport(MsgTypesReport msgTypesReport, ExternalSystemsReport externalSystemsReport)
	{
		this.msgTypesReport = msgTypesReport;
		this.externalSystemsReport = externalSystemsReport;
	}

	public ExternalSystemsReport getExternalSystemsReport()
	{
		return externalSystemsReport;
	}

	public MsgTypesReport getMsgTypesReport()
	{
		return msgTypesReport;
	}

}
