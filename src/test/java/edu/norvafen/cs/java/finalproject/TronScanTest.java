/*
 * Drives the TronScan main window through its buttons, reached by reflection on private fields,
 * and checks the printed output, the image held in bufImg and the selected tab. Each test builds
 * and shows the window on the event thread, then redirects System.out so only output from the
 * clicks is caught; afterwards the stream is restored and the frame disposed. One test copies the
 * compiled classes into a folder whose name has a space and "bin" and loads TronScan from there.
 */
package edu.norvafen.cs.java.finalproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import edu.norvafen.cs.java.finalproject.tronscan.TronScan;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the main window, clicked as a user would. These tests sit outside the tronscan
 * package on purpose: TronScan finds its images through getResource("./"), which would return a
 * tronscan folder under test-classes if one existed there.
 */
public class TronScanTest {
	@Rule
	public TemporaryFolder tmf = new TemporaryFolder();

	private TronScan ts;
	private PrintStream prsOut = System.out;
	private ByteArrayOutputStream bosOut = new ByteArrayOutputStream();

	@Before
	public void build() throws Exception {
		// as main() builds the window
		EventQueue.invokeAndWait(() -> {
			ts = new TronScan();
			((JFrame) get("frm")).setVisible(true);
		});
		// Redirecting only after the window is built keeps anything printed during construction
		// out of bosOut, so the line counts below see only the click's output.
		System.setOut(new PrintStream(bosOut, true));
	}

	@After
	public void close() throws Exception {
		System.setOut(prsOut);
		EventQueue.invokeAndWait(() -> ((JFrame) get("frm")).dispose());
	}

	private Object get(String strField) {
		return get(ts, strField);
	}

	/**
	 * Reads a private field by name from any object, so it also works on a TronScan loaded by
	 * another class loader; a missing field fails the test as an AssertionError.
	 */
	private static Object get(Object objTron, String strField) {
		try {
			Field fld = objTron.getClass().getDeclaredField(strField);
			fld.setAccessible(true);
			return fld.get(objTron);
		} catch (ReflectiveOperationException exp) {
			throw new AssertionError(exp);
		}
	}

	private void click(String strButton) throws Exception {
		// doClick fires the button's listeners at once on the event thread, so their results are
		// in place when invokeAndWait returns.
		EventQueue.invokeAndWait(() -> ((AbstractButton) get(strButton)).doClick());
	}

	private int selectedTab() {
		return ((JTabbedPane) get("tbp")).getSelectedIndex();
	}

	/**
	 * Takes a TYPE_INT_RGB copy so the before image survives if the button draws into the same
	 * BufferedImage object.
	 */
	private BufferedImage copy(BufferedImage buf) {
		BufferedImage bufRet = new BufferedImage(buf.getWidth(), buf.getHeight(), BufferedImage.TYPE_INT_RGB);
		bufRet.getGraphics().drawImage(buf, 0, 0, null);
		return bufRet;
	}

	@Test
	public void findAnswersReadsTheMarksOfTheSheet() throws Exception {
		// the marks filled in on imgs/scan2.jpg
		HashMap<Integer, String> hmpMarks = new HashMap<Integer, String>();
		// Each entry is a question number followed by one letter; the last character is split off,
		// so "13D" gives key 13 and value "D".
		String[] strMarks = { "1A", "2C", "5E", "9B", "13D", "20A", "25E", "26B", "31D", "38C", "44A", "50E", "51C",
				"57B", "63D", "70A", "76E", "82C", "88B", "95D", "100A" };
		for (String strMark : strMarks) {
			hmpMarks.put(Integer.valueOf(strMark.substring(0, strMark.length() - 1)), strMark.substring(strMark.length() - 1));
		}
		click("btnPopulate");
		// \R matches any line break, so the output must be exactly 100 lines, one per question.
		String[] strLines = bosOut.toString().split("\\R");
		assertEquals(100, strLines.length);
		for (int nQ = 1; nQ <= 100; nQ++) {
			String strLine = strLines[nQ - 1];
			assertTrue(strLine, strLine.startsWith(nQ + " answer> "));
			// Split gives one more piece than there are separators, so six pieces mean exactly
			// five " : " on the line.
			assertEquals(strLine, 5, strLine.split(" : ").length - 1);
			String strLetter = hmpMarks.containsKey(nQ) ? hmpMarks.get(nQ) : "NOT ANSWERED";
			// Questions absent from the map must end in NOT ANSWERED.
			assertTrue(strLine, strLine.trim().endsWith(":  " + strLetter));
		} // for(nQ)
		assertEquals(1, selectedTab());
	}

	@Test
	public void hueShiftRehuesTheSheet() throws Exception {
		BufferedImage bufBefore = (BufferedImage) get("bufImg");
		click("btnHue");
		BufferedImage bufAfter = (BufferedImage) get("bufImg");
		assertNotSame(bufBefore, bufAfter);
		int nColoured = 0;
		for (int nX = 0; nX < bufAfter.getWidth(); nX++) {
			for (int nY = 0; nY < bufAfter.getHeight(); nY++) {
				Color col = new Color(bufAfter.getRGB(nX, nY));
				float[] fHSBs = Color.RGBtoHSB(col.getRed(), col.getGreen(), col.getBlue(), null);
				// Only pixels with saturation and brightness above 0.3 count as coloured;
				// near-white, grey and dark pixels have no reliable hue and are skipped.
				if (fHSBs[1] > .3 && fHSBs[2] > .3) {
					nColoured++;
					// Every coloured pixel must sit at hue 0.7 within 0.02, about 252 degrees on
					// the colour wheel.
					assertEquals(.7, fHSBs[0], .02);
				} // if
			} // for(nY)
		} // for(nX)
		// More than 1000 coloured pixels keeps a nearly colourless image from passing the loop
		// with no checks made.
		assertTrue(nColoured > 1000);
		assertEquals(1, selectedTab());
	}

	@Test
	public void randomRectanglesTintChadsOfTheGrid() throws Exception {
		BufferedImage bufBefore = copy((BufferedImage) get("bufImg"));
		click("btnRec");
		BufferedImage bufAfter = (BufferedImage) get("bufImg");
		Rectangle[][] recChads = (Rectangle[][]) get("recChads");
		// The chad grid is 27 rows by 42 columns.
		assertEquals(27, recChads.length);
		assertEquals(42, recChads[0].length);
		int nRed = 0;
		int nCyan = 0;
		for (Rectangle[] recRow : recChads) {
			for (Rectangle rec : recRow) {
				// Only the top-left pixel of each chad is sampled.
				Color colBefore = new Color(bufBefore.getRGB(rec.x, rec.y));
				Color colAfter = new Color(bufAfter.getRGB(rec.x, rec.y));
				// A green drop of more than 30 counts as red and a red drop of more than 30 as
				// cyan; 240,240,240 becoming 240,150,150 counts as red.
				if (colAfter.getGreen() < colBefore.getGreen() - 30) {
					nRed++;
				} // if red
				if (colAfter.getRed() < colBefore.getRed() - 30) {
					nCyan++;
				} // if cyan
			} // for(rec)
		} // for(recRow)
		assertTrue(nRed > 20);
		// More chads must be tinted cyan than red.
		assertTrue(nCyan > nRed);
		// outside the chads nothing changes: the gap between two timing marks
		assertEquals(bufBefore.getRGB(25, 300), bufAfter.getRGB(25, 300));
	}

	@Test
	public void drawTextPutsRedLinesOnTheSheet() throws Exception {
		BufferedImage bufBefore = copy((BufferedImage) get("bufImg"));
		click("btnDrawText");
		BufferedImage bufAfter = (BufferedImage) get("bufImg");
		int nChanged = 0;
		for (int nX = 0; nX < bufAfter.getWidth(); nX++) {
			for (int nY = 0; nY < bufAfter.getHeight(); nY++) {
				if (bufBefore.getRGB(nX, nY) != bufAfter.getRGB(nX, nY)) {
					Color col = new Color(bufAfter.getRGB(nX, nY));
					assertTrue(col.getRed() > col.getGreen() + 30);
					// Every changed pixel must be red-dominant by more than 30 and lie where x is
					// between 200 and 290 and y is above 300.
					assertTrue(nX > 200 && nX < 290 && nY > 300);
					nChanged++;
				} // if
			} // for(nY)
		} // for(nX)
		assertTrue(nChanged > 500);
		assertEquals(1, selectedTab());
	}

	@Test
	public void displayJpegsListsTheImages() throws Exception {
		click("btnGetFiles");
		String strOut = bosOut.toString();
		assertTrue(strOut, strOut.contains("imgs/scan2.jpg"));
		assertTrue(strOut, strOut.contains("imgs/titleTron.jpg"));
		// Exactly two lines: the two image paths and nothing else.
		assertEquals(2, strOut.split("\\R").length);
	}

	@Test
	public void startShowsTheViewResultTab() throws Exception {
		assertEquals(0, selectedTab());
		click("btnStart");
		assertEquals(1, selectedTab());
	}

	@Test
	public void emailStudentsShowsAndHidesStep3() throws Exception {
		JComponent lblStep3 = (JComponent) get("lblStep3");
		JComponent btnStep3 = (JComponent) get("btnStep3");
		// Step 3 starts hidden, and each click on the check box toggles both the label and the
		// button.
		assertFalse(lblStep3.isVisible() || btnStep3.isVisible());
		click("chkEmailStudents");
		assertTrue(lblStep3.isVisible() && btnStep3.isVisible());
		click("chkEmailStudents");
		assertFalse(lblStep3.isVisible() || btnStep3.isVisible());
	}

	@Test
	public void startsFromAFolderWithASpaceAndBinInItsName() throws Exception {
		// The class path root that TronScan was loaded from.
		Path pthFrom = Paths.get(TronScan.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path pthTo = tmf.newFolder("cabin 2").toPath();
		try (Stream<Path> stmPaths = Files.walk(pthFrom)) {
			for (Path pth : (Iterable<Path>) stmPaths::iterator) {
				// Files.walk lists each folder before its contents, so every directory is created
				// before the files inside it are copied.
				Files.copy(pth, pthTo.resolve(pthFrom.relativize(pth).toString()), StandardCopyOption.REPLACE_EXISTING);
			} // for(pth)
		}
		// With the platform loader as parent, TronScan is loaded from the copy and not found again
		// on the test's own class path.
		URLClassLoader clsLoader = new URLClassLoader(new URL[] { pthTo.toUri().toURL() }, ClassLoader.getPlatformClassLoader());
		Class<?> clsTron = clsLoader.loadClass(TronScan.class.getName());
		EventQueue.invokeAndWait(() -> {
			try {
				((AbstractButton) get(clsTron.getConstructor().newInstance(), "btnGetFiles")).doClick();
			} catch (ReflectiveOperationException exp) {
				throw new AssertionError(exp);
			}
		});
		// The printed image paths must start with the copied folder, showing that the space and
		// "bin" in its name survive.
		assertTrue(bosOut.toString(), bosOut.toString().contains(pthTo + "/edu/"));
	}
}
