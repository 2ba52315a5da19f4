/*
 * Holds one label paired with a double value, set through the constructor or the setters and read
 * through getters; nothing validates or links the two fields.
 */
package com.evtetec.graph;

public class Wedge {

    private String label;
    private double value;

    public Wedge() {
    }

    public Wedge(String aLabel, double aValue) {
        label = aLabel;
        value = aValue;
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
