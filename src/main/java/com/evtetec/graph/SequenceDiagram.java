/*
 * Renders a tree of actors as a sequence diagram image with a timed legend, and can also write the
 * tree out as nested tags. setActor supplies the root; drawImage first calls countActors, which
 * flattens the tree depth-first into actorList. findExtremes and the per-actor drawing loop then
 * read that list, so the flattening must happen first. Each actor gets an icon and a lifeline in
 * the top row, a right-pointing red arrow from its parent's lifeline at each start time and a
 * left-pointing one back at each stop time, and one legend row of start, end, wait and elapsed
 * times.
 */
package com.evtetec.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SequenceDiagram extends Graph {

    /**
     * Height in pixels of the time axis area; the five gridlines divide it into quarters 50px
     * apart.
     */
    private static final int DIAGRAM_HEIGHT = 200;
    private static final int LABEL_HEIGHT = 15;
    private static final int UNITS_SPACING = 50;
    /**
     * Each actor column is ACTOR_WIDTH plus ACTOR_SPACING = 130px wide.
     */
    private static final int ACTOR_WIDTH = 120;
    private static final int ACTOR_HEIGHT = 20;
    private static final int ACTOR_SPACING = 10;
    private static final int ICON_WIDTH = 20;
    private static final int ICON_SPACING = 5;
    private static final boolean DRAW_LEGEND = true;

    private String label = null;
    private String units = null;
    /**
     * Root of the actor tree. countActors and toString both start from it, so it must be set
     * before either runs.
     */
    private Actor actor = null;
    /**
     * Flattened copy of the tree, rebuilt on every countActors call, in which each parent precedes
     * its children.
     */
    private List actorList = null;

    public SequenceDiagram() {
    }

    public SequenceDiagram(String label, String units) {
        this.label = label;
        this.units = units;
    }

    /**
     * Lays out and paints the whole diagram. label, units and the root actor must be set, because
     * their values are dereferenced directly.
     */
    protected BufferedImage drawImage() {
        // wrap the title locally so the diagram's label stays intact
        String label = this.label;
        Color backColor = Color.white;
        Color fontColor = Color.black;
        Color outlineColor = new Color(192,192,192);

        Font comic = new Font("Sans-serif", Font.BOLD, 12);
        Font smComic = new Font("Sans-serif", Font.PLAIN, 9);
        int eachLetter = comic.getSize() - 1;
        int eachSmallLetter = smComic.getSize() - 1;

        // Must run before findExtremes below, because it refills actorList.
        int numActors = countActors();
        int graphWidth = numActors * (ACTOR_WIDTH + ACTOR_SPACING);
        int graphHeight = DIAGRAM_HEIGHT;
        int labX = 20;
        int labY = 20;

        // The width reserves at least five columns so the legend's five columns fit; for example,
        // 3 actors give borderX = 5*130+50+20 = 720.
        int numActorSpaces = (numActors >= 5) ? numActors : 5;
        int borderX = (numActorSpaces * (ACTOR_WIDTH + ACTOR_SPACING) + UNITS_SPACING) + 20;
        // Approximate characters per title line at 11px each: (720-20)/11 + 10 = 73 for that
        // width.
        int numLetters = ((borderX - labX) / eachLetter) + 10;
        // Extra height for wrapped title lines, one 15px row per full numLetters chunk; a
        // 150-character title with numLetters 73 reserves 2 rows.
        int labelSpacing = (label.length() / numLetters) * LABEL_HEIGHT;
        // One 25px legend row per actor plus two further rows.
        int legendHeight = (ACTOR_HEIGHT + 5) * (numActors + 2);
        int borderY = (labelSpacing + labY + ACTOR_HEIGHT + legendHeight + graphHeight) + 20;

        int legendX = 10;
        // Top of the icon row; the graph area starts one actor height below it.
        int legendY = labelSpacing + labY + ACTOR_HEIGHT - ACTOR_SPACING;
        int graphTop = legendY + ACTOR_HEIGHT;
        int graphLeft = 50;
        BufferedImage image = new BufferedImage(borderX, borderY, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.black);
        // A black fill followed by a white fill inset by 2px leaves a 2px black border.
        g.fillRect(0, 0, borderX, borderY);
        g.setColor(backColor);
        g.fillRect(2, 2, borderX - 4, borderY - 4);

        //write title
        g.setFont(comic);
        g.setColor(fontColor);
        // Each pass emits one line and advances labY by 15px. Because the split is at a space at
        // or after numLetters, a line can run longer than numLetters.
        while ((label.length() * eachLetter) + labX > borderX) {
            //find the index of the first space at or after numLetters
            int splitIndex = label.indexOf(" ", numLetters);
            if (splitIndex < 0) {
                g.drawString(label, labX, labY);
                break;
            } else {
                g.drawString(label.substring(0, splitIndex), labX, labY);
                labY += LABEL_HEIGHT;
                label = label.substring(splitIndex + 1);
            }
        }
        g.drawString(label, labX, labY);

        //write units 1 character per line
        int eachNumber = 12;
        char[] u = units.toUpperCase().toCharArray();
        //center units vertically
        int unitY = graphTop + ((graphHeight - (eachNumber * u.length)) / 2);
        g.setFont(smComic);
        for (int i = 0; i < u.length; i++) {
            g.drawString("" + u[i], legendX, unitY);
            unitY += eachNumber;
        }

        //graph outline
        StartStop extreme = findExtremes();
        // Each label is truncated on its own, so a span of 10 labels the gridlines 0, 2, 5, 7, 10
        // while the lines stay 50px apart.
        int totalTime = new Long(extreme.getStop() - extreme.getStart()).intValue();
        g.setColor(outlineColor);
        g.drawRect(graphLeft, graphTop, graphWidth, graphHeight);
        g.setFont(smComic);
        for (int i = 0; i < 5; i++) {
            //draw time label
            String numStr = "" + (i * (long) totalTime / 4);
            // Right-aligns the number against the axis at roughly 6px per digit.
            int numPad = 6 * numStr.length();
            //draw text
            g.setColor(fontColor);
            g.drawString(numStr, graphLeft - numPad, graphTop + i * (graphHeight / 4));
            //draw div lines
            g.setColor(outlineColor);
            g.drawLine(graphLeft, graphTop + i * (graphHeight / 4), graphLeft + graphWidth, graphTop + i * (graphHeight / 4));
        }

        //legend position
        int legendTop = graphTop + graphHeight + ACTOR_HEIGHT;
        //actor column
        int legendLeft = graphLeft + 5;
        //start column
        int startTimeX = graphLeft + ACTOR_WIDTH + 15;
        //end column
        int endTimeX = startTimeX + ACTOR_WIDTH + ACTOR_SPACING;
        //wait time column
        int waitTimeX = endTimeX + ACTOR_WIDTH + ACTOR_SPACING;
        //elapsed time column
        int elapsedTimeX = waitTimeX + ACTOR_WIDTH + ACTOR_SPACING;

        //legend labels
        g.setColor(fontColor);
        g.setFont(comic);
        g.drawString("Component:", legendLeft, legendTop + ACTOR_HEIGHT);
        g.drawString("Start Time:", startTimeX, legendTop + ACTOR_HEIGHT);
        g.drawString("End Time:", endTimeX, legendTop + ACTOR_HEIGHT);
        g.drawString("Wait Time:", waitTimeX, legendTop + ACTOR_HEIGHT);
        g.drawString("Elapsed Time:", elapsedTimeX, legendTop + ACTOR_HEIGHT);

        //legend lines
        g.setColor(Color.black);
        // Each nested rectangle starts at graphLeft and widens to one column's right edge, which
        // draws the column dividers. The height covers a header row plus one 25px row per actor.
        // With graphLeft 50, the text columns sit at x 55, 185, 315, 445 and 575.
        g.drawRect(graphLeft, legendTop + 5, (startTimeX - graphLeft) - 5, (ACTOR_HEIGHT + 5) * (numActors + 1));
        g.drawRect(graphLeft, legendTop + 5, (startTimeX - graphLeft) + 5 + ACTOR_WIDTH, (ACTOR_HEIGHT + 5) * (numActors + 1));
        g.drawRect(graphLeft, legendTop + 5, (endTimeX - graphLeft) + 5 + ACTOR_WIDTH, (ACTOR_HEIGHT + 5) * (numActors + 1));
        g.drawRect(graphLeft, legendTop + 5, (waitTimeX - graphLeft) + 5 + ACTOR_WIDTH, (ACTOR_HEIGHT + 5) * (numActors + 1));
        g.drawRect(graphLeft, legendTop + 5, (elapsedTimeX - graphLeft) + 5 + ACTOR_WIDTH, (ACTOR_HEIGHT + 5) * (numActors + 1));

        // Maps each drawn actor's id to its lifeline x, so a child can start its arrows at the
        // parent's lifeline.
        HashMap idMap = new HashMap();
        g.setFont(smComic);
        int arrowWidth = 5;
        int actorX = graphLeft + 5;
        // Icons go in the top row at the original legendY; legendY is then reused as the y of the
        // next legend row.
        int actorY = legendY;
        legendY = legendTop + ACTOR_HEIGHT + ACTOR_SPACING;
        //for each actor
        for (int i = 0; i < actorList.size(); i++) {
            Actor a = (Actor) actorList.get(i);
            g.setFont(smComic);

            //draw icon/name
            drawActorIcon(g, actorX, actorY, a);

            //draw generation line
            int actorOutLineX = actorX - arrowWidth;
            // Lifeline centre; for example, the first actor, at x 55, gets 115.
            int actorLineX = actorX + ACTOR_WIDTH / 2;
            idMap.put(a.getId(), new Integer(actorLineX));
            g.setColor(outlineColor);
            // The grey vertical line is drawn 5px left of the actor's column, not at its lifeline
            // centre.
            g.drawLine(actorOutLineX, graphTop, actorOutLineX, graphTop + graphHeight);

            //for each computed start stop
            List ssList = a.getStartStops();
            for (int s = 0; s < ssList.size(); s++) {
                //draw start stop arrows
                StartStop ss = (StartStop) ssList.get(s);
                //get start stop relative to start of graph
                long relStart = ss.getStart() - extreme.getStart();
                long relStop = ss.getStop() - extreme.getStart();

                //get parent
                String parentId = a.getParentId();
                // The parent's entry is already in idMap because the depth-first order processes
                // the parent first. The root has no parent and starts from the graph's left edge.
                int lastActorLineX = (parentId == null) ? graphLeft : ((Integer) idMap.get(parentId)).intValue();

                //fix length
                int lineWidth = actorLineX - lastActorLineX - 2 - arrowWidth;

                //relative start
                double startPercent = new Long(relStart).doubleValue() / new Integer(totalTime).doubleValue();
                // Scales into the 200px graph: relStart 25 of a totalTime of 100 gives 0.25*200 =
                // 50px below graphTop.
                int startY = new Double(startPercent * graphHeight).intValue() + graphTop;
                g.setColor(Color.red);
                g.fillRect(lastActorLineX + 1, startY, lineWidth, 2);
                // Right-pointing arrowhead whose tip sits just left of the actor's lifeline.
                int[] arrowX1 = {actorLineX - 1, actorLineX - arrowWidth - 1, actorLineX - arrowWidth - 1};
                int[] arrowY1 = {startY, startY + 4, startY - 4};
                g.fillPolygon(arrowX1, arrowY1, 3);
                //relative stop
                double stopPercent = new Long(relStop).doubleValue() / new Integer(totalTime).doubleValue();
                int stopY = new Double(stopPercent * graphHeight).intValue() + graphTop;
                // The return bar is shifted right by the arrowhead width, so its left-pointing
                // head, with its tip at the parent's lifeline, sits before the bar.
                g.fillRect(lastActorLineX + arrowWidth + 1, stopY, lineWidth, 2);
                int[] arrowX2 = {lastActorLineX + 1, lastActorLineX + arrowWidth + 1, lastActorLineX + arrowWidth + 1};
                int[] arrowY2 = {stopY, stopY + 4, stopY - 4};
                g.fillPolygon(arrowX2, arrowY2, 3);

                //activity box
                g.setColor(Color.black);
                // Activity bar on the lifeline from start to stop; the +2 makes it reach the
                // bottom of the 2px stop bar.
                g.fillRect(actorLineX - 1, startY, 3, stopY - startY + 2);

                //write difference label on the right
                //find the middle of the start/stop box
                int middle = startY + ((stopY - startY) / 2);
                // Duration in raw time units, drawn right of the lifeline and vertically centred
                // on the bar.
                String time = (relStop - relStart) + " " + units;
                g.drawString(time, actorLineX + 5, middle + 4);
            }

            //next actor
            actorX += ACTOR_WIDTH + ACTOR_SPACING;

            //legend stuff

            g.setFont(smComic);
            drawActorIcon(g, legendLeft, legendY, a);

            //get some info for selected actor
            StartStop actorSS = findExtremes(a);
            //get some info for child actors
            StartStop childSS = findExtremes(a.getChildren());
            int textTop = legendY + 12;

            g.setColor(fontColor);
            g.setFont(smComic);
            //start time
            long startTime = actorSS.getStart() - extreme.getStart();
            String sTime = startTime + " " + units;
            g.drawString(sTime, startTimeX, textTop);
            //end time
            long endTime = actorSS.getStop() - extreme.getStart();
            String eTime = endTime + " " + units;
            g.drawString(eTime, endTimeX, textTop);
            //wait time
            long waitTime = childSS.getStop() - childSS.getStart();
            String wTime = waitTime + " " + units;
            g.drawString(wTime, waitTimeX, textTop);
            //elapsed time
            long elapsedTime = (childSS.getStart() - actorSS.getStart()) + (actorSS.getStop() - childSS.getStop());
            String xTime = elapsedTime + " " + units;
            g.drawString(xTime, elapsedTimeX, textTop);

            // Moves down to the next 25px legend row.
            legendY += ACTOR_HEIGHT + 5;

        }
        return image;
    }

    /**
     * Draws a 20px icon chosen by type (adapter plug, back end face, broker gear) and a name block coloured green,
     * red or blue. boxColor is set only for those three types.
     */
    private void drawActorIcon(Graphics2D g, int actorX, int actorY, Actor a) {
        //draw fabulous icon
        Color boxColor = null;
        if (a.getType() == Actor.ADAPTER_TYPE) {
            boxColor = Color.green;
            //draw power cord
            int middle = (ACTOR_WIDTH / 11) + actorX;
            int prongHeight = 4;
            g.setColor(Color.yellow);
            g.fillRect(middle - 5, actorY, 4, prongHeight);
            g.fillRect(middle + 1, actorY, 4, prongHeight);
            g.setColor(Color.black);
            g.drawRect(middle - 5, actorY, 4, prongHeight);
            g.drawRect(middle + 1, actorY, 4, prongHeight);
            // (20-4-2)*2/3 = 28/3 = 9px plug body; cordTop lands 14px down and the cord fills the
            // remaining 5px.
            int plugHeight = ((ACTOR_HEIGHT - prongHeight - 2) * 2) / 3;
            int cordTop = actorY + prongHeight + plugHeight + 1;
            int cordHeight = ACTOR_HEIGHT + actorY - cordTop - 1;
            //paint gradient shade
            GradientPaint plugFade = new GradientPaint(actorX, actorY, Color.lightGray,
                  ICON_WIDTH + actorX, actorY, Color.darkGray);
            g.setPaint(plugFade);
            g.fillRoundRect(actorX + 4, actorY + prongHeight + 1, 12, plugHeight, 3, 3);
            g.fillRect(middle - 2, cordTop, 4, cordHeight);
            //outline
            g.setColor(Color.black);
            g.drawRoundRect(actorX + 4, actorY + prongHeight + 1, 12, plugHeight, 3, 3);
            g.drawRect(middle - 2, cordTop, 4, cordHeight);
        } else if (a.getType() == Actor.BACKEND_TYPE) {
            boxColor = Color.red;
            //draw simple face
            int middle = (ACTOR_WIDTH / 11) + actorX;
            g.setColor(Color.lightGray);
            g.fillRoundRect(actorX + 1, actorY + 1, ICON_WIDTH - 2, ACTOR_HEIGHT - 4, 4, 4);
            g.setColor(Color.black);
            g.drawRoundRect(actorX + 1, actorY + 1, ICON_WIDTH - 2, ACTOR_HEIGHT - 4, 4, 4);
            g.fillRect(middle - 5, actorY + 3, 3, 6);
            g.fillRect(middle + 3, actorY + 3, 3, 6);
            g.fillOval(middle - 2, (actorY + ACTOR_HEIGHT) - 10, 5, 5);
        } else if (a.getType() == Actor.BROKER_TYPE) {
            boxColor = Color.blue;
            //draw ooga gear
            int range = 40;
            int degree = 20;
            int gearWidth = ICON_WIDTH;
            int gearHeight = ACTOR_HEIGHT;
            //paint gradient shade
            GradientPaint gearFade = new GradientPaint(actorX, actorY, Color.lightGray,
                  (ICON_WIDTH / 2) + actorX, (ACTOR_HEIGHT / 2) - 2 + actorY, Color.darkGray, true);
            g.setPaint(gearFade);
            // A 20° arc every 40° draws nine teeth; the filled oval then joins them into a rim and
            // the white oval cuts out the hub.
            for (int i = 0; i < 360; i += range) {
                g.fillArc(actorX, actorY, gearWidth, gearHeight, i, degree);
            }
            g.fillOval(actorX + 2, actorY + 2, gearWidth - 4, gearHeight - 4);
            g.setColor(Color.white);
            g.fillOval(actorX + 6, actorY + 6, gearWidth - 12, gearHeight - 12);
        }

        //color code actor name block
        int nameX = actorX + ICON_SPACING + ICON_WIDTH;
        int nameWidth = 95;
        //draw box
        g.setColor(Color.black);
        g.fillRect(nameX, actorY, nameWidth, ACTOR_HEIGHT - 2);
        //fill in color
        GradientPaint nameFade = new GradientPaint(nameX, actorY, boxColor.darker().darker(),
              nameX + nameWidth, ACTOR_HEIGHT - 2 + actorY, boxColor);
        g.setPaint(nameFade);
        g.fillRect(nameX + 1, actorY + 1, nameWidth - 2, ACTOR_HEIGHT - 4);

        //actor name
        g.setColor(Color.white);
        int nameIntoColumn = 2;
        // The text starts 2px inside the block, with its baseline 12px below the block top.
        g.drawString(a.getName(), ICON_WIDTH + ICON_SPACING + actorX + nameIntoColumn,
              actorY + (ACTOR_HEIGHT - 8));
    }

    protected String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Rebuilds actorList from the root, adding each actor before its children, and returns the
     * total; each call discards the previous list.
     */
    public int countActors() {
        actorList = new ArrayList();
        actorList.add(actor);
        addChildrenToList(actor);
        return actorList.size();
    }

    /**
     * Recursion adds a child and then its whole subtree before moving to the next sibling.
     */
    private void addChildrenToList(Actor a) {
        List children = a.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Actor child = (Actor) children.get(i);
            actorList.add(child);
            addChildrenToList(child);
        }
    }

    private StartStop findExtremes() {
        return findExtremes(actorList);
    }

    /**
     * Returns the earliest start and the latest stop over all start/stop pairs of the listed
     * actors. An empty list, or actors with no pairs, yield (0,0).
     */
    private StartStop findExtremes(List list) {
        long start = Long.MAX_VALUE;
        long stop = Long.MIN_VALUE;
        for (int i = 0; i < list.size(); i++) {
            Actor a = (Actor) list.get(i);
            List ssList = a.getStartStops();
            for (int s = 0; s < ssList.size(); s++) {
                StartStop ss = (StartStop) ssList.get(s);
                start = (ss.getStart() < start) ? ss.getStart() : start;
                stop = (ss.getStop() > stop) ? ss.getStop() : stop;
            }
        }
        if (start == Long.MAX_VALUE || stop == Long.MIN_VALUE) {
            start = 0L;
            stop = 0L;
        }
        return new StartStop(start, stop);
    }

    /**
     * Wraps a single actor so the list version measures only its own pairs.
     */
    private StartStop findExtremes(Actor a) {
        ArrayList list = new ArrayList();
        list.add(a);
        return findExtremes(list);
    }

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    /**
     * Case-insensitive; anything other than Adapter or Broker, including unrecognised text, maps
     * to the back end type.
     */
    public static int parseActorType(String type) {
        if (type.equalsIgnoreCase("Adapter")) {
            return Actor.ADAPTER_TYPE;
        } else if (type.equalsIgnoreCase("Broker")) {
            return Actor.BROKER_TYPE;
        } else {
            return Actor.BACKEND_TYPE;
        }
    }

    /**
     * Inverse of parseActorType; any other int prints as BackEnd, so parsing any output gives back
     * the matching type.
     */
    public static String printActorType(int type) {
        if (type == Actor.ADAPTER_TYPE) {
            return "Adapter";
        } else if (type == Actor.BROKER_TYPE) {
            return "Broker";
        } else {
            return "BackEnd";
        }
    }

    /**
     * Writes a SequenceDiagram wrapper around the root Actor. Label and units are inserted exactly
     * as given.
     */
    public String toString() {
        StringBuffer s = new StringBuffer("<SequenceDiagram label=\"")
              .append(label)
              .append("\" units=\"")
              .append(units)
              .append("\">\n");
        s.append(toString(actor, "\t"));
        s.append("</SequenceDiagram>");
        return s.toString();
    }

    /**
     * Each Actor lists its StartStop elements first and then its children, with each level
     * indented one tab deeper.
     */
    private String toString(Actor a, String tab) {
        StringBuffer s = new StringBuffer(tab
              + "<Actor name=\""
              + a.getName()
              + "\" type=\""
              + printActorType(a.getType())
              + "\">\n");
        String nextTab = tab + "\t";
        Iterator ssIt = a.getStartStops().iterator();
        while (ssIt.hasNext()) {
            StartStop ss = (StartStop) ssIt.next();
            s.append(nextTab
                  + "<StartStop start=\""
                  + ss.getStart()
                  + "\" stop=\""
                  + ss.getStop()
                  + "\"/>\n");
        }
        Iterator childIt = a.getChildren().iterator();
        while (childIt.hasNext()) {
            Actor child = (Actor) childIt.next();
            s.append(toString(child, nextTab));
        }
        s.append(tab + "</Actor>\n");
        return s.toString();
    }
}
