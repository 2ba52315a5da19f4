/*
 * Builds a PieChart from SAX callbacks. A PieChart element creates the chart from its label and
 * units, and each later Wedge element adds its label and numeric value to that chart.
 */
package com.evtetec.graph.xml;

import com.evtetec.graph.Graph;
import com.evtetec.graph.PieChart;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PieChartContentHandler extends AbstractGraphContentHandler {

	private PieChart pieChart;

	public PieChartContentHandler() {
		super();
		pieChart = null;
	}

	/**
	 * Null until a PieChart element has been parsed.
	 */
	public Graph getGraph() {
		return pieChart;
	}

	/**
	 * PieChart must precede the Wedge elements, because addWedge is called on the chart it
	 * creates.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

		if(localName.equals("PieChart")) {
			String label = atts.getValue("label");
			String units = atts.getValue("units");
			pieChart = new PieChart(label, units);
		} else if(localName.equals("Wedge")) {
			String label = atts.getValue("label");
			// A missing value attribute gives null, which Double.parseDouble rejects.
			double value = Double.parseDouble(atts.getValue("value"));

			pieChart.addWedge(label, value);
		}
	}
}
