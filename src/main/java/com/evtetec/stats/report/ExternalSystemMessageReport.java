package com.evtetec.stats.report;

/**
 * Count and time of one message type at one external system.
 */
public class ExternalSystemMessageReport extends InternalComponentMessageReport
{
	public ExternalSystemMessageReport(String systemName, String msgType)
	{
		super(systemName, msgType);
	}
}
