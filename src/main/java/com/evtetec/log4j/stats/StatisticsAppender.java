package com.evtetec.log4j.stats;

import com.evtetec.logging.SystemLogger;
import com.evtetec.logging.audit.Event;
import com.evtetec.logging.audit.EventType;
import com.evtetec.logging.audit.MessageInfo;
import com.evtetec.stats.StatsRecorder;
import com.evtetec.stats.TransactionId;
import com.evtetec.stats.TransactionIdFactory;
import com.evtetec.util.Loader;
import com.evtetec.util.PrintStack;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Pairs start and stop Event messages by a unique id and posts each matched interval to
 * StatsRecorder. The starts and stops maps are static, so every instance shares them, and an entry
 * that never finds its partner stays stored.
 */
public class StatisticsAppender extends AppenderSkeleton {

	private String transIdFactoryClassName = "com.evtetec.stats.TransactionIdFactory";
	private TransactionIdFactory transIdFactory = new TransactionIdFactory();

    /** Represents a statistic stop. This class contains the
      * @see com.evtetec.stats.TransactionId
      * of an event along with the
      * time that the event was logged according to the
      * @see com.evtetec.log4j.stats.StatisticsAppender
      * <P>
      * This class is used internally by the
      * @see com.evtetec.log4j.stats.StatisticsAppender
      */
    private static class StatisticsStop {

        // the id of an event
        private TransactionId transactionId;

        // the time when the event was logged
        private Date stopTime;

        /** Creates a <CODE>StatisticsStop</CODE> object containing the passed
          * transaction id and the passed stop time.
          * @param transactionId     the
          * @see com.evtetec.stats.TransactionId
          * of an event
          * @param stopTime          the time when the event was logged
          */
        private StatisticsStop(TransactionId transactionId, Date stopTime) {
             this.transactionId = transactionId;
             this.stopTime = stopTime;
        }

        /** Gets the TransactionId
          */
        public TransactionId getTransactionId() { return transactionId; }

        /** Gets the time when the event was logged
          */
        public Date getStopTime() { return stopTime; }

        /**
         * Only the stop time is printed; it is shown as the Timestamp column of the stops table.
         */
        public String toString() { return String.valueOf(stopTime); }

    }

    // key = uniqueId , value = Date, or null for a start that came without a creation date
    private static Map starts = Collections.synchronizedMap(new HashMap());

    // key = uniqueId , value = StatisticsStop
    private static Hashtable stops = new Hashtable();

    // initialize the StatsRecorder
    static {
         // Runs at class load, so the first getInstance call happens before any event is appended.
         StatsRecorder.getInstance();
    }

    /** Processes the passed logging event for recording statistics.
      * Only events whose message is an Event are used. The unique id of
      * an item is its message id followed by its comparable transaction id.
      * An item whose event type ends with _START is paired with a stored
      * stop of the same unique id, an item whose event type ends with _STOP
      * with a stored start of the same unique id.
      * <p>
      * If a pair is found and its start time is not after its stop time,
      * the transaction result is posted to the StatsRecorder. Otherwise
      * the new item is stored for a later match.
      * @param le                   the logging event
      * @see org.apache.log4j.AppenderSkeleton
      */
    protected void append(LoggingEvent le) {

	    //Check the type of message.  Must be instance of Event
		Object message = le.getMessage();
		if(!(message instanceof Event)) {
			return; //This is not an event
		}
		
		Event ev = (Event)message; //Cast to event
		
		MessageInfo txInfo = ev.getMessageInfo();		
		// Events without MessageInfo all share the "UNKNOWN" id prefix.
		String id = (txInfo == null ? "UNKNOWN" : txInfo.getMessageId());
		TransactionId transactionId = transIdFactory.createTransId(ev);
		// Id and comparable string are joined with no separator: message id "ORD" and "42" give
		// "ORD42". A null message id becomes "null".
		String uniqueId = id + transactionId.toComparableString();

		// The lock on starts also covers every read and write of stops in this method.
		synchronized(starts) {
			EventType evType = ev.getType();

			// The suffix of the type name decides the role. Types ending in neither suffix are
			// ignored.
			if(evType.toString().endsWith("_START")) { // its a start item

				Date start_time = ev.getCreationDate();
				
				if(stops.containsKey(uniqueId)) { // a matching stop exists go use it...

					StatisticsStop stop = (StatisticsStop)stops.remove(uniqueId);
					Date end_time = stop.getStopTime();
					// When the stop arrived first, its transaction id is the one posted.
					transactionId = stop.getTransactionId();
					// A missing time, or a start after its stop, counts as no match. The removed
					// stop is discarded and the start waits for another stop. For example, a start
					// at 10:00:05 with a stored stop at 10:00:03 drops that stop.
					if(start_time == null || end_time == null || start_time.getTime() > end_time.getTime() ) { //Error

						starts.put(uniqueId, start_time);

					} else {
						StatsRecorder.getInstance().postTransactionResult(transactionId.toString(), start_time, end_time);

					}

				} else { // no stops saved add this start to starts
					// Replaces any earlier unmatched start with the same unique id.
					starts.put(uniqueId, start_time);
				}

			} else if(evType.toString().endsWith("_STOP")) { // its a stop item

				Date end_time = ev.getCreationDate();

				if(starts.containsKey(uniqueId)) { // a matching start exists go use it...

					Date start_time = (Date)starts.remove(uniqueId);
					// Here the start is dropped and the new stop is stored instead.
					if(start_time == null || end_time == null || start_time.getTime() > end_time.getTime() ) { //Error

						StatisticsStop stop = new StatisticsStop(transactionId, end_time);
						stops.put(uniqueId, stop);

					} else {
						StatsRecorder.getInstance().postTransactionResult(transactionId.toString(), start_time, end_time);
					}

				} else { // no starts saved add this stop to stops

					StatisticsStop stop = new StatisticsStop(transactionId, end_time);
					stops.put(uniqueId, stop);

				}
			}
		}
    }


	/**
	 * Events are used as objects, not formatted text, so no layout applies.
	 */
	public boolean requiresLayout() {
		return false;
	}

	/**
	 * Nothing is released. The static maps keep their entries after close.
	 */
	public void close() {
	}

	  /** Getter for property transIdFactoryClassName
	    */
	public String getTransIdFactoryClassName() { return transIdFactoryClassName; }

	  /** Setter for property transIdFactoryClassName
	    */
	public void setTransIdFactoryClassName(String transIdFactoryClassName) {

		// A null or blank name is ignored and keeps the current factory.
		if (transIdFactoryClassName == null || transIdFactoryClassName.trim().length() == 0) {
			return;
		}
		// The name is stored before loading, so after a failed load the getter reports this name
		// while the previous factory stays in use.
		this.transIdFactoryClassName = transIdFactoryClassName;
		try {
			Class transIdFactoryClass = Loader.loadClass(transIdFactoryClassName);
			// The class needs a no-argument constructor and must be a TransactionIdFactory. Any
			// failure is logged, not thrown.
			this.transIdFactory = (TransactionIdFactory)transIdFactoryClass.newInstance();
			SystemLogger.debug(
				"Set TransactionIdFactory to: " + transIdFactoryClassName
				);
		} catch (Exception e) {
			SystemLogger.error(
				"Could not set TransactionIdFactory to: " + transIdFactoryClassName,
				e
				);
		}
	}

    /** Represents this object in string format. The format returned is
      * HTML with the class name, the TransactionIdFactory and two tables
      * of two columns, one for the stored starts and one for the stored
      * stops, each listing the unique id and the timestamp of an item
      * followed by the total number of rows.
      */
    public String toString() {
         StringBuffer stats = new StringBuffer();
         try {
            stats.append(
                "<FONT SIZE=+2>" + getClass().getName() + "</Font><BR>"
                );
            stats.append(
                "<FONT SIZE=+2>TransactionIdFactory: " + transIdFactory + "</Font><BR>"
                );
   	        stats.append("<FONT SIZE=+1>Start Statistics</Font>");
    	    stats.append(formatHtmlTable(starts));
   	        stats.append("<FONT SIZE=+1>Stop Statistics</Font>");
   	        stats.append(formatHtmlTable(stops));
         } catch (Exception e) {
			// Errors become part of the returned text instead of propagating.
			stats.append("Error in toString method.\n" + PrintStack.getTraceString(e));
         }
         return stats.toString();
    }

    private String formatHtmlTable(Map map) {
		StringBuffer table = new StringBuffer();
		table.append("<P><TABLE BORDER=2 CELLPADDING=2 CELLSPACING=0>");
		table.append("<TR><TH>Unique ID</TH><TH>Timestamp</TH></TR>");
		try {
			// Holding the map's own lock keeps its synchronized put and remove out while
			// iterating.
			synchronized(map) {
				Object key, value;
				Iterator it = map.keySet().iterator();
				while(it.hasNext()) {
					key = it.next();
					// Values are Date (or null) for starts and StatisticsStop for stops.
					value = map.get(key);
					table.append("<TR><TD>" + key.toString() + "</TD><TD>"
						+ value + "</TD></TR>");
				}
				// The count is read under the same lock, so it matches the rows listed.
				table.append("<TR><TD>Total Rows</TD><TD>" + map.size() + "</TD></TR>");
			}
		} catch (Exception e) {
			table.append("Error in formatHtmlTable method.\n" + PrintStack.getTraceString(e));
		}
		table.append("</TABLE></P>");
		return table.toString();
	}
}
