/*
 * Builds a color list of any requested length by cycling through a fixed table of sixteen base
 * colors, and can render that list as a grid of swatches. The static block fills the table once,
 * and each instance picks entries by index modulo sixteen. The main method draws a fifty-color
 * palette and writes it as a JPEG for a visual check.
 */
package com.evtetec.graph;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ColorPalette {
	private static Color[] base = null;
	
	static {
		base = new Color[16];
		base[ 0] = Color.red;
		base[ 1] = Color.cyan;
		base[ 2] = Color.yellow;
		base[ 3] = Color.magenta;
		base[ 4] = Color.green;
		base[ 5] = Color.orange;
		base[ 6] = Color.blue;
		base[ 7] = Color.pink;
		base[ 8] = new Color(255, 153, 0); // Orange #2
		base[ 9] = new Color(0, 204, 153); // Marine Blue
		base[10] = new Color(200, 207, 136); // Tan
		base[11] = new Color(153, 0, 204); // Purple
		base[12] = new Color(34, 115, 13);
		base[13] = new Color(153, 102, 0); // Orange #3
		base[14] = new Color(102, 153, 204); // Grey Blue
		base[15] = new Color(255, 0, 153);
	}
	
	private final int numColors;
	private final Color[] colors;
	
	public ColorPalette (int nColors) {
		super();
		this.numColors = nColors;
		colors = new Color[numColors];
		int numBaseColors = base.length;
		for (int c = 0; c < nColors; c++) {
			// Colors repeat past the table: with 50 colors, index 16 gets base[0], and index 49
			// gets base[1] because 49 % 16 = 1.
			colors[c] = base[c % numBaseColors];
		}
	}
	
	
	/** Writes a sample palette image for manual testing. */
	public static void main(String[] args) {
		String imageDir = "c:\\images";
		String imageFileName = "palette.jpg";
		try {
			ColorPalette cp = new ColorPalette(50);
			BufferedImage graphImage = cp.drawImage();
			File paletteFile = new File(imageDir, imageFileName);
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(paletteFile));
			JPEGImageEncoder jpgOut = JPEGCodec.createJPEGEncoder(out);
			jpgOut.encode(graphImage);
			out.flush();
			out.close();
		} catch (Exception e) {
			System.err.println("Error writing JPG(s) : " + e.getMessage());
		}
	}
	
	private BufferedImage drawImage() {

		final int numEachRow = 8;
		final int eachX=25;
		final int padX= 5;
		final int borderX=(numEachRow*(eachX+padX))+padX;
		final int eachY=20;
		final int padY= 5;
		// A partial last row adds one more row: 50 colors at 8 per row give 6 full rows plus a
		// remainder of 2, so the height is 6*25+5+25 = 180 and the width is 8*30+5 = 245.
		final int borderY=((numColors/numEachRow)*(eachY+padY))+padY+((numColors % numEachRow>0)?(eachY+padY):0);
		
		BufferedImage graphImage = new BufferedImage(borderX, borderY, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = graphImage.createGraphics();

		g.setColor(Color.black);
		g.fillRect(0, 0, borderX, borderY);
		g.setColor(Color.white);
		// A black fill followed by a white fill inset by one pixel leaves a one-pixel black frame.
		g.fillRect(1, 1, borderX - 2, borderY - 2);
		int x = padX;
		int y = padY;
		for (int i = 0; i < numColors; i++) {
			g.setColor(Color.black);
			g.fillRect(x, y, eachX, eachY);
			g.setColor(colors[i]);
			g.fillRect(x + 1, y + 1, eachX - 2, eachY - 2);
			x += eachX + padX;
			// After the eighth swatch in a row (i % 8 == 7), x returns to the left padding and y
			// moves down one row.
			if (i % numEachRow == (numEachRow-1)) {
				x = padX;
				y += eachY + padY;
			}
		}
		
		return graphImage;
	}
	/**
	 * Returns the colors.
	 * @return Color[]
	 */
	public Color[] getColors() {
		return colors;
	}

}
