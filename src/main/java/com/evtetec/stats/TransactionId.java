package com.evtetec.stats;

/**
 * Names one kind of transaction: its master message type, component, timing (event) type,
 * current message type and error code. toString is the name under which StatsRecorder keeps its
 * results, and parseTransactionId reads that name back.
 */
public class TransactionId {

	private static final String SEPARATOR = "|";
	private static final int NUM_FIELDS = 5;

	private final String masterMsgType;
	private final String componentId;
	private final String eventType;
	private final String currentMsgType;
	private final String errorCode;

	public TransactionId(String masterMsgType, String componentId, String eventType, String currentMsgType, String errorCode) {
		this.masterMsgType = masterMsgType;
		this.componentId = componentId;
		this.eventType = eventType;
		this.currentMsgType = currentMsgType;
		this.errorCode = errorCode;
	}

	/**
	 * Reads the form that toString writes; an empty field is null. Any other text, such as a
	 * plain "ROPTION_AIR", throws a StatsException.
	 */
	public static TransactionId parseTransactionId(String transName) throws StatsException {
		String[] f = (transName == null) ? new String[0] : transName.split("\\" + SEPARATOR, -1);
		if (f.length != NUM_FIELDS) {
			throw new StatsException("Not a TransactionId: " + transName);
		}
		for (int i = 0; i < f.length; i++) {
			if (f[i].length() == 0) {
				f[i] = null;
			}
		}
		return new TransactionId(f[0], f[1], f[2], f[3], f[4]);
	}

	public String getMasterMsgType() {
		return masterMsgType;
	}

	public String getComponentId() {
		return componentId;
	}

	public String getEventType() {
		return eventType;
	}

	public String getCurrentMsgType() {
		return currentMsgType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * The fields joined by "|" without the error code, so a start pairs with its failed stop.
	 * A null field is written empty.
	 */
	public String toComparableString() {
		StringBuffer s = new StringBuffer();
		s.append(field(masterMsgType)).append(SEPARATOR);
		s.append(field(componentId)).append(SEPARATOR);
		s.append(field(eventType)).append(SEPARATOR);
		s.append(field(currentMsgType));
		return s.toString();
	}

	/**
	 * All five fields joined by "|", e.g. "ROOM|ADP1|ADAPTER||0000".
	 */
	public String toString() {
		return toComparableString() + SEPARATOR + field(errorCode);
	}

	private static String field(String value) {
		return (value == null) ? "" : value;
	}
}
