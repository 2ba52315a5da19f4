/*
 * Base for renderable graphs. Subclasses paint a BufferedImage in drawImage(), and the public
 * methods here encode that image as a JPEG to a stream or a file. parseXML goes the other way: it
 * feeds an XML string to a SAX content handler and returns the graph that handler built. Failures
 * at every step are wrapped in the unchecked GraphException.
 */
package com.evtetec.graph;

import com.evtetec.graph.xml.GraphContentHandler;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class forms the base class for graphs being rendered.
 */
public abstract class Graph {

	private static String SAX_IMPLEMENTATION = "org.apache.xerces.parsers.SAXParser";
	protected abstract BufferedImage drawImage();
	protected abstract String getLabel();
	
	/**
	 * File output also passes through here, so a subclass that overrides this method changes both
	 * the stream path and the file path.
	 */
	public void drawImage(OutputStream out) throws GraphException {
		drawJpegImage(out);		
	}

	/**
	 * Draws the image and writes it to the passed-in OutputStream
	 * as a .jpg file.
	 * @throws GraphException
	 */
	public void drawJpegImage(OutputStream out) throws GraphException {

		try {
			BufferedImage graphImage = drawImage();
			JPEGImageEncoder jpgOut = JPEGCodec.createJPEGEncoder(out);
			jpgOut.encode(graphImage);
			out.flush();
			// The stream is closed here, so callers cannot write anything more to it after the
			// image.
			out.close();
		} catch (Exception e) {
			GraphException ge = new GraphException("Error writing Graph to OutputStream: " + out, e);
			throw ge;
		}
	}
	
	public void drawImage(File imageDir, String imageFileName) throws GraphException {

		BufferedOutputStream graphOut = null;
		try {
			File graphJpg = new File(imageDir, imageFileName);
			graphOut = new BufferedOutputStream(new FileOutputStream(graphJpg));
			drawImage(graphOut);
		} catch (GraphException ge) {
			throw ge;
		} catch (Exception e) {
			GraphException ge = new GraphException("Error writing graph to file: " + imageFileName, e);
			throw ge;
		} finally {
			// Any exception from this close is swallowed, so it cannot replace an exception
			// already on its way out of the try block.
			try {
				if (graphOut != null) graphOut.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Parses the XML string into a single Graph object.
	 * @param xmlString
	 * @return
	 */
	public static Graph parseXML(String xmlString) throws GraphException {
		try {
			GraphContentHandler gch = new GraphContentHandler();
			StringReader xmlReader = new StringReader(xmlString);
			InputSource xmlIn = new InputSource(xmlReader);
			// The reader is created by class name, so that parser must be on the classpath;
			// otherwise the call fails with a GraphException.
			XMLReader myReader = XMLReaderFactory.createXMLReader(SAX_IMPLEMENTATION);
			// do not resolve external entities or DTDs
			myReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			myReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			myReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			myReader.setContentHandler(gch);
			myReader.parse(xmlIn);
			return gch.getGraph();
		} catch (Exception e) {
			// The whole input string goes into the message, so large documents produce long
			// messages.
			throw new GraphException("Error trying to parse input XML: [" + xmlString + "]", e);
		}
	}

}
