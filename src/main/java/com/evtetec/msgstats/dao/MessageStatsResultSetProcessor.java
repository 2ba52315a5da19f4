/*
 * Turns the rows of an event query into one MessageStats, one row per call to
 * processNextResultSet. Each row fills the stats' identifying fields while they are still empty,
 * becomes an Event that is added to the stats, and, when its TYPE ends in _START or _STOP, is
 * paired with its other half into a timed event. The starts and stops maps keep unmatched halves
 * across calls, keyed by caller plus transaction id, so the two halves may arrive in either order.
 * getProcessedObject returns the stats built so far, which stays null until a row is processed.
 */
package com.evtetec.msgstats.dao;

import com.evtetec.exception.WrappedException;
import com.evtetec.jdbc.dao.ResultSetProcessor;
import com.evtetec.logging.audit.ErrorCode;
import com.evtetec.logging.audit.Event;
import com.evtetec.logging.audit.EventType;
import com.evtetec.logging.audit.MessageInfo;
import com.evtetec.logging.audit.TraceInfo;
import com.evtetec.stats.TransactionId;
import com.evtetec.stats.TransactionIdFactory;

import java.io.Reader;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class MessageStatsResultSetProcessor implements ResultSetProcessor {

	  /**
	   * Created on the first row and reused for every later row, so all calls on one processor add
	   * to a single MessageStats.
	   */
	  private MessageStats stats = null;
	  /**
	   * Start times (Long) of _START rows still waiting for their _STOP, keyed by caller and
	   * transaction id.
	   */
	  private HashMap starts = null;
	  /**
	   * End times (Long) of _STOP rows still waiting for their _START, using the same key as
	   * starts.
	   */
	  private HashMap stops = null;
	  /**
	   * Chunk size for reading the CLOB stream; the whole message is still read, only in pieces of
	   * up to this many chars.
	   */
	  private static final int CHAR_BUFF_LENGTH = 1000;

	  public MessageStatsResultSetProcessor() {
		 starts = new HashMap();
		 stops = new HashMap();
	  }

    /**
     * Reads one row into an Event and adds it to the stats; any Throwable, including SQLException,
     * is rethrown wrapped with DATABASE_SQL_EXCEPTION.
     */
    public void processNextResultSet(ResultSet rs)
      throws SQLException, WrappedException {
      try {
    	  	String msg = null;
    	  	Object msgObject = rs.getObject("MESSAGE");
    	  	// A CLOB is read fully through its character stream; other values use toString, and
    	  	// SQL NULL becomes the text "null", so msg is non-null from here on.
    	  	if (msgObject instanceof Clob) {
    	  		StringBuffer buff = new StringBuffer();
    	  		Clob clob = (Clob) msgObject;
    	  		Reader reader = clob.getCharacterStream();
    	  		int num = 0;
    	  		char[] ch = new char[CHAR_BUFF_LENGTH];
    	  		try {
    	  	    	// Loops until read returns -1 at end of stream, appending only the num chars
    	  	    	// actually filled in each pass.
    	  	    	while ( (num = reader.read(ch)) > 0 ) {
    	  	    		buff.append(ch, 0, num);
    	  			}
    	  		} finally {
    	  			// Closed in finally so the stream is released even when a read fails.
    	  			reader.close();
    	  		}
    	  	    msg = buff.toString();
    	  	} else {
    	  		msg = (msgObject == null) ? "null" : msgObject.toString();
    	  	}
        	if ( msg != null ) {
        		msg = msg.trim();
        	}

        	// getInt returns 0 for SQL NULL; each string column below is trimmed only when it is
        	// not null.
        	int logLevel = rs.getInt("LOG_LEVEL");
    	  	String conversationId = rs.getString("CONVERSATION_ID");
    	  	if ( conversationId != null ) {
    	  		conversationId = conversationId.trim();
    	  	}
    	  	String messageId = rs.getString("MESSAGE_ID");
    	  	if ( messageId != null ) {
    	  		messageId = messageId.trim();
    	  	}

    	  	String serviceType = rs.getString("SERVICE_TYPE");
    	  	if ( serviceType != null ) {
    	  		serviceType = serviceType.trim();
    	  	}

    	  	String wasApp = rs.getString("WAS_APP");
    	  	if ( wasApp != null ) {
    	  		wasApp = wasApp.trim();
    	  	}

    	  	String wasNode = rs.getString("WAS_NODE");
    	  	if ( wasNode != null ) {
    	  		wasNode = wasNode.trim();
    	  	}

    	  	String where = rs.getString("CALLER");
    	  	if ( where != null ) { 
    	  		where = where.trim();
    	  	}
    	  	
    	  	String componentId = rs.getString("COMPONENT_ID");
    	  	if ( componentId != null ) {
    	  		componentId = componentId.trim();
    	  	}

    	  	String codeStr = rs.getString("CODE");
    	  	if ( codeStr != null ) {
    	  		codeStr = codeStr.trim();
    	  	}

    	  	String stackTrace = rs.getString("STACK_TRACE");
    	  	if ( stackTrace != null ) {
    	  		stackTrace = stackTrace.trim();
    	  	}

    	  	String bpId = rs.getString("BP_ID");
    	  	if ( bpId != null ) {
    	  		bpId = bpId.trim();
    	  	}

    	  	String bpStep = rs.getString("BP_STEP");
    	  	if ( bpStep != null ) {
    	  		bpStep = bpStep.trim();
    	  	}

    	  	// getLong returns 0 for SQL NULL, which then becomes the epoch date of the Event and
    	  	// the time used for pairing.
    	  	long creationTime = rs.getLong("CREATION_TIME");

    	  	if ( stats == null ) {
    	  		stats = new MessageStats();
    	  	}
    	  	
    	  	// Each field is set only while still null, so the first row with a non-null value wins
    	  	// and later rows cannot overwrite it.
    	  	if ( stats.getConversationId() == null ) {
    	  		stats.setConversationId(conversationId);
    	  	}
    	  	if ( stats.getMessageId() == null ) {
    	  		stats.setMessageId(messageId);
    	  	}
    	  	if ( stats.getServiceType() == null ) {
    	  		stats.setServiceType(serviceType);
    	  	}
    	  	if ( stats.getAppName() == null ) {
    	  		stats.setAppName(wasApp);
    	  	}
    	  	if ( stats.getNode() == null ) {
    	  		stats.setNode(wasNode);
    	  	}

			// A row with no TYPE still fills the header fields above but adds no Event and no
			// timing.
			String typeStr = rs.getString("TYPE");
			if ( typeStr == null ) {
				return;
			}
			typeStr = typeStr.trim();

			EventType type = null;
    	  	ErrorCode code = null;
    	  	// Each parse has its own try, so a type that fails to parse still keeps a valid code.
    	  	try {
    	  	  if ( typeStr != null ) {
    	  		type = EventType.parse(typeStr);
    	  	  }
    	  	} catch (Throwable t) {
    	  		// Ignore unrecognized Event Types...
    	  	}
    	  	try {
    	  	  if ( codeStr != null ) {
    	  		code = ErrorCode.parse(codeStr);
    	  	  }
    	  	} catch (Throwable t) {
    	  		// Ignore unrecognized Codes...
    	  	}

    	  	
    	  	// The Event is added even when type or code failed to parse, carrying null for that
    	  	// field.
    	  	MessageInfo txInfo = new MessageInfo();
    	  	txInfo.setMessageId(messageId);
    	  	txInfo.setConversationId(conversationId);
    	  	txInfo.setServiceType(serviceType);

    	  	TraceInfo tInfo = new TraceInfo();
    	  	tInfo.setBpId(bpId);
    	  	tInfo.setBpStep(bpStep);
    	  	tInfo.setComponentId(componentId);
    	  	tInfo.setAppName(wasApp);
    	  	tInfo.setNodeName(wasNode);

    	  	Event e = new Event();
    	  	e.setLogLevel(logLevel);
    	  	e.setCode(code);
    	  	e.setCreationDate(new Date(creationTime));
    	  	e.setTraceInfo(tInfo);
    	  	e.setMessage(msg);
    	  	e.setStackTrace(stackTrace);
    	  	e.setMessageInfo(txInfo);
    	  	e.setType(type);
    	  	e.setWhere(where);
    	  	
    	  	stats.addEvent(e);
    	  	
    	  	// Only rows whose raw TYPE text ends with _START or _STOP are timed; the parsed
    	  	// EventType is not consulted here.
    	  	if ( typeStr.endsWith("_START") || typeStr.endsWith("_STOP") ) {
	    	  	TransactionIdFactory transIdFactory = TransactionIdFactory.getInstance();
	    	  	// Both halves of a pair must give the same comparable transaction id and the same
	    	  	// caller, or they never meet in the maps.
	    	  	TransactionId transId = transIdFactory.createTransId(e);
	    	  	
	        	// Pair _START and _STOP events into timed events...
	        	String key = where + '-' + transId.toComparableString();
	        	// Example: a _STOP at 5000 arrives first and is stored in stops; a _START at 3000
	        	// with the same key then removes it and records start 3000, duration 2000. A
	        	// second unmatched half with the same key replaces the stored time.
	        	if ( typeStr.endsWith("_START") ) {
	            	// Check for previous _STOP event(s)...
	        		if ( stops.containsKey(key) ) {
	        			// remove rather than get, so each stored half is used by one pair only.
	        			long endTime = ((Long) stops.remove(key)).longValue();
	        			long startTime = creationTime;
	    	    	  	stats.addTimedEvent(transId, startTime, endTime-startTime);
	        		} else {
	        			// Add event to starts...
	        			Long startTime = new Long(rs.getLong("CREATION_TIME"));
	        			starts.put(key, startTime);
	        		}
	        	} else if ( typeStr.endsWith("_STOP") ) {
	            	// Check for previous _START event(s)...
	        		if ( starts.containsKey(key) ) {
	        			long startTime = ((Long) starts.remove(key)).longValue();
	        			long endTime = creationTime;
	    	    	  	stats.addTimedEvent(transId, startTime, endTime-startTime);
	        		} else {
	        			// Add event to stops...
	        			Long endTime = new Long(rs.getLong("CREATION_TIME"));
	        			stops.put(key, endTime);
	        		}
	        	}
    	  	}
		} catch (Throwable th) {
			// Every failure, whatever its type, reaches the caller as this one exception type.
			WrappedException we = new WrappedException("Error during processNextResultSet(): ", th, ErrorCode.DATABASE_SQL_EXCEPTION);
	        throw we;
		}
    }
    
    /**
     * Returns the MessageStats accumulated over all calls, or null when no row was processed.
     */
    public Object getProcessedObject() throws WrappedException {
      return stats;
    }

}
