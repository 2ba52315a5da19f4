package com.evtetec.agent;

import com.evtetec.logging.audit.EventLogger;

/**
 * Base of the agents that a scheduler runs: init() once, then doWork() for each pass. Each pass
 * leaves its outcome in status.
 */
public abstract class Agent
{
	protected String status = null;

	protected EventLogger evl = new EventLogger();

	public abstract void init();

	public abstract void doWork();

	public String getStatus()
	{
		return status;
	}
}
