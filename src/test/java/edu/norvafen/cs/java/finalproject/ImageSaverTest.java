/*
 * Writes a blank 40 by 30 RGB image through both ImageSaver.save overloads into a JUnit temporary
 * folder and reads the files back; a missing folder or a format with no usable writer must give
 * false.
 */
package edu.norvafen.cs.java.finalproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.norvafen.cs.java.finalproject.tronscan.lib.ImageSaver;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageSaverTest {
	@Rule
	public TemporaryFolder tmf = new TemporaryFolder();

	private BufferedImage bufSheet = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);

	@Test
	public void bothOverloadsWriteAReadableImage() throws Exception {
		String strDir = tmf.getRoot().getPath();
		// The three-argument overload takes a folder string ending in a separator and writes a
		// .jpg, while the four-argument one joins folder and name itself and uses the given
		// extension, as the loop reads them back.
		assertTrue(ImageSaver.save(bufSheet, strDir + "/", "scan"));
		assertTrue(ImageSaver.save(bufSheet, strDir, "scan", "png"));
		for (String strName : new String[] { "scan.jpg", "scan.png" }) {
			BufferedImage buf = ImageIO.read(new File(strDir, strName));
			assertEquals(40, buf.getWidth());
			assertEquals(30, buf.getHeight());
		} // for(strName)
	}

	@Test
	public void aMissingFolderGivesFalse() {
		String strDir = tmf.getRoot().getPath() + "/missing";
		assertFalse(ImageSaver.save(bufSheet, strDir + "/", "scan"));
		assertFalse(ImageSaver.save(bufSheet, strDir, "scan", "png"));
	}

	@Test
	public void aFormatWithNoWriterGivesFalse() {
		String strDir = tmf.getRoot().getPath();
		BufferedImage bufAlpha = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
		// An ARGB image has an alpha channel, and for it ImageIO finds no JPEG writer, so this
		// save fails.
		assertFalse(ImageSaver.save(bufAlpha, strDir + "/", "scan"));
		assertFalse(ImageSaver.save(bufSheet, strDir, "scan", "xyz"));
		// Failed saves must leave no file behind, not even an empty one.
		assertEquals(0, tmf.getRoot().list().length);
	}
}
