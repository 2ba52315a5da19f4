package com.evtetec.graph.xml;

import com.evtetec.graph.Graph;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the graph content handlers. DefaultHandler supplies do-nothing SAX callbacks, so each
 * handler overrides only those it needs.
 */
public abstract class AbstractGraphContentHandler extends DefaultHandler {

	/**
	 * Returns the graph built from the parsed elements, or null if none was built.
	 */
	public abstract Graph getGraph();
}
