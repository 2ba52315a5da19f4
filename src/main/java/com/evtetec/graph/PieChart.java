package com.evtetec.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

/**
 * Draws wedges as shares of the running total of all values, with one legend row per wedge below
 * the pie.
 */
public class PieChart extends Graph {

	private String headLabel = new String ("No Label");
	private String units = new String ("");
	private double total = 0;
	private Vector wedges = null; // Contains Wedge objects
	private Color[] wedgeColor = null;

    /** Creates a new empty instance of the PieChart class */
    public PieChart() {
        setWedgeColors(); // Initialize colors
	    wedges = new Vector();
    }

    /** Creates a PieChart object with a header label and units
     * @param units the units the slices measure
     * @param headLabel The header label along the top of the chart
     */
    public PieChart(String headLabel, String units) {
        // This does not call the no-argument constructor, so any new setup must be added to both.
        setWedgeColors(); // Initialize colors
        wedges = new Vector();
		this.headLabel = headLabel;
		this.units = units;
    }

	/** Adds a wedge to the chart
	 * @param wedgeLabel The label for this wedge
	 * @param wedgeValue The value for this wedge
	 */
	public void addWedge(String wedgeLabel, double wedgeValue){
		Wedge w = new Wedge(wedgeLabel, wedgeValue);
		wedges.add(w);
		// total includes every value, so each wedge's share is value/total.
		total += wedgeValue;
	}

	/** Returns the header label
	 * @return The header label
	 */
	public String getLabel(){
		return headLabel;
	}

	/** Returns the header label
	 * @return The header label
	 */
	public String getHeadLabel(){
		return headLabel;
	}

	/** Returns the units
	 * @return The units
	 */
	public String getUnits(){
		return units;
	}

	/** Sets the new header label
	 * @param newHeadLabel the new header label
	 */
	public void setHeadLabel(String newHeadLabel){
		headLabel = newHeadLabel;
	}

	/** Sets the new units for the graph
	 * @param newUnits the new units
	 */
	public void setUnits(String newUnits){
		units = newUnits;
	}

    /**
     * Used to create 16 colors to be used in the wedges
     */
     private void setWedgeColors () {
		ColorPalette palette = new ColorPalette(16);
		wedgeColor = palette.getColors();
    }

	/** Draws the image of the pie chart
	 * @return an image of the pie chart
	 */
	public BufferedImage drawImage(){
		// wrap the title locally so the chart's label stays intact
		String headLabel = this.headLabel;

		Color backColor = new Color (255, 255, 255);
		Color fontColor = new Color(0,0,0);
		Font comic = new Font("Comic Sans MS", Font.BOLD, 12);
        Font smComic = new Font("Comic Sans MS", Font.PLAIN, 9);
        Font tinyComic = new Font("Comic Sans MS", Font.PLAIN, 8);
        int borderX = 380; // Size of the whole graphic
        int pWidth = borderX - 80;
        int pHeight = pWidth;
        int labX = 20; // Values at upper left of graph, for header label
        int labY = 15;
        int eachLetter = 7;
        // (380-20)/7 = 51 letters per line, so a 120-char label reserves (120/51)*15 = 30 px above
        // the pie.
        int numLetters = (borderX - labX)/eachLetter; // Maximum number of letters per line of the head label
		int labelSpacing = (headLabel.length()/numLetters)*15;
		int numOfWedges = wedges.size();
		// Adds 12 px per legend row plus the wrapped label lines.
		int borderY = borderX + numOfWedges*12 + labelSpacing;

        BufferedImage pieImage = new BufferedImage(borderX,borderY,BufferedImage.TYPE_INT_RGB);
        Graphics2D g = pieImage.createGraphics();

        // place border around picture
        g.setColor(Color.black);
        g.fillRect(0,0,borderX,borderY);
        g.setColor(backColor);
        g.fillRect(2,2,borderX-4,borderY-4);

        g.setFont(comic);
        g.setColor(fontColor);
        // Writes out header label
		while ( (headLabel.length()*eachLetter)+labX > borderX){ // Split the label across lines while it is too wide
			// lastIndexOf takes the last space at or before numLetters, so written lines stay
			// within 51 characters; a word longer than that stops the wrapping.
			int splitIndex = headLabel.lastIndexOf(" ", numLetters);
			if (splitIndex >= 0){ // There is a breakpoint
				g.drawString(headLabel.substring(0, splitIndex), labX, labY);
				labY += 15;
				headLabel = headLabel.substring(splitIndex+1); // value is space
			}
			else break; // This label is too large but cannot be made smaller
		}
		g.drawString(headLabel, labX, labY);

        g.setFont(smComic);

        // Pie chart
		int pX = 40;
        int pY = 40 + labelSpacing;

        // Places approximate center
        int cX = pX + pWidth/2 - 5; // Center x
        int cY = pY + pHeight/2 + 5; // Center y

        // Percent text sits 10 px beyond the pie edge.
        int radX = pWidth/2 + 10; // Radius for text
        int radY = pHeight/2 + 10;

        double nowFrac = 0; // Fraction for this wedge
        double midArc = 0; // Degree of arc where text should be placed
        double midRad = 0; // Radian value for the midARc, for calculating text position
        int nowPercent = 0; // Percent this wedge represents in pie chart
        int nowArc = 0; // Number of arc degrees this wedge represents in pie chart
        int nextArc = 0; // Degree of arc where next wedge should begin

        // Legend
		// The legend starts 20 px below the pie's bottom edge, which is at 340+labelSpacing.
		int y = borderX + labelSpacing - 20;

        int numColors = wedgeColor.length;

        for (int i=0; i < wedges.size(); i++){
			Wedge thisWedge = (Wedge) wedges.get(i);
			String wedgeLabel = thisWedge.getLabel();
			double wedgeValue = thisWedge.getValue();

			// Percent and arc are rounded per wedge, so totals can drift. Seven equal wedges give
			// 14% each (98%) and 51° each (357°), leaving a 3° gap at the end.
			nowFrac = (wedgeValue)/total;
			nowPercent = (new Long(Math.round(nowFrac*100))).intValue();
			nowArc = (new Double(Math.round(360*nowFrac))).intValue(); // Convert to an int
			GradientPaint gp;

			// A wedge whose arc rounds to 0 (under about 0.14% of the total) gets no slice or
			// percentage but still a legend row.
			if (nowArc > 0) {

				g.setColor(fontColor);
				// Arcs start at 3 o'clock and run counterclockwise. The colored wedge is inset 2
				// px and starts 1° later than this black one, which leaves black edges between
				// wedges.
				g.fillArc(pX, pY, pWidth, pHeight, nextArc, nowArc);

				// Create the gradient colors that will fill the wedge
				midArc = nextArc + (nowArc/2); // Degree of arc that will have this wedge's corresponding values writen
				midRad = (midArc/360)*2*Math.PI;
				int textX = cX + (new Double(radX*Math.cos(midRad))).intValue();
				// Screen y grows downward, so the sine is subtracted.
				int textY = cY - (new Double(radY*Math.sin(midRad))).intValue();

				gp = new GradientPaint(cX, cY, wedgeColor[i%numColors].brighter(), textX, textY, wedgeColor[i%numColors].darker());
				g.setPaint(gp); // Set the color for this wedge

				g.fill(new Arc2D.Double(pX+2, pY+2, pWidth-4, pHeight-4, nextArc + 1, nowArc - 1, Arc2D.PIE));

				// Add the wedge's percentage value right
				g.setColor(Color.black);
				g.drawString(nowPercent +"%", textX, textY);

				nextArc = nextArc + nowArc;
            }

            // Make it 3d
			g.setColor(Color.black);
			g.fillRect(10, y, 20, 10);
			// This uses the same i%numColors as the slice, so legend and wedge colors match even
			// after colors start repeating.
			gp = new GradientPaint(11,y+1, wedgeColor[i%numColors].darker(), 29, y+9, wedgeColor[i%numColors].brighter());

			g.setPaint(gp); // Set the color for this wedge
			g.fill(new Rectangle2D.Double(11,y+1,18,8));

			g.setFont(smComic);
			g.setColor(fontColor);
			// The value is truncated to an int in the legend.
			g.drawString(wedgeLabel + " ("+ (new Double((wedgeValue))).intValue() + " " + units + ")", 35, y +8);
			y += 12;
        }

        g.dispose();
        return pieImage;
    }

    /** Returns an XML-like description of the chart
     * @return The description of the chart and its wedges
     */
    public String toString() {

    	StringBuffer s = new StringBuffer("<PieChart label=\""
    			+ headLabel + "\" units=\""  + units + "\">\n");

    	Iterator it = wedges.iterator();
    	while (it.hasNext()) {
    		Wedge wedge = (Wedge) it.next();
    		s.append("\t<Wedge label=\"" + wedge.getLabel()
    				+ "\" value=\"" + wedge.getValue() + "\"/>\n");
    	}

    	s.append("</PieChart>");

    	return s.toString();
    }

}
