/*
 * Runs CurrentWorkingDirectory.main with System.out captured and checks that both its user.dir
 * line and its canonical path line show the working directory of this JVM.
 */
package edu.norvafen.cs.java.finalproject;

import static org.junit.Assert.assertTrue;

import edu.norvafen.cs.java.finalproject.tronscan.examples.CurrentWorkingDirectory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CurrentWorkingDirectoryTest {

	@Test
	public void printsTheWorkingDirectory() {
		PrintStream prsOut = System.out;
		ByteArrayOutputStream bosOut = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bosOut, true));
		try {
			CurrentWorkingDirectory.main(new String[0]);
		} finally {
			// Restored in finally so a throwing main cannot leave later tests printing into the
			// buffer.
			System.setOut(prsOut);
		}
		String strOut = bosOut.toString();
		assertTrue(strOut, strOut.contains("System.getProperty(\"user.dir\"): " + System.getProperty("user.dir")));
		assertTrue(strOut, strOut.contains("canonical path: " + System.getProperty("user.dir")));
	}
}
