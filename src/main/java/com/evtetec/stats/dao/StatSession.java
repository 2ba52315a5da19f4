package com.evtetec.stats.dao;

import java.util.Date;

/**
 * One statistics session: its id, the app server that wrote it, and the time it spans.
 */
public class StatSession
{
	private int id = 0;
	private String appServerName = null;
	private Date startTime = null;
	private Date endTime = null;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getAppServerName()
	{
		return appServerName;
	}

	public void setAppServerName(String appServerName)
	{
		this.appServerName = appServerName;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	public void setStartTime(Date startTime)
	{
		this.startTime = startTime;
	}

	public Date getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}
}
