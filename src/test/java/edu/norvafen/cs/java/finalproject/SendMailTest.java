/*
 * Starts a GreenMail SMTP server before each test and stops it after, then calls sendEmail with
 * the login set on that server. A good send must arrive within five seconds with the subject,
 * recipient and attachment name that were passed; a path to no file must return false and deliver
 * nothing.
 */
package edu.norvafen.cs.java.finalproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.norvafen.cs.java.finalproject.tronscan.lib.SendMailUsingAuthentication;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * sendEmail against a GreenMail SMTP server on 127.0.0.1 port 25, the port the code uses by
 * default. javax.mail keeps the first send's host for the whole JVM, so every test uses this one.
 */
public class SendMailTest {
	private GreenMail grm;

	@Before
	public void startServer() {
		grm = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// The same user name and password are passed to sendEmail in both tests.
		grm.setUser("examiner@localhost", "examiner", "secret");
		grm.start();
	}

	@After
	public void stopServer() {
		grm.stop();
	}

	@Test
	public void sendsTheFileAsAnAttachment() throws Exception {
		File filSheet = File.createTempFile("sheet", ".jpg");
		filSheet.deleteOnExit();
		Files.write(filSheet.toPath(), new byte[] { 1, 2, 3 });
		// The fifth argument is the recipient and the seventh the subject, as the assertions below
		// check; the eighth is the file to attach and the ninth the name it is sent under.
		assertTrue(SendMailUsingAuthentication.sendEmail("127.0.0.1", "examiner", "secret", "examiner@localhost",
				"student@localhost", "Your score is 84%", "Quizz 051032-02", filSheet.getPath(), "result.jpg"));
		assertTrue(grm.waitForIncomingEmail(5000, 1));
		MimeMessage mms = grm.getReceivedMessages()[0];
		assertEquals("Quizz 051032-02", mms.getSubject());
		assertEquals("student@localhost", mms.getAllRecipients()[0].toString());
		// The attachment is the second body part and carries the ninth argument as its name, not
		// the temp file's own name.
		assertEquals("result.jpg", ((Multipart) mms.getContent()).getBodyPart(1).getFileName());
	}

	@Test
	public void aMissingFileSendsNothing() throws Exception {
		assertFalse(SendMailUsingAuthentication.sendEmail("127.0.0.1", "examiner", "secret", "examiner@localhost",
				"student@localhost", "Your score is 84%", "Quizz 051032-02", "/no/such/file.jpg", "result.jpg"));
		// The one-second wait only shows that nothing arrived within that window.
		assertFalse(grm.waitForIncomingEmail(1000, 1));
	}
}
