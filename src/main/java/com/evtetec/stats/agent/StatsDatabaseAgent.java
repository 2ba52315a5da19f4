/*
 * Publishes one batch of recorded transaction statistics to the database each time doWork runs. It
 * takes the map returned by the StatsRecorder singleton's clearStats and creates one session row,
 * stamped with the recorder's start-up time and the current time. It then writes one
 * cross-reference row per parsed transaction id under that session's id. When a cross-reference
 * insert throws, it inserts the transaction's identifying row and retries once. Progress and the
 * final HTML summary are left in the status field, and problems are sent through evl.
 */
package com.evtetec.stats.agent;

import com.evtetec.agent.Agent;
import com.evtetec.jdbc.dao.DAOHelper;
import com.evtetec.logging.audit.ErrorCode;
import com.evtetec.logging.audit.EventType;
import com.evtetec.stats.StatsException;
import com.evtetec.stats.StatsRecorder;
import com.evtetec.stats.TransactionId;
import com.evtetec.stats.TransactionStats;
import com.evtetec.util.AbstractInitializer;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Agent will extract statistics data from a StatsRecorder
 * instance and write that information to a database
 * "STAT" table for later reporting and analysis.
 */
public class StatsDatabaseAgent extends Agent
{
	/**
	 * DAOHelper instance names, each resolved with DAOHelper.getInstance: the next-session-id
	 * query, the session insert, the transaction insert and the cross-reference insert.
	 */
	private final String STAT_SESSION_DAO_NAME = "STAT_SESSION_ID";
	private final String STAT_NEXT_SESSION_DAO_NAME = "STAT_NEXT_SESSION_ID";
	private final String STAT_TRANS_DAO_NAME = "STAT_TRANS";
	private final String STAT_XREF_DAO_NAME = "STAT_XREF";

	public void init()
	{
	}

	public void doWork()
	{
		int successCount = 0; // count of successful inserts of TransId
		int failCount = 0; // count of unsuccessful inserts

		StatsRecorder statGroup = StatsRecorder.getInstance();

		Timestamp startTime = new Timestamp(statGroup.getStartUpTime().getTime());
		HashMap stats = statGroup.clearStats();
		Timestamp endTime = new Timestamp(System.currentTimeMillis());

		// An empty map ends the run with a DEBUG event, and no session row is created.
		if (stats.size() <= 0)
		{
			this.status = "No Statistics Data Available to publish.";
			evl.sendEvent(this.status, EventType.DEBUG, this);
			return;
		}

		this.status = "Publishing Statistics data to database...";


		// Every cross-reference row written below reuses this one id, so failing to get it or to
		// insert the session row ends the run before any transaction data is written.
		Integer sessionId = null;
		try
		{
			String appName = AbstractInitializer.getInitializer().getAppName();
			DAOHelper nextSessionDAO = DAOHelper.getInstance(STAT_NEXT_SESSION_DAO_NAME);
			Object[] nextInputs = {};
			sessionId = (Integer)nextSessionDAO.processQuery(nextInputs);

			DAOHelper sessionDAO = DAOHelper.getInstance(STAT_SESSION_DAO_NAME);
			Object[] sessionInputs = {sessionId, appName, startTime, endTime};
			sessionDAO.processInsert(sessionInputs);
		}
		catch (Exception e)
		{
			this.status = "Error Creating STAT_SESSION_ID, could not persist Statistics Data.";
			evl.sendException(this.status, EventType.EXCEPTION, ErrorCode.DATABASE_SQL_EXCEPTION, e, this);
			return;
		}


		Iterator transNames = stats.keySet().iterator();
		StringBuffer warningMsg = new StringBuffer();
		while (transNames.hasNext())
		{
			TransactionId transId;
			String transName = (String)transNames.next();
			try
			{
				// A key that cannot be parsed counts as a failure and is listed in the HTML
				// warning text, then the loop moves on to the next key.
				transId = TransactionId.parseTransactionId(transName);
			}
			catch (Exception e)
			{
				failCount++;
				warningMsg.append("Skipping invalid TransactionId: <B>");
				warningMsg.append(transName + "</B>" + e + "<BR/>");
				continue;
			}

			String msgType = transId.getMasterMsgType();
			String compId = transId.getComponentId();
			String timingType = transId.getEventType();
			String currMsgType = transId.getCurrentMsgType();
			String code = transId.getErrorCode();
			TransactionStats tStats = (TransactionStats)stats.get(transName);

			// The totals are boxed because the DAO takes its values as an Object array, passed in
			// the order listed below.
			Integer count = new Integer(tStats.getCount());
			Long totalTime = new Long(tStats.getTotalTime());
			Long minTime = new Long(tStats.getMinTime());
			Long maxTime = new Long(tStats.getMaxTime());

			DAOHelper xrefDAO = DAOHelper.getInstance(STAT_XREF_DAO_NAME);
			Object[] xrefInputs = {sessionId, msgType, compId, timingType, currMsgType, code, count, totalTime, minTime, maxTime};

			// try to insert directly into STAT_SESSION_TRANS_XREF table
			try
			{
				int numRows = xrefDAO.processInsert(xrefInputs);
				// A row count other than 1 is reported only as a WARN event, so that id is added
				// to neither successCount nor failCount.
				if (numRows != 1)
				{
					StatsException se = new StatsException("Incorrect number of rows inserted into STAT_SESSION_TRANS_XREF.. expected 1.. actual " + numRows, ErrorCode.DATABASE_SQL_EXCEPTION);
					throw se;
				}
				successCount++;
			}
			// from here, if some other exception is caught, most likely the data does not exist in STAT_TRANS
			catch (StatsException se)
			{
				evl.sendException(EventType.WARN, ErrorCode.DATABASE_SQL_EXCEPTION, se, this);
			}
			catch (Exception e)
			{
				// Any other failure leads to inserting the five id parts into the transaction
				// table and then retrying the same cross-reference insert once.
				DAOHelper transDAO = DAOHelper.getInstance(STAT_TRANS_DAO_NAME);
				Object[] transInputs = {msgType, compId, timingType, currMsgType, code};

				try
				{
					int numRows = transDAO.processInsert(transInputs);
					if (numRows != 1)
					{
						StatsException se = new StatsException("Incorrect number of rows inserted into STAT_TRANS.. expected 1.. actual " + numRows, ErrorCode.DATABASE_SQL_EXCEPTION);
						throw se;
					}

					// STILL having problems?  try one more
					numRows = xrefDAO.processInsert(xrefInputs);
					if (numRows != 1)
					{
						StatsException se = new StatsException("Incorrect number of rows inserted into STAT_SESSION_TRANS_XREF.. expected 1.. actual " + numRows, ErrorCode.DATABASE_SQL_EXCEPTION);
						throw se;
					}

					successCount++;
				}
				catch (StatsException se)
				{

					evl.sendException(EventType.WARN, ErrorCode.DATABASE_SQL_EXCEPTION, se, this);
				}
				catch (Exception ex)
				{
					// A second failure that is not a row-count mismatch is wrapped, sent as an
					// EXCEPTION event, counted in failCount and added to the warning text.
					StatsException se = new StatsException("Exception caught during second attempt insert into STAT_TRANS_XREF.", ex, ErrorCode.DATABASE_SQL_EXCEPTION);
					evl.sendException("Still unable to insert into STATS_SESSION_TRANS_XREF.", EventType.EXCEPTION, ErrorCode.DATABASE_SQL_EXCEPTION, se, this);

					warningMsg.append("Skipping after failure. TransactionId: <B>");
					warningMsg.append(transName + "</B>" + ex + "<BR/>");
					failCount++;
				}
			}
		}

		StringBuffer statusBuff = new StringBuffer("Finished publishing statistics data.<BR/>");

		statusBuff.append("StartTime:" + startTime + "<BR/>");
		statusBuff.append("EndTime:" + endTime + "<BR/>");
		statusBuff.append("Successfully Recorded " + successCount);
		statusBuff.append(" Transaction Id's to the database.<BR/>");
		// The warning text is appended only when something failed; for example, of 8 keys, 1
		// unparseable and 1 failing both attempts gives 6 successes and 2 failures.
		if (failCount > 0)
		{
			statusBuff.append("Unsuccessful on " + failCount);
			statusBuff.append(" Transaction Id's.<BR/>");
			statusBuff.append(warningMsg.toString());
		}

		this.status = statusBuff.toString();
	}
}
