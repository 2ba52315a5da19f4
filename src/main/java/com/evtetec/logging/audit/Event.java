package com.evtetec.logging.audit;

import java.util.Date;

/**
 * What is logged: the type, code and text of one occurrence, where it happened and the message
 * it belongs to.
 */
public class Event {
	private EventType type = null;
	private ErrorCode code = null;
	private Date creationDate = null;
	private int logLevel = 0;
	private String message = null;
	private String stackTrace = null;
	private String where = null;
	private MessageInfo messageInfo = null;
	private TraceInfo traceInfo = null;
	private Object logObject = null;

	public EventType getType() {
		return type;
	}

	public void setType(EventType type) {
		this.type = type;
	}

	public ErrorCode getCode() {
		return code;
	}

	public void setCode(ErrorCode code) {
		this.code = code;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public MessageInfo getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(MessageInfo messageInfo) {
		this.messageInfo = messageInfo;
	}

	public TraceInfo getTraceInfo() {
		return traceInfo;
	}

	public void setTraceInfo(TraceInfo traceInfo) {
		this.traceInfo = traceInfo;
	}

	/**
	 * The object that the event was logged for.
	 */
	public void setLogObject(Object logObject) {
		this.logObject = logObject;
	}

	/**
	 * The short class name of the object that the event was logged for, e.g. "StatsDatabaseAgent";
	 * null when there is none.
	 */
	public String getLogObjectName() {
		if (logObject == null) {
			return null;
		}
		String name = logObject.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public String toString() {
		StringBuffer s = new StringBuffer(String.valueOf(type));
		if (code != null) {
			s.append(" [").append(code).append("]");
		}
		s.append(" ").append(creationDate).append(" ").append(message);
		if (where != null) {
			s.append(" (").append(where).append(")");
		}
		if (messageInfo != null) {
			s.append(" {").append(messageInfo).append("}");
		}
		if (stackTrace != null) {
			s.append("\n").append(stackTrace);
		}
		return s.toString();
	}
}
