package com.evtetec.jdbc.dao;

import com.evtetec.exception.WrappedException;
import com.evtetec.logging.audit.ErrorCode;
import com.evtetec.util.AbstractInitializer;
import com.evtetec.util.Loader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * Runs one named DAO. dao.properties gives each DAO's SQL as NAME.sql and, for a query, its
 * ResultSetProcessor class as NAME.processor; JDBC_DRIVER, JDBC_URL, JDBC_USER and JDBC_PASSWORD
 * give the database.
 */
public class DAOHelper {

	private static final String DAO_PROPS_FILE = "dao.properties";

	private final String daoName;

	private DAOHelper(String daoName) {
		this.daoName = daoName;
	}

	public static DAOHelper getInstance(String daoName) {
		return new DAOHelper(daoName);
	}

	/**
	 * Runs the query with the inputs as its parameters, hands each row to one new instance of the
	 * DAO's ResultSetProcessor and returns its processed object.
	 */
	public Object processQuery(Object[] inputs) throws WrappedException {
		Properties props = AbstractInitializer.getInitializer().getProps(DAO_PROPS_FILE);
		Connection con = null;
		try {
			ResultSetProcessor processor = (ResultSetProcessor) Loader.loadClass(props.getProperty(daoName + ".processor")).newInstance();
			con = getConnection(props);
			ResultSet rs = prepare(con, props, inputs).executeQuery();
			while (rs.next()) {
				processor.processNextResultSet(rs);
			}
			return processor.getProcessedObject();
		} catch (WrappedException we) {
			throw we;
		} catch (Exception e) {
			throw new WrappedException("Error running query DAO " + daoName, e, ErrorCode.DATABASE_SQL_EXCEPTION);
		} finally {
			close(con);
		}
	}

	/**
	 * Runs the update with the inputs as its parameters and returns its row count.
	 */
	public int processInsert(Object[] inputs) throws WrappedException {
		Properties props = AbstractInitializer.getInitializer().getProps(DAO_PROPS_FILE);
		Connection con = null;
		try {
			con = getConnection(props);
			return prepare(con, props, inputs).executeUpdate();
		} catch (Exception e) {
			throw new WrappedException("Error running update DAO " + daoName, e, ErrorCode.DATABASE_SQL_EXCEPTION);
		} finally {
			close(con);
		}
	}

	private Connection getConnection(Properties props) throws Exception {
		Loader.loadClass(props.getProperty("JDBC_DRIVER"));
		return DriverManager.getConnection(props.getProperty("JDBC_URL"),
			props.getProperty("JDBC_USER"), props.getProperty("JDBC_PASSWORD"));
	}

	private PreparedStatement prepare(Connection con, Properties props, Object[] inputs) throws Exception {
		String sql = props.getProperty(daoName + ".sql");
		if (sql == null) {
			throw new IllegalArgumentException("No SQL for DAO " + daoName + " in " + DAO_PROPS_FILE);
		}
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < inputs.length; i++) {
			ps.setObject(i + 1, inputs[i]);
		}
		return ps;
	}

	private void close(Connection con) {
		try {
			if (con != null) {
				con.close();
			}
		} catch (Exception e) {
			// nothing more to release
		}
	}
}
