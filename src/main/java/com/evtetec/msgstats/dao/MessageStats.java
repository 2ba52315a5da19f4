/*
 * Collects one message's header fields, its audit Events in the order they were added, and its
 * timed events. Each timed event is a TransactionId with a start time and a duration. Timed events
 * are stored as added; getTimedEvents and toString sort a copy with START_TIME_ORDER, so the
 * stored order never changes. toString lists the header, then each Event, then each timed event by
 * start time.
 */
package com.evtetec.msgstats.dao;

import com.evtetec.logging.audit.Event;
import com.evtetec.stats.TransactionId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The statistics of one message: its header, its audit events and its timed events, the
 * durations of paired _START and _STOP events.
 */
public class MessageStats {

	/** One paired start and stop: the transaction, its start time and its duration. */
	public static class TimedEvent {
		private final TransactionId transId;
		private final long startTime;
		private final long duration;

		/**
		 * Private, so instances come only from addTimedEvent.
		 */
		private TimedEvent(TransactionId transId, long startTime, long duration) {
			this.transId = transId;
			this.startTime = startTime;
			this.duration = duration;
		}

		public TransactionId getTransactionId() {
			return transId;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getDuration() {
			return duration;
		}

		public String toString() {
			// The duration is printed with an ms suffix, e.g. "duration=50ms".
			return transId + " start=" + new Date(startTime) + " duration=" + duration + "ms";
		}
	}

	/** Orders timed events by start time. */
	private static final Comparator START_TIME_ORDER = new Comparator() {
		public int compare(Object o1, Object o2) {
			long s1 = ((TimedEvent) o1).getStartTime();
			long s2 = ((TimedEvent) o2).getStartTime();
			// Compares the longs directly, because subtracting them would need a narrowing cast to
			// int that can flip the sign. Equal start times give 0, and since Collections.sort is
			// stable, ties keep the order they were added in.
			return (s1 < s2) ? -1 : ((s1 == s2) ? 0 : 1);
		}
	};

	private String conversationId = null;
	private String messageId = null;
	private String serviceType = null;
	private String appName = null;
	private String node = null;
	/**
	 * Kept in the order addEvent received them; toString lists them without sorting.
	 */
	private List events = new ArrayList();
	private List timedEvents = new ArrayList();

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public void addEvent(Event e) {
		events.add(e);
	}

	/**
	 * Returns the field itself, so a caller's changes to the list change this object.
	 */
	public List getEvents() {
		return events;
	}

	public void addTimedEvent(TransactionId transId, long startTime, long duration) {
		timedEvents.add(new TimedEvent(transId, startTime, duration));
	}

	/**
	 * The timed events ordered by start time, whatever the order they were added in.
	 */
	public List getTimedEvents() {
		// Sorting a copy leaves timedEvents in added order and gives each caller its own list.
		List sorted = new ArrayList(timedEvents);
		Collections.sort(sorted, START_TIME_ORDER);
		return sorted;
	}

	public String toString() {
		StringBuffer s = new StringBuffer("MessageStats: messageId=").append(messageId)
			.append(", conversationId=").append(conversationId)
			.append(", serviceType=").append(serviceType)
			.append(", appName=").append(appName)
			.append(", node=").append(node)
			.append("\nEvents:");
		for (int i = 0; i < events.size(); i++) {
			s.append("\n\t").append(events.get(i));
		}
		s.append("\nTimed Events:");
		List sorted = getTimedEvents();
		for (int i = 0; i < sorted.size(); i++) {
			s.append("\n\t").append(sorted.get(i));
		}
		return s.toString();
	}
}
