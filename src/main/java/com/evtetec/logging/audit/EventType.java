package com.evtetec.logging.audit;

import java.util.HashMap;

/**
 * The fixed set of event types. Start and stop types end in _START and _STOP; the text before the
 * first underscore is the timing type, one for each kind of actor.
 */
public final class EventType {

	private static final HashMap types = new HashMap();

	public static final EventType DEBUG = new EventType("DEBUG");
	public static final EventType WARN = new EventType("WARN");
	public static final EventType EXCEPTION = new EventType("EXCEPTION");
	public static final EventType ADAPTER_START = new EventType("ADAPTER_START");
	public static final EventType ADAPTER_STOP = new EventType("ADAPTER_STOP");
	public static final EventType BROKER_START = new EventType("BROKER_START");
	public static final EventType BROKER_STOP = new EventType("BROKER_STOP");
	public static final EventType BACKEND_START = new EventType("BACKEND_START");
	public static final EventType BACKEND_STOP = new EventType("BACKEND_STOP");

	private final String name;

	private EventType(String name) {
		this.name = name;
		types.put(name, this);
	}

	/**
	 * Gives the type of that name; any other text throws IllegalArgumentException.
	 */
	public static EventType parse(String name) {
		EventType type = (EventType) types.get(name);
		if (type == null) {
			throw new IllegalArgumentException("Unknown EventType: " + name);
		}
		return type;
	}

	public String toString() {
		return name;
	}
}
