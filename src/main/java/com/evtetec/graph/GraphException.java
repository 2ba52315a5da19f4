/*
 * Unchecked exception for graph drawing and parsing that keeps an optional cause in its own field.
 * When a cause is present, both printStackTrace overloads print this exception's trace and then
 * the cause's trace between dashed separators; without one, they print the standard trace.
 */
package com.evtetec.graph;

import java.io.PrintStream;
import java.io.PrintWriter;

public class GraphException extends RuntimeException {
	private Throwable wrappedException = null;
	
	public GraphException() {
		super();
	}

	public GraphException(String message) {
		super(message);
	}

	public GraphException(String message, Throwable th) {
		// The cause is stored only in wrappedException and is not passed to the superclass, so
		// getCause() returns null; read it through getWrappedException().
		super(message);
		wrappedException = th;
	}

	/*
	 * @see Throwable#printStackTrace(PrintStream)
	 */
	public void printStackTrace(PrintStream out) {
		if (wrappedException == null) {
			super.printStackTrace(out);
		} else {
			out.println("Stack trace of top-level exception of type GraphException:");
			out.println("----");
			super.printStackTrace(out);
			out.println(
				"Stack trace of wrapped-exception of type "
				+ wrappedException.getClass()
				+ ": "
				+ wrappedException.toString());
			out.println("----");
			wrappedException.printStackTrace(out);
			out.println("----");
		}

	}

	/*
	 * @see Throwable#printStackTrace(PrintWriter)
	 */
	public void printStackTrace(PrintWriter out) {
		// This overload matches the PrintStream version line for line, so any change to the output
		// format must be made in both.
		if (wrappedException == null) {
			super.printStackTrace(out);
		} else {
			out.println("Stack trace of top-level exception of type GraphException:");
			out.println("----");
			super.printStackTrace(out);
			out.println(
				"Stack trace of wrapped-exception of type "
				+ wrappedException.getClass()
				+ ": "
				+ wrappedException.toString());
			out.println("----");
			wrappedException.printStackTrace(out);
			out.println("----");
		}

	}

	public Throwable getWrappedException() {
		return wrappedException;
	}

}
