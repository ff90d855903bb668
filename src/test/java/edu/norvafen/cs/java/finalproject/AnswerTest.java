/*
 * Checks Answer against five values read for one question: a choice counts only below 210, the
 * lowest value names the letter with a tie going to the earlier index, and an answer built with
 * false is not active even with a 30.
 */
package edu.norvafen.cs.java.finalproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.norvafen.cs.java.finalproject.tronscan.Answer;

import org.junit.Test;

public class AnswerTest {

	@Test
	public void answeredOnlyBelow210() {
		// 210 at indices 1 and 4 is not below the limit, so there is no choice and getDarkest
		// gives -99.
		Answer ansBlank = new Answer(new int[] { 250, 210, 230, 240, 210 }, true);
		assertFalse(ansBlank.isActive());
		assertEquals(-99, ansBlank.getDarkest());
		assertTrue(ansBlank.toString().contains("NOT ANSWERED"));
		// Index 2 holds 209, one under the limit, so it reads as letter C, counting A from index
		// 0.
		Answer ansMarked = new Answer(new int[] { 250, 210, 209, 240, 230 }, true);
		assertTrue(ansMarked.isActive());
		assertEquals(2, ansMarked.getDarkest());
		assertTrue(ansMarked.toString().contains(" C "));
	}

	@Test
	public void darkestIsLowestAndEarlierWinsATie() {
		// 90 sits at both index 2 and index 3; index 2 is expected.
		assertEquals(2, new Answer(new int[] { 230, 120, 90, 90, 240 }, false).getDarkest());
		assertEquals(0, new Answer(new int[] { 80, 120, 90, 80, 240 }, false).getDarkest());
	}

	@Test
	public void onlyAMasterAnswerIsActive() {
		assertFalse(new Answer(new int[] { 30, 250, 250, 250, 250 }, false).isActive());
		assertTrue(new Answer(new int[] { 30, 250, 250, 250, 250 }, true).isActive());
	}
}
