/*
 * Builds a MultiBarGraph: the MultiBarGraph element creates it, each Bar element adds a bar under
 * the current group name, and each Line element adds a labelled value with no group. groupName,
 * the name of the open Group element, is the only state kept between elements.
 */
package com.evtetec.graph.xml;

import com.evtetec.graph.Graph;
import com.evtetec.graph.MultiBarGraph;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MultiBarGraphContentHandler extends AbstractGraphContentHandler {

	private String groupName;
	private MultiBarGraph mbGraph;
	
	public MultiBarGraphContentHandler() {
		super();
		mbGraph = null;
		// Bars outside any Group element are filed under "unknown".
		groupName = "unknown";
	}

	public Graph getGraph() {
		return mbGraph;
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		//does nothing
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if(localName.equals("Group")) {
			// The name is reset, not restored, so after a nested Group closes, Bars still inside
			// the outer Group get "unknown".
			groupName = "unknown";
		}
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

		if(localName.equals("MultiBarGraph")) {
			String label = atts.getValue("label");
			String units = atts.getValue("units");
			mbGraph = new MultiBarGraph(label, units);
		} else if(localName.equals("Group")) {		
			groupName = atts.getValue("name");
		} else if(localName.equals("Bar")) {
			String label = atts.getValue("label");
			double value = Double.parseDouble(atts.getValue("value"));
	
			mbGraph.addBar(label, value, groupName);
		} else if(localName.equals("Line")) {
			String label = atts.getValue("label");
			double value = Double.parseDouble(atts.getValue("value"));
			
			mbGraph.addLine(label, value);
		}
	}
}
