/*
 * Manual round-trip check for each graph type. It builds sample line, multi-bar, pie and sequence
 * graphs, writes each as a JPEG and as XML from its toString(), then parses that XML back and
 * writes the parsed graph as a second JPEG for side-by-side comparison. Output files are named
 * after the graph's simple class name.
 */
package com.evtetec.graph;

import java.io.File;
import java.io.FileWriter;

public class GraphUnitTest {

	private static final File imageDir = new File("C:\\images\\");

	public static void main(String[] args) {
		testGraph(createLineGraph());
		testGraph(createMultiBarGraph());
		testGraph(createPieChart());
		testGraph(createSequenceDiagram());
	}

	/** 
	 * Creates a LineGraph that is used for testing purposes.
	 * @return
	 */
	public static LineGraph createLineGraph() {

		// An increment of 1 makes the x-axis counter advance by one per point, so tick labels read
		// 5, 10, 15 and 20.
		LineGraph lg = new LineGraph("Test Line Graph", "milliseconds", 1, "messages");
		double[] p1 =	{ 1001,
								  1002,
								  1003,
								  1004,
								  1005,
								  1006,
								  1007,
								  1008,
								  1009,
								  1001,
								  1009,
								  1008,
								  1007,
								  1006,
								  1005,
								  1004,
								  1003,
								  1002,
								  1001 };
		lg.addLine("Up and Down", p1);
		// This series has twenty points and the other two have nineteen, so maxPoints becomes 20.
		// At position 20 the shorter lines get 0.00 from getPoint, and LineGraph draws that value
		// at the minimum, 1001.
		double[] p2 =	{ 1003,
								  1006,
								  1001,
								  1007,
								  1003,
								  1009,
								  1002,
								  1007,
								  1003,
								  1004,
								  1007,
								  1001,
								  1003,
								  1005,
								  1009,
								  1002,
								  1002,
								  1005,
								  1006,
								  1031 };
		lg.addLine("Random", p2);
		double[] p3 =	{ 1009,
								  1009,
								  1008,
								  1007,
								  1006,
								  1005,
								  1004,
								  1003,
								  1002,
								  1001,
								  1002,
								  1003,
								  1004,
								  1005,
								  1006,
								  1007,
								  1008,
								  1009,
								  1001 };
		lg.addLine("Down and Up", p3);
		return lg;
	}

	/**
	 * Creates a MultiBarGraph that is used for testing purposes.
	 * @return
	 */
	public static MultiBarGraph createMultiBarGraph() {
		MultiBarGraph mbg = new MultiBarGraph();
		mbg.setHeadLabel("Test Bar Graph Numero Uno.");
		mbg.setUnits("UUNNIITTSS");
		// The same bar labels recur across groups, and each group holds a different set of labels,
		// so the graph gets uneven groups to draw.
		mbg.addBar("BarLabel1", 100.00, "Group1");
		mbg.addBar("BarLabel2", 200.00, "Group1");
		mbg.addBar("BarLabel3", 300.00, "Group1");
		mbg.addBar("BarLabel4", 400.00, "Group1");
		mbg.addBar("BarLabel1", 110.00, "Group2");
		mbg.addBar("BarLabel2", 20.00, "Group2");
		mbg.addBar("BarLabel3", 30.00, "Group2");
		mbg.addBar("BarLabel4", 100.00, "Group2");
		mbg.addBar("UniqueBarLabel", 8.00, "Group3");
		mbg.addBar("BarLabel1", 110.00, "Group4");
		mbg.addBar("BarLabel4", 20.00, "Group4");
		mbg.addLine("Projected Value", 320.00);
		return mbg;
	}

	/**
	 *Generates a random PieChart for testing purposes.
	 * @return
	 */
	public static PieChart createPieChart() {
		PieChart pc = new PieChart("My Time Sheet", "Hours");
		// Wedge values are random in [0, 20), so every run gives a different chart, and the XML
		// copy is compared only with that run's own image.
		for (int i = 0; i < 25; i++) {
			pc.addWedge("Task " + i, Math.random() * 20);
		}
		return pc;
	}

	/**
	 *  Generates a skeleton SequenceDiagram for testing purposes.
	 * @return
	 */
	public static SequenceDiagram createSequenceDiagram() {
		SequenceDiagram sd = new SequenceDiagram("Room Availability Sequence Diagram", "Milliseconds");

		// Every interval is an offset from the current time, so the diagram keeps the same shape
		// while its absolute times change from run to run.
		long now = System.currentTimeMillis();

		Actor a1 = new Actor("Domain Adapter", Actor.ADAPTER_TYPE);
		a1.addStartStop(now, now + 5000);
		// Only the root is set on the diagram; the other actors are reached through addChildActor
		// links: root, broker, then two adapters with one backend each.
		sd.setActor(a1);

		Actor a2 = new Actor("Functional Broker", Actor.BROKER_TYPE);
		a2.addStartStop(now + 150, now + 4500);
		a1.addChildActor(a2);

		Actor a3 = new Actor("CRS Adapter", Actor.ADAPTER_TYPE);
		a3.addStartStop(now + 900, now + 2800);
		a2.addChildActor(a3);

		Actor a4 = new Actor("CRS", Actor.BACKEND_TYPE);
		a4.addStartStop(now + 1500, now + 2000);
		a3.addChildActor(a4);

		Actor a5 = new Actor("Logibro Adapter", Actor.ADAPTER_TYPE);
		a5.addStartStop(now + 1050, now + 4000);
		a2.addChildActor(a5);

		Actor a6 = new Actor("Logibro", Actor.BACKEND_TYPE);
		a6.addStartStop(now + 1650, now + 3650);
		a5.addChildActor(a6);

		return sd;
	}

	/**
	 * Tests a Graph by writing it to disk and then reading it in from 
	 * its XML.
	 * @param graph
	 */
	public static void testGraph(Graph graph) {
		String name = graph.getClass().getName();
		int lastDot = name.lastIndexOf(".");
		// Strips the package: com.evtetec.graph.LineGraph becomes LineGraph, and a name with no
		// dot is used as is.
		name = (lastDot > 0 ? name.substring(lastDot + 1) : name);

		try {

			// save the original graph as .JPG and its XML
			graph.drawImage(imageDir, name + ".jpg");
			// The XML saved and parsed is the graph's toString output, so toString has to produce
			// what parseXML accepts.
			String xml = graph.toString();
			FileWriter out = new FileWriter(new File(imageDir, name + ".xml"));
			out.write(xml);
			out.flush();
			out.close();

			// re-read object from XML and save it as .JPG
			Graph g2 = Graph.parseXML(xml);
			g2.drawImage(imageDir, name + "_FromXML.jpg");
			System.out.println("Finished testing graph: " + name);
		} catch (Exception e) {
			// The error is reported and the method returns, so main goes on to the next graph.
			System.err.println("Error trying to test graph: " + name);
			e.printStackTrace();
		}
	}

}
