/*
 * Stores a labelled series of values; reading at or past the end returns 0.00 instead of throwing,
 * so lines of different lengths can share one point count.
 */
package com.evtetec.graph;

public class Line {
	private double[] points = null;
	private String label = null;
	
	public Line(String lineLabel, double[] lineSegments) {
		this.points = lineSegments;
		this.label = lineLabel;
	}

	public String getLabel() {
		return label;
	}
	public double getPoint(int pos) {
		if (points.length > pos) {
			return points[pos];
		}
		return 0.00;
	}
	public int getNumPoints() {
		return points.length;
	}
}
