/*
 * Collects database rows into a list of StatSession objects, one per processNextResultSet call,
 * which getProcessedObject then returns.
 */
package com.evtetec.stats.dao;

import com.evtetec.exception.WrappedException;
import com.evtetec.jdbc.dao.ResultSetProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Creates a new StatSession object and initializes it with attributes
 * taken from the specified ResultSet.
 */
public class StatSessionResultSetProcessor implements ResultSetProcessor
{
	private ArrayList sessions = null;

	public StatSessionResultSetProcessor()
	{
		this.sessions = new ArrayList();
	}

	public void processNextResultSet(ResultSet rs) throws SQLException, WrappedException
	{
			StatSession session = new StatSession();

			session.setId(rs.getInt(1));
			session.setAppServerName(rs.getString(2));
			// Columns 3 and 4 must be non-null timestamps, since getTime is called on them
			// directly.
			session.setStartTime(new Date(rs.getTimestamp(3).getTime()));
			session.setEndTime(new Date(rs.getTimestamp(4).getTime()));
			this.sessions.add(session);
	}

	public Object getProcessedObject() throws WrappedException
	{
		// Returns the list itself, so rows added by later calls appear in it.
		return this.sessions;
	}
}
