/*
 * Holds one labelled numeric value; the no-argument constructor leaves the label null and the
 * value 0 until the setters run.
 */
package com.evtetec.graph;

public class Bar {
	private String label;
	private double value;

	public Bar() {
		super();
	}
	
	public Bar(String aLabel, double aValue) {
		this.label = aLabel;
		this.value = aValue;
	}

	public String getLabel() {
		return label;
	}

	public double getValue() {
		return value;
	}

	public void setLabel(String newLabel) {
		label = newLabel;
	}

	public void setValue(double newValue) {
		value = newValue;
	}

}
