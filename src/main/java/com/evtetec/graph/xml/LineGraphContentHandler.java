/*
 * Builds a LineGraph from SAX elements: the LineGraph element creates the graph, and each later
 * Line element adds one labelled series of points to it; text and end tags are ignored.
 */
package com.evtetec.graph.xml;

import com.evtetec.graph.Graph;
import com.evtetec.graph.LineGraph;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LineGraphContentHandler extends AbstractGraphContentHandler {

	private LineGraph lineGraph;
	
	public LineGraphContentHandler() {
		super();
		lineGraph = null;
	}
	
	public Graph getGraph() {
		return lineGraph;
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		//does nothing
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		//does nothing
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

		if(localName.equals("LineGraph")) {
			String label = atts.getValue("label");
			String units = atts.getValue("units");
			// horizontalIncrement must be an integer; otherwise parseInt throws
			// NumberFormatException.
			int horizIncrement = Integer.parseInt(atts.getValue("horizontalIncrement"));
			String horizUnits = atts.getValue("horizontalUnits");
												 
			lineGraph = new LineGraph(label, units, horizIncrement, horizUnits);
		} else if(localName.equals("Line")) {

			String label = atts.getValue("label");
			String pointsList = atts.getValue("points");
			// points is a comma-separated list, so "1.5,2,4" gives {1.5, 2.0, 4.0}; the tokenizer
			// skips empty entries, so "1,,2" gives two values.
			StringTokenizer st = new StringTokenizer(pointsList, ",");
			double[] points = new double[st.countTokens()];
			int i = 0;
			while(st.hasMoreTokens()) {
				points[i] = Double.parseDouble(st.nextToken());
				i++;
			}
			// A Line that comes before the LineGraph element finds lineGraph still null here.
			lineGraph.addLine(label, points);
		}
	}
}
