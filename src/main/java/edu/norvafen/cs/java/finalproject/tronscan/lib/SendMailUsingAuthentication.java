/*
 * Sends one email over authenticated SMTP with a text body and one file attachment. Both sendEmail
 * methods store their settings in static fields, then create an instance and call postMail.
 * postMail builds a session whose authenticator reads the user name and password from those fields
 * when the server asks for them. The fields must therefore be set before postMail runs, and every
 * call overwrites the values of the previous one. The no-argument variant gathers the settings
 * from a Swing dialog, and main runs that variant.
 */
package edu.norvafen.cs.java.finalproject.tronscan.lib;

import java.awt.HeadlessException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SendMailUsingAuthentication {

    /**
     * These static settings are shared by both sendEmail methods, postMail and the inner
     * authenticator, and they hold whatever the latest call stored.
     */
    private static String strSmtp_host_name;
    private static String strSmtp_auth_user;
    private static String strSmtp_auth_pwd;
    private static String strFrom;
    private static String strRecip;
    private static String strBody;
    private static String strSubject;
    private static String strFilePath;
    private static String strFileName;


    /**
     * sendEmail
     * 
     * Sends an email with an attachment using the given settings.
     * 
     */
    @SuppressWarnings("static-access")
    public static boolean sendEmail(String strSmtp_host_name, String strSmtp_auth_user, String strSmtp_auth_pwd, String strFrom,
            String strRecip, String strBody, String strSubject, String strFilePath, String strFileName) {
        // Returns true only when postMail finishes without throwing; a HeadlessException or
        // MessagingException is printed and returns false.
        try {
            // postMail and the authenticator read these settings from the static fields
            SendMailUsingAuthentication.strSmtp_host_name = strSmtp_host_name;
            SendMailUsingAuthentication.strSmtp_auth_user = strSmtp_auth_user;
            SendMailUsingAuthentication.strSmtp_auth_pwd = strSmtp_auth_pwd;
            SendMailUsingAuthentication.strFrom = strFrom;
            SendMailUsingAuthentication.strBody = strBody;
            SendMailUsingAuthentication.strSubject = strSubject;

            // postMail is an instance method because the inner authenticator class it creates
            // needs an enclosing instance.
            SendMailUsingAuthentication smtpMailSender = new SendMailUsingAuthentication();
            smtpMailSender.postMail(strRecip, strSubject, strBody, strFrom, strFilePath, strFileName);
            return true;
        } catch (HeadlessException exp) {
            exp.printStackTrace();
            return false;
        } catch (MessagingException exp) {
            exp.printStackTrace();
            return false;
        }

    }

    /**
     * sendEmail
     * 
     * UI form user can fill out to send email
     * 
     */
    @SuppressWarnings("static-access")
    public static boolean sendEmail() {
        // JOptionPane throws HeadlessException when no display is available, and this method then
        // returns false.
        try {
            
            
            // fill out email details
            strBody = "Your quizz score for quizz 051032-02 is 49/50 \n Your percentage correct is 98%";
            strSubject = "Quizz 051032-02 evaluation";

            JLabel lblHost = new JLabel("SMTP host name e.g for yahoo it's \"smtp.mail.yahoo.com\"  --this should be in the config tab");
            JTextField txtHost = new JTextField("smtp.mail.yahoo.com");
            JLabel lblUser = new JLabel("Email user-name example \"joe.smith\" -- without the @domain.com");
            JTextField txtUser = new JTextField();
            JLabel lblPass = new JLabel("Password");
            JTextField txtPass = new JPasswordField();
            JLabel lblFrom = new JLabel("From email address -- must be a valid email address!");
            JTextField txtFrom = new JTextField();
            JLabel lblRecip = new JLabel("Recipient email address");
            JTextField txtRecip = new JTextField();
            JLabel lblPath = new JLabel("Full path of file to be sent inluding file name and file extension");
            // The path starts as the working directory plus a slash, so the user only needs to
            // append the file name.
            JTextField txtPath = new JTextField(System.getProperty("user.dir") + "/");
            JLabel lblName = new JLabel("name of the file that will appear in inbox, example: gerbera5106202.jpg");
            JTextField txtName = new JTextField();

            // The array alternates a label and its input, so the dialog shows each label above its
            // field.
            Object[] objFields = { lblHost, txtHost, lblUser, txtUser, lblPass, txtPass, lblFrom, txtFrom, lblRecip, txtRecip,
                    lblPath, txtPath, lblName, txtName };

            // Cancel or closing the dialog gives a result other than OK_OPTION, and the method
            // then returns false without sending.
            int nResult = JOptionPane.showConfirmDialog(null, objFields, "Please fill out fields", JOptionPane.OK_CANCEL_OPTION);

            if (nResult != JOptionPane.OK_OPTION) {
                return false;
            }

            strSmtp_host_name = txtHost.getText();
            strSmtp_auth_user = txtUser.getText();
            strSmtp_auth_pwd = txtPass.getText();
            strFrom = txtFrom.getText();
            strRecip = txtRecip.getText();
            strFilePath = txtPath.getText();
            strFileName = txtName.getText();

            SendMailUsingAuthentication smtpMailSender = new SendMailUsingAuthentication();
            smtpMailSender.postMail(strRecip, strSubject, strBody, strFrom, strFilePath, strFileName);
            return true;
        } catch (HeadlessException exp) {
            exp.printStackTrace();
            return false;
        } catch (MessagingException exp) {
            exp.printStackTrace();
            return false;
        }

    }
    
    
    
    /**
     * Opens the dialog form and ignores its boolean result.
     */
    public static void main(String[] args) throws Exception {
        sendEmail();
    }

    public void postMail(  String strRecip, 
                            String subject,
                            String message, 
                            String from, 
                            String strFilePath,
                            String strFileName) throws MessagingException {
        
        // With debug false, the session does not print the SMTP exchange.
        boolean debug = false;

        // Set the host smtp address
        Properties props = new Properties();
        // With auth set to true, the transport logs in using the credentials from the session's
        // authenticator.
        props.put("mail.smtp.host", strSmtp_host_name);
        props.put("mail.smtp.auth", "true");

        // The authenticator does not keep any credentials when it is created; it reads the static
        // fields each time the transport asks for a login.
        Authenticator auth = new SMTPAuthenticator();
        // A new session for each send, so the host and authenticator set now take effect.
        Session session = Session.getInstance(props, auth);

        session.setDebug(debug);

        MimeMessage mms = new MimeMessage(session);
        // Sender and body text come from the static fields, and the from and message parameters
        // are not read; the recipient, file path and attachment name come from the parameters.
        mms.setFrom(new InternetAddress(strFrom));
        mms.addRecipient(Message.RecipientType.TO, new InternetAddress(strRecip));
        mms.setSubject(strSubject);
        MimeBodyPart mbp = new MimeBodyPart();
        mbp.setText(strBody);
        // The first part of the multipart message holds the text body, and the second holds the
        // attached file.
        Multipart mpt = new MimeMultipart();
        mpt.addBodyPart(mbp);
        mbp = new MimeBodyPart();
        // FileDataSource only wraps the path, so the file is read when the message is sent, not
        // here.
        DataSource  source = new FileDataSource(strFilePath);
        mbp.setDataHandler(new DataHandler(source));
        // This sets the name the recipient sees for the attachment, whatever the file is called on
        // disk.
        mbp.setFileName(strFileName);
        mpt.addBodyPart(mbp);
        mms.setContent(mpt);
        // The subject parameter replaces the subject set earlier from the static field; both
        // sendEmail methods pass the same value.
        mms.setSubject(subject);
        mms.setContent(mpt, "text/plain");

        // Transport.send connects to the session's host, authenticates through the authenticator
        // and throws MessagingException on failure, which both sendEmail methods catch.
        Transport.send(mms);
    }

    /**
     * This is a non-static inner class, so it can only be created from an instance of the
     * enclosing class, as postMail does.
     */
    private  class SMTPAuthenticator extends javax.mail.Authenticator {

        @Override
        public PasswordAuthentication getPasswordAuthentication() {

            // Because the fields are read when this runs, the login uses the user name and
            // password stored by the most recent sendEmail call.
            String strUser = strSmtp_auth_user;
            String strPass = strSmtp_auth_pwd;
            return new PasswordAuthentication(strUser, strPass);
        }
    }

}
