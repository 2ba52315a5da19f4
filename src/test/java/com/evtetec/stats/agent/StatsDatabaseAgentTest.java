/*
 * Runs StatsDatabaseAgent against an in-memory H2 database built from schema.sql and checks the
 * rows it writes. Each test fills the shared StatsRecorder through postTransactionResult, then
 * builds a fresh agent, calls init and doWork, and reads its status text. A run adds one
 * STAT_SESSION row, a STAT_TRANS row for each new transaction id, and a STAT_SESSION_TRANS_XREF
 * row per id with count, total, minimum and maximum times. Row counts are compared against values
 * read before the run, since the database outlives each test.
 */
package com.evtetec.stats.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.jdbc.dao.DAOHelper;
import com.evtetec.stats.StatsRecorder;
import com.evtetec.stats.TransactionId;
import com.evtetec.stats.dao.StatSession;
import com.evtetec.util.AbstractInitializer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class StatsDatabaseAgentTest {

	/**
	 * The INIT script runs when a connection opens, and DB_CLOSE_DELAY=-1 keeps the data between
	 * connections.
	 */
	private static final String URL = "jdbc:h2:mem:agenttest;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

	private static final String ADAPTER = new TransactionId("ROOM", "ADP1", "ADAPTER", null, "0000").toString();
	/**
	 * A null master message type checks that a STAT_TRANS row with a null column is still found
	 * again.
	 */
	private static final String BROKER = new TransactionId(null, "BRK1", "BROKER", null, "1001").toString();

	@BeforeClass
	public static void useTestDatabase() {
		Properties props = AbstractInitializer.getInitializer().getProps("dao.properties");
		props.setProperty("JDBC_URL", URL);
	}

	/**
	 * Opens its own connection per query and returns the first column of the first row; the query
	 * must return at least one row.
	 */
	private static long query(String sql) throws Exception {
		Connection con = DriverManager.getConnection(URL, "sa", "");
		try {
			ResultSet rs = con.createStatement().executeQuery(sql);
			rs.next();
			return rs.getLong(1);
		} finally {
			con.close();
		}
	}

	private static void post(String name, long time) {
		// The start is fixed at epoch 0, so the time argument is also the duration in
		// milliseconds.
		StatsRecorder.getInstance().postTransactionResult(name, new Date(0), new Date(time));
	}

	/**
	 * Rows only appear after both init and doWork run; getStatus reports the outcome as text.
	 */
	private static String publish() {
		StatsDatabaseAgent agent = new StatsDatabaseAgent();
		agent.init();
		agent.doWork();
		return agent.getStatus();
	}

	@Test
	public void emptyRecorderPublishesNothing() throws Exception {
		StatsRecorder.getInstance().clearStats();
		long sessions = query("SELECT COUNT(*) FROM STAT_SESSION");
		// With nothing recorded the agent writes no session row.
		assertEquals("No Statistics Data Available to publish.", publish());
		assertEquals(sessions, query("SELECT COUNT(*) FROM STAT_SESSION"));
	}

	@Test
	public void doWorkWritesSessionTransAndXrefRows() throws Exception {
		StatsRecorder.getInstance().clearStats();
		long sessions = query("SELECT COUNT(*) FROM STAT_SESSION");
		long trans = query("SELECT COUNT(*) FROM STAT_TRANS");
		post(ADAPTER, 100);
		post(ADAPTER, 300);
		post(BROKER, 50);
		// A plain name that is not a TransactionId cannot be stored and is reported as
		// unsuccessful.
		post("ROPTION_AIR", 1000);

		String status = publish();
		// The count is of the two transaction ids, not the three postings.
		assertTrue(status, status.contains("Successfully Recorded 2 "));
		assertTrue(status, status.contains("Unsuccessful on 1 "));
		assertTrue(status, status.contains("ROPTION_AIR"));
		assertEquals(sessions + 1, query("SELECT COUNT(*) FROM STAT_SESSION"));
		assertEquals(trans + 2, query("SELECT COUNT(*) FROM STAT_TRANS"));
		long session = query("SELECT MAX(SESSION_ID) FROM STAT_SESSION");
		String adapterXref = "FROM STAT_SESSION_TRANS_XREF X JOIN STAT_TRANS T ON X.TRANS_ID = T.TRANS_ID"
			+ " WHERE X.SESSION_ID = " + session + " AND T.COMPONENT_ID = 'ADP1'";
		assertEquals(2, query("SELECT TRANS_COUNT " + adapterXref));
		// The two ADAPTER posts aggregate: 100 + 300 = 400 total, minimum 100, maximum 300.
		assertEquals(400, query("SELECT TOTAL_TIME " + adapterXref));
		assertEquals(100, query("SELECT MIN_TIME " + adapterXref));
		assertEquals(300, query("SELECT MAX_TIME " + adapterXref));

		// a second run reuses the STAT_TRANS rows, the one with a null field too
		post(ADAPTER, 200);
		post(BROKER, 70);
		status = publish();
		assertTrue(status, status.contains("Successfully Recorded 2 "));
		// No new STAT_TRANS rows: both ids are found again, including the broker with a null
		// master type.
		assertEquals(trans + 2, query("SELECT COUNT(*) FROM STAT_TRANS"));
		// Relies on the next run's session id being one higher.
		assertEquals(2, query("SELECT COUNT(*) FROM STAT_SESSION_TRANS_XREF WHERE SESSION_ID = " + (session + 1)));
	}

	@Test
	public void sessionsReadBackThroughDAOHelper() throws Exception {
		StatsRecorder.getInstance().clearStats();
		post(new TransactionId("ROOM", "ADP2", "ADAPTER", null, "0000").toString(), 10);
		publish();
		List sessions = (List) DAOHelper.getInstance("STAT_SESSIONS").processQuery(new Object[0]);
		StatSession last = (StatSession) sessions.get(sessions.size() - 1);
		assertEquals(query("SELECT MAX(SESSION_ID) FROM STAT_SESSION"), last.getId());
		assertEquals(AbstractInitializer.getInitializer().getAppName(), last.getAppServerName());
		// The session's end time is not before its start time.
		assertTrue(!last.getEndTime().before(last.getStartTime()));
	}

	@Test
	public void unreachableDatabaseLeavesTheSessionError() {
		Properties props = AbstractInitializer.getInitializer().getProps("dao.properties");
		StatsRecorder.getInstance().clearStats();
		post(ADAPTER, 100);
		// Nothing is expected to answer on port 1, so creating the session id fails.
		props.setProperty("JDBC_URL", "jdbc:h2:tcp://localhost:1/none");
		try {
			assertEquals("Error Creating STAT_SESSION_ID, could not persist Statistics Data.", publish());
		} finally {
			// Restoring the URL in finally keeps later tests on the in-memory database.
			props.setProperty("JDBC_URL", URL);
		}
	}
}
