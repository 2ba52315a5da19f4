package com.evtetec.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Draws groups of bars side by side. Each bar label is stored once for all groups, and its
 * first-seen position fixes both its order inside every group and its color, so a label matches
 * across groups and in the legend.
 */
public class MultiBarGraph extends Graph {

	private String headLabel = new String ("No Label");
	private String units = new String ("");
	private Color[] barColor = null;
	private Color[] lineColor = null;
	private int maxLineLabelLength = 0;
	private double maxValue = 0;
	private Vector groupLabels = null;
	private Vector barsInEachGroup = null;
	private Vector lines = null; // Contains Bar objects
	private HashMap barGroups = null; // Contains a HashMap for each group of the "Bar objects" they contain

    /** Creates a new instance of MultiBarGraph */
    public MultiBarGraph (){
		groupLabels = new Vector();
		barsInEachGroup = new Vector();
		barGroups = new HashMap();
		lines = new Vector();
		setBarColors(); // Initialize colors
    }

	/** Constructor for a MultiBarGraph with a head label and units
	 * @param aHeadLabel The header label
	 * @param aUnits the units
	 */
	public MultiBarGraph (String aHeadLabel, String aUnits){
		this();
		setHeadLabel(aHeadLabel);
		setUnits(aUnits);
	}

	/** Adds a bar to the graph
	 * @param barLabel The bar label
	 * @param barValue Its corresponding value
	 * @param groupLabel if necessary, its group label
	 */
	public void addBar(String barLabel, double barValue, String groupLabel){
		// A second call with the same group and bar label replaces the earlier bar, but maxValue
		// keeps the larger of the two values, so the scale can stay taller than any remaining bar.
		Bar b = new Bar(barLabel, barValue);

		// Check if this group exists, if not, add it to the list
		if (! groupLabels.contains(groupLabel))
			groupLabels.add(groupLabel);

		// Ensure this bar hasn't already been counted. If not add it to the list
		if (! barsInEachGroup.contains(barLabel))
			barsInEachGroup.add(barLabel);

		HashMap thisGroup = null;
		Object o = barGroups.get(groupLabel);

		if (o == null)
			thisGroup = new HashMap(); // All keys will be the bar labels
		else
			thisGroup = (HashMap) o;

		// Place bar in its group, overwriting if necessary
		thisGroup.put(barLabel, b);

		// Place the group that has just been edited/added and place again in the larger HashMap *can skip for HashMap only
		barGroups.put(groupLabel, thisGroup);

		// maxValue starts at 0 and only grows, so negative values never raise it.
		if (barValue > maxValue)
			maxValue = barValue;
	}

	/** Adds a line to the graph (used for drawing a baseline)
	 * @param label The label at the end of the line
	 * @param value The value the line represents
	 */
	public void addLine(String label, double value){
		Bar b = new Bar(label, value);
		lines.add(b);
		if (value > maxValue)
			maxValue = value;
		// label must be non-null; its length widens the space kept at the right for baseline
		// labels.
		int length = label.length();

		if (length > maxLineLabelLength)
			maxLineLabelLength = length;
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

	/** Sets the array of colors to be used for the bars */
	private void setBarColors(){
		ColorPalette palette = new ColorPalette(16);
		barColor = palette.getColors();
		// Only the first five slots are filled; drawImage picks with i%5, so baselines cycle
		// through these five colors.
		lineColor = new Color[25];

		// Set colors used for baseline
		lineColor[0] = Color.red;
		lineColor[1] = Color.blue;
		lineColor[2] = Color.gray;
		lineColor[3] = Color.orange;
		lineColor[4] = Color.magenta;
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

	/** Draws the image of the graph
	 * @return The image that can be written to an assigned output
	 */
	protected BufferedImage drawImage(){
		// wrap the title locally so the graph's label stays intact
		String headLabel = this.headLabel;

		ArrayList orderedBars = new ArrayList();
		Color backColor = Color.white;
		Color fontColor = Color.black;
		Color outlineColor = new Color (192, 192, 192);
		Font comic = new Font ("Sans-serif", Font.BOLD, 12);
		Font smComic = new Font ("Sans-serif", Font.PLAIN, 9);
		int barWidth = 15;
		int barOverlap = barWidth-3;
		int spaceBetweenGroups = 30; // Each "group" is anywhere from 1 - n bars, this is the space between groups
		// Values at upper left of graph, for header label
		int labX = 20;
		int labY = 15;
		int eachLetter = comic.getSize();
		int eachSmallLetter = smComic.getSize();
		int barsInEach = barsInEachGroup.size() ;
		int numGroups = groupLabels.size();

		// Space reserved for the baseline labels
		int lineLabelSpace = 30 + eachSmallLetter*maxLineLabelLength;

		// Width is a 120 px margin, plus each group's bars and gap, plus baseline label room.
		// Example: 3 groups, 2 bar labels and a 10-char line label give lineLabelSpace = 30+9*10 =
		// 120 and borderX = 120+(12*2+30)*3+120 = 402.
		int borderX = 120 + (barOverlap*barsInEach+spaceBetweenGroups)*numGroups+lineLabelSpace;

		// borderX is at least 150 even when empty, so numLetters is at least 10 and the next line
		// never divides by zero. In the example, (402-20)/12 = 31 letters, and a 70-char label
		// reserves (70/31)*15 = 30 px.
		int numLetters = (borderX - labX)/eachLetter; // Maximum number of letters per line of the head label
		int labelSpacing = (headLabel.length()/numLetters)*15;

		// Adds 12 px per legend row, matching the legend written from 265+labelSpacing below.
		int borderY = 270 + barsInEach*12 + labelSpacing;
		int graphHeight = 200; // The max height of a bar

		// The width of the graph is the number sum of: each bar's width + spaces between bars
		// Plus: for each group there is a little space between the end of one group's bars and the beginning of another
		int graphWidth = (barOverlap*barsInEach+spaceBetweenGroups)*numGroups;
		int graphTop = 45 + labelSpacing;
		int graphLeft = 80;

		BufferedImage graphImage = new BufferedImage(borderX, borderY, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = graphImage.createGraphics();

		// Place border around picture
		g.setColor(Color.black);
		g.fillRect(0,0,borderX, borderY);
		g.setColor(backColor);
		g.fillRect(2,2,borderX-4, borderY-4);

		g.setFont(comic);
		g.setColor(fontColor);

		// Writes out header label
		while ( (headLabel.length()*eachLetter)+labX > borderX){ // Split the label across lines while it is too wide
			// indexOf finds the first space at or after numLetters, so each written line holds at
			// least numLetters characters and can run past the border.
			int splitIndex = headLabel.indexOf(" ", numLetters);

			if (splitIndex >= 0){ // There is a breakpoint
				g.drawString(headLabel.substring(0, splitIndex), labX, labY);
				labY += 15;
				headLabel = headLabel.substring(splitIndex+1); // Value of space
			}
			else {
				g.drawString(headLabel, labX, labY); // This label is too large but cannot be made smaller (no spaces)
				break;
			}
		}
		g.drawString(headLabel, labX, labY);

		int eachNumber = 12; // The approximate size of each entry. Each character is written above, to make the units appear vertical
		char[] u = units.toUpperCase().toCharArray();
		// Centers the vertical letters in the 200 px plot: "kg" starts at graphTop + (200-24)/2 =
		// graphTop+88.
		int unitY = graphTop + ((graphHeight-(eachNumber*u.length) )/2); // y must be changed as graph enlarges depending on number of labels

		g.setFont(smComic);

		for (int i=0; i < u.length; i++){
			g.drawString("" + u[i], 15, unitY);
			unitY += eachNumber; // Space each letter eachNumber pixels below the last
		}

		// Calculate the count for the max of each iteration and the max value that will fit (each interval sums to a non-fractional value)
		int maxDiff = (new Double(maxValue)).intValue()%20;
		int graphMax = (new Double(maxValue)).intValue() + (20-maxDiff);

		if (maxDiff == 0) // Ensure it doesn't round up too much
			graphMax = (new Double(maxValue)).intValue();

		int graphDiv = graphMax/4; // This is the increment

		// Draw graph outline
		g.setColor(outlineColor);
		g.drawRect(graphLeft, graphTop, graphWidth, graphHeight);

		g.setFont(smComic);

		// Write the text labels for the side of the graph, and the horizontal lines for the graph
		for (int i=0; i < 5; i++) { // i is the multipler of the interval

			String numStr = "" + (graphMax - (i*graphDiv));
			int numPad = (6*numStr.length()); // Each digit consumes 6 horizontal pixels

			g.setColor(fontColor);
			g.drawString(numStr, graphLeft-numPad, graphTop + (i*(graphHeight/4)));
			g.setColor(outlineColor);
			g.drawLine(graphLeft, graphTop + (i*(graphHeight/4)), graphLeft + graphWidth, graphTop + (i*(graphHeight/4)) );
		}

		// Now create baselines in the graph
		for (int i=0; i < lines.size(); i++){
			Bar b = (Bar) lines.get(i);
			g.setColor(lineColor[i%5]);

			if (b != null){
				int barHeight = (new Double((b.getValue()/maxValue)*graphHeight)).intValue();
				int barTop = graphTop + (graphHeight-barHeight);
				g.drawLine(graphLeft+1, barTop, graphLeft+graphWidth-1, barTop);
				g.drawString(b.getLabel(), graphLeft+graphWidth+15, barTop+5);
			}
		}

		String thisGroupLabel = null;
		String thisBarLabel = null;
		HashMap thisGroup = null;
		Bar currentBar = null;
		int barStart = graphLeft+10;
		int numColors = barColor.length;

		// Create each individual bar
		for (int thisGraph = 0; thisGraph < numGroups; thisGraph++){
			thisGroupLabel = (String) groupLabels.get(thisGraph);
			thisGroup = (HashMap) barGroups.get(thisGroupLabel);
			g.setColor(fontColor);
			g.drawString(thisGroupLabel, barStart, graphTop+graphHeight+10);

			// barStart moves only when the group has this label, so a missing bar leaves no gap,
			// while graphWidth still reserves the full group width.
			for (int thisBar = 0; thisBar < barsInEach; thisBar++) {
				thisBarLabel = (String) barsInEachGroup.get(thisBar);
				// After the loops orderedBars follows barsInEachGroup order, so indexOf in the
				// legend gives the same color index as thisBar here.
				if (! orderedBars.contains(thisBarLabel))
					orderedBars.add(thisBarLabel);
				currentBar = (Bar) thisGroup.get(thisBarLabel);

				if (currentBar != null){
					int barHeight = (new Double((currentBar.getValue()/maxValue)*graphHeight)).intValue();
					int barTop = graphTop + (graphHeight-barHeight);

					// Color the 3D border bar that sticks up for the "back shadow"
					GradientPaint gp;
					g.setColor(Color.black);
					// A black fill with the gradient inset by 1 px leaves a black outline around
					// each bar.
					g.fillRect(barStart, barTop, barWidth, barHeight);

					gp = new GradientPaint(barStart, barTop, barColor[thisBar%numColors].brighter(), barStart+barWidth, barTop+barHeight,  barColor[thisBar%numColors].darker());
					g.setPaint(gp);
					g.fill(new Rectangle2D.Double(barStart+1,barTop+1,barWidth-2,barHeight-2));

					// The step is barWidth-3, so neighbouring bars overlap by 3 px.
					barStart += barOverlap;
				}
			}
			barStart += spaceBetweenGroups;
		}

		int y = 265 + labelSpacing;

		for (int i=0; i < orderedBars.size(); i++){
			String barName = (String) orderedBars.get(i);
			int index = barsInEachGroup.indexOf(barName);

			// 3D border
			GradientPaint gp;
			g.setColor(Color.black);
			g.fillRect(10, y, 20, 10); // Main bar

			gp = new GradientPaint(11,y+1, barColor[index%numColors].darker(), 29, y+9, barColor[index%numColors].brighter());
			g.setPaint(gp);
			g.fill(new Rectangle2D.Double(11,y+1,18,8));

			g.setFont(smComic);
			g.setColor(fontColor);
			g.drawString(barName, 35, y+8);
			y += 12;
		}

		return graphImage;
	}

	/** Returns an XML-like description of the graph
	 * @return The description of groups, bars and lines
	 */
	public String toString() {

		StringBuffer s = new StringBuffer("<MultiBarGraph label=\""
				+ headLabel + "\" units=\""  + units + "\">\n");

		// Groups appear in first-added order, and bars in the shared label order.
		Iterator it = groupLabels.iterator();
		while (it.hasNext()) {
			String groupName = (String) it.next();
			s.append("\t<Group name=\"" + groupName + "\">\n");
			Map barGroup = (Map) barGroups.get(groupName);
			Iterator barIt = barsInEachGroup.iterator();
			while (barIt.hasNext()) {
				String barName = (String) barIt.next();
				if (barGroup.containsKey(barName)) {
					Bar bar = (Bar) barGroup.get(barName);
					s.append("\t\t<Bar label=\"" + bar.getLabel()
							+ "\" value=\"" + bar.getValue() + "\"/>\n");
				}
			}
			s.append("\t</Group>\n");
		}

		Iterator lineIt = lines.iterator();
		while (lineIt.hasNext()) {
			Bar line = (Bar) lineIt.next();
			s
					.append("\t<Line label=\"" + line.getLabel()
							+ "\" value=\"" + line.getValue() + "\"/>\n");
		}

		s.append("</MultiBarGraph>");

		return s.toString();
	}

}
