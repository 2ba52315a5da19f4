package com.evtetec.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PrintStack {

	/**
	 * The stack trace of th as text, as printStackTrace writes it.
	 */
	public static String getTraceString(Throwable th) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		th.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
