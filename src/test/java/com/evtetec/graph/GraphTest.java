/*
 * Tests the graph classes on the graphs that GraphUnitTest builds. Each kind must draw to a file
 * and to a stream at its computed size and read back from its own XML unchanged. Drawing must keep
 * a long label whole, and a negative minimum must keep points inside the plot. Malformed XML must
 * give a GraphException that wraps the cause, and the two main methods must write their image, XML
 * and palette files.
 */
package com.evtetec.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphTest {

	/**
	 * TemporaryFolder gives each test fresh folders and deletes them after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Draws to a file and to a stream; both read back at the size that the layout computes. */
	private void assertDrawn(Graph graph, int width, int height) throws Exception {
		File dir = tmp.newFolder();
		// Both outputs are read back and measured, so a size change in either writer fails here.
		graph.drawImage(dir, "graph.jpg");
		BufferedImage fromFile = ImageIO.read(new File(dir, "graph.jpg"));
		assertEquals(width, fromFile.getWidth());
		assertEquals(height, fromFile.getHeight());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		graph.drawImage(out);
		BufferedImage fromStream = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(width, fromStream.getWidth());
		assertEquals(height, fromStream.getHeight());
	}

	@Test
	public void drawsEachKindToJpeg() throws Exception {
		// 20 points: 120+20*10 wide, 290 plus 12 per line high
		assertDrawn(GraphUnitTest.createLineGraph(), 320, 326);
		// 4 groups of 5 bars and a 15-letter line label: 120+(12*5+30)*4+30+9*15 wide, 270+5*12 high
		assertDrawn(GraphUnitTest.createMultiBarGraph(), 645, 330);
		// 25 wedges: 380+25*12 high
		assertDrawn(GraphUnitTest.createPieChart(), 380, 680);
		// 6 actors: 6*130+70 wide, 20+20+25*8+200+20 high
		assertDrawn(GraphUnitTest.createSequenceDiagram(), 850, 460);
	}

	private void assertRoundTrip(Graph graph) {
		String xml = graph.toString();
		// Writing the parsed graph back must give the very same XML, so an attribute that toString
		// writes but the handlers ignore fails this check.
		Graph parsed = Graph.parseXML(xml);
		assertEquals(graph.getClass(), parsed.getClass());
		assertEquals(xml, parsed.toString());
	}

	@Test
	public void parseXmlGivesBackEachKind() {
		assertRoundTrip(GraphUnitTest.createLineGraph());
		assertRoundTrip(GraphUnitTest.createMultiBarGraph());
		assertRoundTrip(GraphUnitTest.createPieChart());
		SequenceDiagram sd = GraphUnitTest.createSequenceDiagram();
		// The diagram's StartStop elements are indented four tabs deep, so the round trip below
		// also covers their nested parse.
		assertTrue(sd.toString().contains("\t\t\t\t<StartStop"));
		assertRoundTrip(sd);
	}

	@Test
	public void drawingKeepsALongLabelWhole() {
		String label = "A very long label that is wrapped over several lines when the chart is drawn to an image";
		PieChart pc = new PieChart(label, "Hours");
		pc.addWedge("Task", 5);
		// Each graph is drawn before its label is checked, so a layout step that wrapped or cut
		// the stored label would show in toString or getLabel.
		pc.drawImage(new ByteArrayOutputStream());
		assertTrue(pc.toString().startsWith("<PieChart label=\"" + label + "\""));

		SequenceDiagram sd = GraphUnitTest.createSequenceDiagram();
		sd.setLabel(label + label);
		sd.drawImage(new ByteArrayOutputStream());
		assertTrue(sd.toString().startsWith("<SequenceDiagram label=\"" + label + label + "\""));

		MultiBarGraph mbg = GraphUnitTest.createMultiBarGraph();
		mbg.setHeadLabel(label + label + label);
		mbg.drawImage(new ByteArrayOutputStream());
		// setHeadLabel is read back through getLabel, so both must keep referring to the same
		// label.
		assertEquals(label + label + label, mbg.getLabel());
	}

	@Test
	public void negativeMinimumRoundsDownSoPointsStayInTheGraph() {
		// -15 rounds down to -20; rounded toward zero (-10) it would plot 25 px below the graph
		LineGraph lg = new LineGraph("L", "u", 1, "");
		lg.addLine("line", new double[] {-15, 25, 25});
		BufferedImage image = lg.drawImage();
		// the graph is 200 px high from y 45; the legend starts at 275
		for (int y = 265; y < 275; y++) {
			// A -15 point plotted against a -10 minimum would land at y 270, inside rows 265 to
			// 274; every pixel there must stay opaque white, 0xffffffff.
			for (int x = 80; x < image.getWidth() - 2; x++) {
				assertEquals("pixel " + x + "," + y, 0xffffffff, image.getRGB(x, y));
			}
		}
	}

	@Test
	public void malformedXmlGivesGraphException() {
		try {
			// The Wedge tag is cut off mid-element, so the SAX parser fails and parseXML must wrap
			// that error.
			Graph.parseXML("<PieChart label=\"x\" units=\"y\"><Wedge");
			fail("malformed XML was parsed");
		} catch (GraphException ge) {
			assertTrue(ge.getWrappedException() != null);
		}
	}

	@Test
	public void mainsWriteTheirFiles() throws Exception {
		File imageDir = new File("C:\\images\\");
		File paletteDir = new File("c:\\images");
		imageDir.mkdirs();
		paletteDir.mkdirs();
		String[] kinds = {"LineGraph", "MultiBarGraph", "PieChart", "SequenceDiagram"};
		// The _FromXML and palette images are deleted first, so their checks prove this run wrote
		// them; the plain .jpg and .xml files are not deleted.
		for (int i = 0; i < kinds.length; i++) {
			new File(imageDir, kinds[i] + "_FromXML.jpg").delete();
		}
		new File(paletteDir, "palette.jpg").delete();

		GraphUnitTest.main(new String[0]);
		ColorPalette.main(new String[0]);

		for (int i = 0; i < kinds.length; i++) {
			assertTrue(ImageIO.read(new File(imageDir, kinds[i] + ".jpg")) != null);
			assertTrue(new File(imageDir, kinds[i] + ".xml").length() > 0);
			assertTrue(ImageIO.read(new File(imageDir, kinds[i] + "_FromXML.jpg")) != null);
		}
		// 50 cells of 25x20 in rows of eight, 5 px apart: seven rows, the last with two cells
		BufferedImage palette = ImageIO.read(new File(paletteDir, "palette.jpg"));
		// Width is 5 + 8 * 30 = 245 and height is 5 + 7 * 25 = 180, one 5 px margin plus eight
		// columns and seven rows of cell and gap.
		assertEquals(245, palette.getWidth());
		assertEquals(180, palette.getHeight());
		// Cell n, counted from 1, sits in row (n-1)/8 and column (n-1)%8, at x 5 + 30 * column and
		// y 5 + 25 * row. Cell 50 is row 6, column 1, so these points are the centre of cell 50
		// and of the empty place after it.
		int cell50 = palette.getRGB(5 + 30 + 12, 5 + 6 * 25 + 10);
		int afterLast = palette.getRGB(5 + 60 + 12, 5 + 6 * 25 + 10);
		// The shifts take red from bits 16 to 23, green from 8 to 15 and blue from 0 to 7. The
		// loose thresholds allow for JPEG's lossy colours.
		assertTrue("50th cell is cyan", (cell50 >> 16 & 0xff) < 60 && (cell50 & 0xff) > 200);
		assertTrue("no 51st cell", (afterLast >> 16 & 0xff) > 200 && (afterLast & 0xff) > 200 && (afterLast >> 8 & 0xff) > 200);
	}
}
