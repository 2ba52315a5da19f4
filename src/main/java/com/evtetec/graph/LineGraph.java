/*
 * Line chart that collects labelled numeric series and paints them on a fixed-height grid with a
 * wrapped title, vertical units text, x-axis ticks and a colored legend. Each addLine call updates
 * the longest length and the global minimum and maximum, and drawImage uses those values to size
 * the image and scale the axis. toString writes the graph as XML with one Line element per series.
 */
package com.evtetec.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

public class LineGraph extends Graph {
	private String label = null;
	private String units = null;
	private int horizIncrement = 1;
	private String horizUnits = null;
	private ArrayList lines = null;
	private int maxPoints = 0;
	private Color[] lineColor = null;
	/**
	 * maxValue starts at 0, so if every value is negative the recorded maximum stays 0.
	 */
	private double maxValue = 0;
	private double minValue = Integer.MAX_VALUE;

	public LineGraph(String pLabel, String pUnits, int pHorizIncrement, String pHorizUnits) {
		super();
		label = pLabel;
		units = pUnits;
		horizIncrement = pHorizIncrement;
		horizUnits = pHorizUnits;
		lines = new ArrayList();
		setLineColors();
	}

	public String getLabel() {
		return label;
	}

	public void addLine(String pLineLabel, long[] l) {
		double[] d = new double[l.length];
		for (int i = 0; i < d.length; i++) {
			d[i] = new Long(l[i]).doubleValue();
		}
		this.addLine(pLineLabel, d);
	}

	public void addLine(String pLineLabel, double[] l) {
		Line line = new Line(pLineLabel, l);
		lines.add(line);
		int length = l.length;
		// maxPoints sets the image width and how many x positions are drawn for every line.
		if (length > maxPoints) {
			maxPoints = length;
		}

		for (int i = 0; i < l.length; i++) {
			if (l[i] > maxValue) {
				maxValue = l[i];
			}
			if (l[i] < minValue) {
				minValue = l[i];
			}
		}
	}

	private void setLineColors() {
		// Sixteen colors match the base table, so line seventeen and later reuse colors from the
		// start.
		ColorPalette palette = new ColorPalette(16);
		lineColor = palette.getColors();
	}

	protected BufferedImage drawImage() {
		final Color backColor=new Color(255,255,255);
		final Color fontColor=new Color(0,0,0);
		final Color outlineColor=new Color(192,192,192);
		final Font comic=new Font("Sans-serif", Font.BOLD, 12);
		final int eachLetter=comic.getSize();
		final Font smComic=new Font("Sans-serif", Font.PLAIN, 9);
		final int eachSmallLetter=smComic.getSize();
		final int spaceBetweenPoints=10;
		final int labX=20;
		int labY=15;
		// Width grows by 10 pixels per point: 20 points give 120+200 = 320, so numLetters is
		// (320-20)/12 = 25, and each full 25 characters of title adds 15 pixels above the plot.
		final int borderX=120+(maxPoints*spaceBetweenPoints);
		final int numLetters=(borderX-labX)/eachLetter;
		final int labelSpacing=(label.length()/numLetters)*15;
		final int borderY=290+(12*lines.size())+labelSpacing;
		final int graphHeight=200;
		final int graphWidth=((maxPoints+2)*spaceBetweenPoints);
		final int graphTop=45+labelSpacing;
		final int graphLeft=80;
		int legendTop=graphHeight+graphTop+30;
		
		BufferedImage graphImage =
		new BufferedImage(borderX, borderY, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = graphImage.createGraphics();
		
		g.setColor(Color.black);
		g.fillRect(0, 0, borderX, borderY);
		g.setColor(backColor);
		g.fillRect(2, 2, borderX-4, borderY-4);
		g.setFont(comic);
		g.setColor(fontColor);
		// wrap the title locally so the graph's label stays intact
		String title=label;
		int splitIndex=0;
		// Each pass draws the text up to the first space at or after position numLetters and
		// continues with the rest; if there is no such space, the remainder is drawn unbroken.
		while (title.length()*eachLetter+labX>borderX) {
			splitIndex=title.indexOf(" ",numLetters);
			if (splitIndex<0) {
				g.drawString(title,labX,labY);
				break;
			}
			g.drawString(title.substring(0,splitIndex),labX,labY);
			labY+=15;
			title=title.substring(splitIndex+1);
		}
		g.drawString(title,labX,labY);

		final int eachNumber=12;
		char[] u=units.toUpperCase().toCharArray();
		int unitY=graphTop+((graphHeight-(eachNumber*u.length))/2);
		g.setFont(smComic);
		for (int i=0;i<u.length;i++) {
			g.drawString(""+u[i],15,unitY);
			unitY+=eachNumber;
		}
		int hll=horizUnits.length()*eachSmallLetter;
		int hlStart=graphLeft+((graphWidth-hll)/2);
		g.drawString(horizUnits.toUpperCase(),hlStart,legendTop-5);

		final int divLines=10;
		// The axis rounds the maximum up and the minimum down to multiples of 10: for values 1001
		// to 1031, graphMax = 1040 and graphMin = 1000, so each of the ten divisions spans 4. The
		// double modulo keeps minDiff non-negative for negative minimums.
		int maxDiff=(new Double(maxValue)).intValue()%10;
		int graphMax=(new Double(maxValue)).intValue()+(10-maxDiff);
		if (maxDiff==0) graphMax=(new Double(maxValue)).intValue();
		int minDiff=((new Double(minValue)).intValue()%10+10)%10;
		int graphMin=(new Double(minValue)).intValue()-minDiff;
		int graphDiv=(graphMax-graphMin)/divLines;
		
		g.setColor(outlineColor);
		g.drawRect(graphLeft,graphTop,graphWidth,graphHeight);
		g.setFont(smComic);
		for (int i=0;i<=divLines;i++) {
			String numStr=""+(graphMax-(i*graphDiv));
			int numPad=numStr.length()*6;
			g.setColor(fontColor);
			g.drawString(numStr,graphLeft-numPad,graphTop+(i*(graphHeight/divLines)));
			g.setColor(outlineColor);
			g.drawLine(graphLeft,graphTop+(i*(graphHeight/divLines)),graphLeft+graphWidth,graphTop+(i*(graphHeight/divLines)));
		}
		g.setColor(fontColor);
		g.drawLine(graphLeft,graphTop+graphHeight,graphLeft,graphTop+graphHeight+5);
		g.drawString("0",graphLeft-3,graphTop+graphHeight+15);

		// pointHeight = (value - graphMin) / span * 200, so 1031 on a 1000..1040 axis sits 155
		// pixels above the base.
		int graphedDiff=graphMax-graphMin;
		Iterator it = lines.iterator();
		Line l = null;
		int colorCount=0;
		boolean first=true;
		int horizRule=0;
		while (it.hasNext()) {
			l = (Line) it.next();
			Color thisColor=lineColor[colorCount%lineColor.length];
			if (l != null) {
				int x = graphLeft;
				int lastX = -1;
				int lastY = -1;
				for (int i = 0; i < maxPoints; i++) {
					x += spaceBetweenPoints; // bump to the right a bit
					double thisPoint=l.getPoint(i);
					// A point past the end of a line and a real 0.00 value are both drawn at the
					// series minimum.
					if (thisPoint==0.00) thisPoint=minValue;
					int pointHeight=new Double(((thisPoint-graphMin)/graphedDiff)*graphHeight).intValue();
					int y =
					graphTop+(graphHeight-pointHeight);
					// lastX starts at -1, so nothing is drawn before the second point; each
					// segment is drawn twice, one pixel apart, to make it thicker.
					if (lastX > 0) {
						g.setColor(thisColor);
						g.drawLine(lastX, lastY, x, y);
						g.drawLine(lastX, lastY-1, x, y-1);
						g.setColor(Color.black);
						g.fillOval(lastX-1,lastY-1,3,3);
					}
					lastX = x;
					lastY = y;
					// Only the first line draws x-axis ticks, one per point, and it writes the
					// running horizRule total at every fifth point.
					if (first) {
						horizRule+=horizIncrement;
						g.setColor(fontColor);
						g.drawLine(lastX,graphTop+graphHeight,lastX,graphTop+graphHeight+5);
						if ((i+1)%5==0) {
							g.drawString(""+horizRule,lastX-3,graphTop+graphHeight+15);
						}
					}
				}
				g.setColor(Color.black);
				// Each point gets its dot when the segment leaving it is drawn, so the last point
				// needs its own dot here.
				g.fillOval(lastX-1,lastY-1,2,2);
				first=false;
			}
			// Legend rows start 30 pixels below the plot and move down 12 pixels per line,
			// matching the 12 pixels per line added to borderY.
			int legX=10;
			int legY=legendTop;
			String name=l.getLabel();
			g.setColor(Color.black);
			g.fillRect(legX,legY,20,10);
			GradientPaint legFade=new GradientPaint(legX+1,legY+1,thisColor.darker(),legX+19,legY+9,thisColor.brighter());
			g.setPaint(legFade);
			g.fill(new Rectangle2D.Double(legX+1,legY+1,18,8));
			g.setFont(smComic);
			g.setColor(fontColor);
			g.drawString(name,35,legY+8);
			legendTop+=12;
			colorCount++;
		}

		return graphImage;
	}

	/**
	 * Points are written as Java double strings joined by commas, such as 1001.0,1002.0, with one
	 * Line element per series in the order they were added.
	 */
	public String toString() {
		StringBuffer s =
			new StringBuffer(
				"<LineGraph label=\""
					+ label
					+ "\" units=\""
					+ units
					+ "\" horizontalIncrement=\""
					+ horizIncrement
					+ "\" horizontalUnits=\""
					+ horizUnits
					+ "\">\n");

		Iterator it = lines.iterator();
		while (it.hasNext()) {
			Line line = (Line) it.next();
			s.append("\t<Line label=\"" + line.getLabel() + "\" points=\"");
			for (int i = 0; i < line.getNumPoints(); i++) {
				if (i > 0)
					s.append(",");
				s.append(line.getPoint(i));
			}
			s.append("\"/>\n");
			
		}

		s.append("</LineGraph>");
		return s.toString();
	}
}
