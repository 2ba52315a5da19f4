/*
 * Stand-in for the old JDK's com.sun.image.codec.jpeg.JPEGCodec, which today's JDK no longer
 * ships. Only the member that the graph library calls is here; the encoding is handed on to
 * javax.imageio's JPEG writer (see JPEGImageEncoder).
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new JPEGImageEncoder(dest);
	}
}
