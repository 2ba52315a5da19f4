/*
 * Routes every SAX callback to one child handler that builds one kind of graph, so a parser can
 * use this handler without knowing the graph type in advance. startElement picks the child from
 * the name of the first element that is LineGraph, MultiBarGraph, PieChart or SequenceDiagram, and
 * that child stays for the rest of the parse. Until then every callback is dropped, and getGraph
 * returns whatever the child has built, or null if none was chosen.
 */
package com.evtetec.graph.xml;

import com.evtetec.graph.Graph;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class GraphContentHandler extends AbstractGraphContentHandler {

	/**
	 * Null until a recognised element arrives; once set it is never replaced, so a LineGraph or
	 * PieChart element nested deeper goes to the same child.
	 */
	private AbstractGraphContentHandler childHandler;

	public GraphContentHandler() {
		super();
		childHandler = null;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if(childHandler != null) {
			childHandler.characters(ch, start, length);
		}
	}

	public void endDocument() throws SAXException {
		if(childHandler != null) {
			childHandler.endDocument();
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if(childHandler != null) {
			// Exceptions from the child stop the parse, and parseXML reports them.
			try {
				childHandler.endElement(namespaceURI, localName, qName);
			} catch(Exception e) {
				throw new SAXException(e);
			}
		}
	}

	public void endPrefixMapping(String prefix) throws SAXException {
		if(childHandler != null) {
			childHandler.endPrefixMapping(prefix);
		}
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		if(childHandler != null) {
			childHandler.ignorableWhitespace(ch, start, length);
		}
	}

	public void processingInstruction(String target, String data) throws SAXException {
		if(childHandler != null) {
			childHandler.processingInstruction(target, data);
		}
	}

	public void setDocumentLocator(Locator locator) {
		if(childHandler != null) {
			childHandler.setDocumentLocator(locator);
		}
	}

	public void skippedEntity(String name) throws SAXException {
		if(childHandler != null) {
			childHandler.skippedEntity(name);
		}
	}

	public void startDocument() throws SAXException {
		if(childHandler != null) {
			childHandler.startDocument();
		}
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

		if(childHandler == null) {
			if(localName.equals("LineGraph")) {
				childHandler = new LineGraphContentHandler();
			} else if(localName.equals("MultiBarGraph")) {
				childHandler = new MultiBarGraphContentHandler();
			} else if(localName.equals("PieChart")) {
				childHandler = new PieChartContentHandler();
			} else if(localName.equals("SequenceDiagram")) {
				childHandler = new SequenceDiagramContentHandler();
			}
		}

		// The element that chose the child is forwarded too, so the child sees its own root
		// element and builds its graph object from that element's attributes; elements before a
		// recognised one are ignored.
		if(childHandler != null) {
			try {
				childHandler.startElement(namespaceURI, localName, qName, atts);
			} catch(Exception e) {
				throw new SAXException(e);
			}
		}
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		if(childHandler != null) {
			childHandler.startPrefixMapping(prefix, uri);
		}
	}

	public Graph getGraph() {
		if(childHandler != null) {
			return childHandler.getGraph();
		} else {
			return null;
		}
	}
}
