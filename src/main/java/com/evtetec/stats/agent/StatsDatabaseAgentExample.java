package com.evtetec.stats.agent;

import com.evtetec.jdbc.dao.DAOHelper;
import com.evtetec.logging.audit.Event;
import com.evtetec.logging.audit.EventType;
import com.evtetec.logging.audit.MessageInfo;
import com.evtetec.logging.audit.TraceInfo;
import com.evtetec.stats.dao.StatSession;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Example of the hosts' part: logs a _START and a _STOP Event for two messages through log4j,
 * whose StatisticsAppender posts them to the StatsRecorder, publishes the statistics with a
 * StatsDatabaseAgent as an agent scheduler would, and prints the sessions in the database.
 */
public class StatsDatabaseAgentExample {

	private static final Logger logger = Logger.getLogger(StatsDatabaseAgentExample.class);

	public static void main(String[] args) throws Exception {
		String[] messageIds = {"EXAMPLE_MSG_1", "EXAMPLE_MSG_2"};
		for (int i = 0; i < messageIds.length; i++) {
			logger.info(createEvent(EventType.ADAPTER_START, messageIds[i]));
			Thread.sleep(50 * (i + 1));
			logger.info(createEvent(EventType.ADAPTER_STOP, messageIds[i]));
		}

		StatsDatabaseAgent agent = new StatsDatabaseAgent();
		agent.init();
		agent.doWork();
		System.out.println("Agent status: " + agent.getStatus());

		List sessions = (List) DAOHelper.getInstance("STAT_SESSIONS").processQuery(new Object[0]);
		for (int i = 0; i < sessions.size(); i++) {
			StatSession session = (StatSession) sessions.get(i);
			System.out.println("Session " + session.getId() + " of " + session.getAppServerName()
				+ ": " + session.getStartTime() + " - " + session.getEndTime());
		}
	}

	private static Event createEvent(EventType type, String messageId) {
		MessageInfo msgInfo = new MessageInfo();
		msgInfo.setMessageId(messageId);
		msgInfo.setServiceType("ROOM_AVAILABILITY");
		TraceInfo traceInfo = new TraceInfo();
		traceInfo.setComponentId("DomainAdapter");
		Event e = new Event();
		e.setType(type);
		e.setCreationDate(new Date());
		e.setMessage(type + " " + messageId);
		e.setMessageInfo(msgInfo);
		e.setTraceInfo(traceInfo);
		return e;
	}
}
