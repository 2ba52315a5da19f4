package com.evtetec.logging.audit;

import com.evtetec.util.PrintStack;

import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Builds Events and logs them through log4j, under the logger of the source's class, at a level
 * that follows the event's type.
 */
public class EventLogger {

	public void sendEvent(String message, EventType type, Object source) {
		send(message, type, null, null, source);
	}

	public void sendException(String message, EventType type, ErrorCode code, Throwable th, Object source) {
		send(message, type, code, th, source);
	}

	/**
	 * The exception's own text is the event's message.
	 */
	public void sendException(EventType type, ErrorCode code, Throwable th, Object source) {
		send(String.valueOf(th), type, code, th, source);
	}

	private void send(String message, EventType type, ErrorCode code, Throwable th, Object source) {
		Level level = Level.INFO;
		if (type == EventType.EXCEPTION) {
			level = Level.ERROR;
		} else if (type == EventType.WARN) {
			level = Level.WARN;
		} else if (type == EventType.DEBUG) {
			level = Level.DEBUG;
		}
		Event e = new Event();
		e.setMessage(message);
		e.setType(type);
		e.setCode(code);
		e.setCreationDate(new Date());
		e.setLogLevel(level.toInt());
		if (th != null) {
			e.setStackTrace(PrintStack.getTraceString(th));
		}
		if (source != null) {
			e.setWhere(source.getClass().getName());
		}
		e.setLogObject(source);
		Logger.getLogger(source == null ? EventLogger.class : source.getClass()).log(level, e);
	}
}
