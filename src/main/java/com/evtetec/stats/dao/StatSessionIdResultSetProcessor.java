package com.evtetec.stats.dao;

import com.evtetec.exception.WrappedException;
import com.evtetec.jdbc.dao.ResultSetProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads a session id from the first column of the specified ResultSet.
 */
public class StatSessionIdResultSetProcessor implements ResultSetProcessor
{
	private Integer sessionId = null;

	/**
	 * Called once per row, so each call overwrites the id and the last row wins. The id stays null
	 * when there are no rows, and SQL NULL reads as 0.
	 */
	public void processNextResultSet(ResultSet rs) throws SQLException, WrappedException
	{
		this.sessionId = new Integer(rs.getInt(1));
	}

	public Object getProcessedObject() throws WrappedException
	{
		return this.sessionId;
	}
}
