/*
 * Stand-in for the old JDK's com.sun.image.codec.jpeg.JPEGImageEncoder, which today's JDK no
 * longer ships. encode writes the image to the stream through javax.imageio's JPEG writer; the
 * stream is left open for the caller to flush and close.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {

	private OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	public void encode(BufferedImage image) throws IOException {
		if (!ImageIO.write(image, "jpeg", out)) {
			throw new IOException("No JPEG writer available");
		}
	}
}
