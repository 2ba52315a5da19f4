/*
 * Builds TransactionId keys from Events behind a singleton created on first use. getInstance reads
 * TRANS_ID_FACTORY from admin.properties through AbstractInitializer and, when it is set, loads
 * and instantiates that class. If the name is absent, or loading, instantiating or casting fails,
 * the plain factory is used instead. createTransId reduces an Event to five strings, with fixed
 * defaults for any part that is missing.
 */
package com.evtetec.stats;

import com.evtetec.logging.audit.ErrorCode;
import com.evtetec.logging.audit.Event;
import com.evtetec.logging.audit.EventType;
import com.evtetec.logging.audit.MessageInfo;
import com.evtetec.logging.audit.TraceInfo;
import com.evtetec.util.AbstractInitializer;
import com.evtetec.util.Loader;

import java.util.Properties;

/**
 * Creates TransactionId objects from Events.
 */

public class TransactionIdFactory {

    /**
     * Cached after the first getInstance call, so the properties are read only until an instance
     * exists.
     */
    private static TransactionIdFactory instance = null;

    private static final String ADMIN_PROPS_FILE = "admin.properties";
    private static final String TRANS_ID_FACTORY = "TRANS_ID_FACTORY";
    
    
    /**
     * Factory method for obtaining an instance of TransactionIdFactory.
     * If the TRANS_ID_FACTORY property has been configured, that class
     * will be instantiated. 
     * @return TransactionIdFactory
     */
    public static TransactionIdFactory getInstance () {
        if ( instance != null ) {
            return instance;
        }        
        AbstractInitializer init = AbstractInitializer.getInitializer();
        Properties props = init.getProps(ADMIN_PROPS_FILE);
        String tifClassName = props.getProperty(TRANS_ID_FACTORY, null);
        if ( tifClassName != null ) {
	        try {
		        // The configured class needs a no-argument constructor and must extend this class;
		        // otherwise the exception is swallowed and the default below applies.
		        Class tifClass = Loader.loadClass(tifClassName);
		        instance = (TransactionIdFactory) tifClass.newInstance();
	        } catch (Exception e) {
	            // If any type of exception occurs, just default the singleton instance
	        }
    	}
    	if ( instance == null ) {
	        instance = new TransactionIdFactory();
    	}
    	return instance;
    }

    /**
     * Given a filled-in Event object, return a TransactionId representing
     * the transaction.
     * @param e Event object
     * @return TransactionId
     */
    public TransactionId createTransId(Event e) {
        // Defaults when parts are missing: component unknown, event type UNKNOWN, code 0000, and
        // both message types null when e is null.
        String masterMsgType = null;
        String componentId = "unknown";
        String eventType = "UNKNOWN";
        String currentMsgType = null;
        String errorCode = "0000";
        
        if ( e != null ) {
            EventType type = e.getType(); 
            if ( type != null ) {
                String evString = type.toString();
                int under = evString.indexOf("_");
                // Keeps the text before the first underscore: a type printing as SEND_START gives
                // SEND, so its START and STOP events share one event type; with no underscore, or
                // one at index 0, the whole string is kept.
                eventType = under > 0 ? evString.substring(0, under) : evString;
            }
            TraceInfo traceInfo = e.getTraceInfo();
            if ( traceInfo != null && traceInfo.getComponentId() != null ) {
                // Upper-cased so component ids that differ only in case give the same id.
                componentId = traceInfo.getComponentId().toUpperCase();
            }
            
            currentMsgType = e.getLogObjectName();
            MessageInfo msgInfo = e.getMessageInfo();
            if ( msgInfo != null ) {
                masterMsgType = msgInfo.getServiceType();
                // A null or blank service type falls back to the event's log object name; with no
                // MessageInfo at all, masterMsgType stays null.
                if ( (masterMsgType == null) || (masterMsgType.trim().length() == 0) ) {
                    masterMsgType = currentMsgType;
                }
            }
            ErrorCode errCode = e.getCode();
            if ( errCode != null ) {
                String fullCode = errCode.toString();
                // Keeps the last four characters, e.g. a code printing as ERR1234 gives 1234;
                // shorter strings are kept whole.
                errorCode = fullCode.length() >= 4 ? fullCode.substring(fullCode.length()-4) : fullCode;
            }
        }
        return new TransactionId(masterMsgType, componentId, eventType, currentMsgType, errorCode);
    }

}
