/*
 * Holds the message count and total time for one internal component and message type, both set
 * through the setters.
 */
package com.evtetec.stats.report;

public class InternalComponentMessageReport
{
	private String name = null;
	private String msgType = null;

	private int count = 0;
	private long totalTime = 0;


	public InternalComponentMessageReport(String componentName, String msgType)
	{
		this.name = componentName;
		this.msgType = msgType;
	}

	public int getCount()
	{
		return count;
	}

	public String getName()
	{
		return name;
	}

	public long getTotalTime()
	{
		return totalTime;
	}

	public long getAverageTime()
	{
		// Integer division, so a total of 100 over a count of 3 gives 33; a count of zero throws
		// ArithmeticException.
		return (totalTime / count);
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setTotalTime(long totalTime)
	{
		this.totalTime = totalTime;
	}

	public String getMsgType()
	{
		return msgType;
	}


}
