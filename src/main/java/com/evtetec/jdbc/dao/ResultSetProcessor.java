package com.evtetec.jdbc.dao;

import com.evtetec.exception.WrappedException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns the rows of a query into one object. DAOHelper calls processNextResultSet once for each
 * row, then getProcessedObject.
 */
public interface ResultSetProcessor {

	public void processNextResultSet(ResultSet rs) throws SQLException, WrappedException;

	public Object getProcessedObject() throws WrappedException;
}
