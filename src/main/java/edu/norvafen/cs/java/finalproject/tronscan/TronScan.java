/*
 * Loads a scanned answer-sheet image and a title image at startup, shows them in a tabbed Swing
 * window, and offers test buttons that drive an optical answer-reading pipeline. populateChads
 * finds the grid by scanning pixel row y=2 for column edges and pixel column x=0 for row edges,
 * using nMidThresh (whole-image average brightness minus 30). It fills recChads with one rectangle
 * per row/column pair. populateAnswers then works on a copy of bufImg: it computes quartile
 * thresholds, greys out every chad, and turns each row of five chad brightness averages into an
 * Answer. nMidThresh must be set in initialize before the grid is built, and the grid must exist
 * before answers are read or rectangles painted.
 */
package edu.norvafen.cs.java.finalproject.tronscan;

import edu.norvafen.cs.java.finalproject.tronscan.lib.ImageSaver;
import edu.norvafen.cs.java.finalproject.tronscan.lib.SendMailUsingAuthentication;

import java.awt.AlphaComposite;
import java.awt.Button;
import java.awt.Color;
import java.awt.Composite;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class TronScan {
	
	
	public static final int WIDTH = 789;
	/**
	 * HEIGHT is used as the starting y for the sideways text drawn by the draw-text test button.
	 */
	public static final int HEIGHT = 520;
	
	private JFrame frm;
	private JPanel panView;
	private Font fonResults = new Font("Arial", Font.BOLD, 20);
	/**
	 * Luma cutoff set once at the end of initialize; isDark compares pixels against it during the
	 * edge scans.
	 */
	private int nMidThresh;
	/**
	 * Set by highLow from the darkest and brightest chad averages, each pulled one quarter of the
	 * range toward the middle.
	 */
	private int nLowThresh;
	private int nHighThresh;
	private HashMap hmpConfig = new HashMap();
	/**
	 * Resolves to the directory that holds the compiled TronScan class, since "./" is taken
	 * relative to that class.
	 */
	public final static URL URLTRON = TronScan.class.getResource("./");
	/**
	 * 100 slots each, filled in order by populateAnswers; any slot it does not reach stays null.
	 */
	private Answer[] ansMasters = new Answer[100];
	private Answer[] ansStudents = new Answer[100];
	/**
	 * Shared working image: loaded at startup, painted by panView, drawn on in place by the
	 * drawing methods and replaced outright by the hue shift.
	 */
	private BufferedImage bufImg;
	private BufferedImage bufTitle;
	/**
	 * Column edges as (left, right) x pairs; rebuilt empty on every populateChads call, together
	 * with parRows.
	 */
	private ArrayList<Pair> parCols;
	private ArrayList<Pair> parRows;
	/**
	 * Indexed [row][column]; one rectangle for every combination of a row pair and a column pair.
	 */
	private Rectangle[][] recChads;
	private JButton btnPopulate;
	private JButton btnGetFiles;
	private JTabbedPane tbp;
	private JPanel panConfig;
	private JButton btnBrowseDir;
	private JTextField txtDir;
	private JTextField txtMyEmail;
	private JCheckBox chkEmailStudents;
	private JCheckBox chkEmailExaminer;
	private JLabel lblStep1;
	private JLabel lblStep3;
	private JButton btnStep3;
	private JLabel lblStep2;
	private Button btnProcess;
private JPanel panTest;
private JButton button_5;
private JButton btnStart;
private JLabel lblToThisEmail;
private JLabel lblEmailStudents;
private JButton btnRec;
private JButton btnDrawText;
private JLabel lblBuffOps;
private JLabel lblOtherOps;
	private JButton btnHue;
	private JProgressBar barProgress;
	private JButton btnAbort;
	private JLabel lblEmailLog;
	private JLabel lblExaminerEmail;
	private JCheckBox chkLog;
	private JMenuBar menuBar;
	private JMenu mnuFile;
	private JMenuItem mniExitApp;
	private JMenu mnuHelp;
	private JMenuItem mniAbout;
	private JMenuItem mniManual;
	private JButton btnJpeg;
	private JButton btnSendEmail;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The window is built and shown on the Swing event dispatch thread, as Swing components
		// require.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					TronScan window = new TronScan();
					window.frm.setVisible(true);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create Java GUI
	 */
	public TronScan() {
		initialize();
	}
	
	/**
	 * Prints the path of each entry in the directory whose name ends in lowercase ".jpg"; other
	 * files are ignored.
	 */
	private void getFiles(String strPath) {
		File filDir = new File(strPath);
		File[] files = filDir.listFiles();
		
		for(File f: files)
		{
			if(f.getName().endsWith(".jpg"))
			{
				System.out.println(f);
			}
		} // for each file

	} // getFiles()
	
	    
	/**
	 * Slides a four-pixel window along pixel row y=2 and records each dark run as a (left, right)
	 * column pair.
	 */
	private void populateColTransitions(BufferedImage bufImg) {
		int SCN = 4; //sliding color window 
		boolean[] bScreens = new boolean[SCN];
		int nLeft = 0;
		int nRight = 0;
		// Stopping SCN short of the width keeps nCol + 3 inside the image.
		for (int nCol = 0; nCol < bufImg.getWidth() - SCN; nCol++) {
			for (int nD = 0; nD < SCN; nD++) {
				bScreens[nD] = isDark(bufImg, nCol + nD, 2, nMidThresh);
			}
			// Example: pixels 10 and 11 light, 12 to 19 dark, 20 and 21 light gives nLeft = 12 at
			// nCol 10, then nRight = 18 at nCol 18, so Pair(12, 18).
			if (!bScreens[0] && !bScreens[1] && bScreens[2] && bScreens[3]) {
				nLeft = nCol + 2; // light-to-dark: left edge
			}
			if (bScreens[0] && bScreens[1] && !bScreens[2] && !bScreens[3]) {
				nRight = nCol; // dark-to-light: right edge
				// Each dark-to-light step adds a pair with the most recent left edge, which is
				// still 0 if no light-to-dark step came first.
				parCols.add(new Pair(nLeft, nRight));			} // if at right edge
		} // for(COL...)
	}
	
	/**
	 * Same four-pixel edge scan as for columns, but down pixel column x=0, giving (top, bottom)
	 * row pairs.
	 */
	private void populateRowTransitions(BufferedImage bufImg) {
		int SCN = 4; //sliding color window 
		boolean[] bScreens = new boolean[SCN];
		int nTop = 0;
		int nBottom = 0;
		for (int nRow = 0; nRow < bufImg.getHeight() - SCN; nRow++) {
			for (int nD = 0; nD < SCN; nD++) {
				bScreens[nD] = isDark(bufImg, 0, nRow + nD, nMidThresh);
			}
			if (!bScreens[0] && !bScreens[1] && bScreens[2] && bScreens[3]) {
				nTop = nRow + 2; 
			}
			if (bScreens[0] && bScreens[1] && !bScreens[2] && !bScreens[3]) {
				nBottom = nRow;
				parRows.add(new Pair(nTop, nBottom));			} // if at bottom edge
		} // for(ROW...)
	}
	
	/**
	 * Rebuilds both edge lists from bufImg, then crosses them into the chad rectangle grid; the
	 * scans use nMidThresh, so initialize must have set it.
	 */
	private void populateChads() {
		parRows = new ArrayList<Pair>();
		parCols = new ArrayList<Pair>();
	    populateColTransitions(bufImg); //Find Columns
	    populateRowTransitions(bufImg);	//Find Rows	
	
	    recChads = new Rectangle[parRows.size()][parCols.size()];
	    for(int nR = 0; nR < parRows.size(); nR++) {
	    	for(int nC = 0; nC < parCols.size(); nC++) {
	    		// Each rectangle starts at the column and row pairs' first values, with width and
	    		// height taken from their getDiff values.
	    		recChads[nR][nC] = new Rectangle(parCols.get(nC).getnA(), parRows.get(nR).getnA(), parCols.get(nC).getDiff(), parRows.get(nR).getDiff());
	    	} // for(nC)
	    } // for(nR)
	} // populateChads()
	
	/**
	 * Copies the pixel data into a new raster and wraps it with the same color model, so later
	 * pixel writes do not touch the original image.
	 */
	private BufferedImage deepCopyBuff(BufferedImage bi) {
		ColorModel cm = bi.getColorModel();
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
		WritableRaster raster = bi.copyData(null);
		return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
	} // deepCopyBuff()
	
	/**
	 * Reads chad brightness from a copy, so the greying done here never shows in panView. The
	 * answers are stored in ansMasters when bMaster is true, otherwise in ansStudents.
	 */
	private void populateAnswers(boolean bMaster) {
		BufferedImage bufOff = deepCopyBuff(bufImg);    //Offscreen image
	
		// highLow measures the chads before unsaturateChads greys them, so the thresholds come
		// from the original colors.
		highLow(recChads, bufOff);
		unsaturateChads(recChads, bufOff);
		
		int[] nVals = new int[5];
		int nValInd = 0;
		int nAns = 0;
		
		    //repeat for the 4 columns of questions, 5 chads each
			for(int nBigCol = 0; nBigCol < 4; nBigCol++)  {				 
	    	  // Rows 0 and 1 are skipped; every later row yields one Answer per column group.
	    	  for(int nR = 2; nR < recChads.length; nR++) {	    //skip 2 rows to jump over question labels
	    		  // Group nBigCol covers chad columns 22 + 5*nBigCol to 26 + 5*nBigCol, e.g. 22–26
	    		  // for group 0 and 37–41 for group 3, so recChads needs at least 42 columns.
	    		  for(int nC = 22 + (5*nBigCol); nC < 27 + (5*nBigCol); nC++) {
	    			  nVals[nValInd++] = findAveBrightness(recChads[nR][nC], bufOff);
	    		  } // for(C) 		  
	    		  
	    		  if(bMaster) {
	    			  // nAns is not reset between groups, so answers are stored group by group:
	    			  // every row of group 0 first, then group 1, and so on.
	    			  ansMasters[nAns++] = new Answer(nVals, true);
	    		  }
	    		  else {
	    			  ansStudents[nAns++] = new Answer(nVals, false);
	    		  }
	    		  
	    		  // A new array for each row means no two Answers are handed the same array.
	    		  nVals = new int[5];
	    		  nValInd = 0;
	    	  } // for(R)
			} // for(nBigCol)
	} // populateAnswers()
			
	private void setBuff(String strPath) {
		// Turns the class-output path into the source-tree path: each "/bin/" folder becomes
		// "/src/".
		String strNewPath = strPath.replace("/bin/", "/src/");  //images are read from the source tree
		File filImg = new File(strNewPath);
		try {
			// If reading throws, the stack trace is printed and bufImg keeps its previous value,
			// which is null at startup.
			bufImg = ImageIO.read(filImg);	
				} catch (IOException exp) {
			exp.printStackTrace();
		} //try/catch	
	}
	
	private void setBuff(BufferedImage buf) {
		bufImg = buf;
	}
	
	/**
	 * Loads the image that panConfig paints, using the same bin-to-src path rewrite as setBuff.
	 */
	private void setTitle(String strPath) {
		String strNewPath = strPath.replace("/bin/", "/src/");  //images are read from the source tree
		File filImg = new File(strNewPath);
		try {
			bufTitle = ImageIO.read(filImg);
		} catch (IOException exp) {
			exp.printStackTrace();
		} //try/catch	
	}	
	/**
	 * Initialize the contents of the frame.
	 */
	@SuppressWarnings("serial")
	private void initialize() {
		frm = new JFrame();
		// URI.create(...).getPath() decodes percent escapes such as %20, so the path works with
		// File.
		String strPathTitle = URI.create(getClass().getResource("./").toString()).getPath() + "imgs/titleTron.jpg";
		String strPathView = URI.create(getClass().getResource("./").toString()).getPath() + "imgs/scan2.jpg";
		// Both images are loaded before the panels that paint them are created.
		setBuff(strPathView);
		setTitle(strPathTitle);

		frm.setTitle("TronScan -- early prototype");
		frm.setBounds(100, 100, 934, 742);
		frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With a null layout every component's position and size come only from its setBounds
		// call.
		frm.getContentPane().setLayout(null);
		
		tbp = new JTabbedPane(JTabbedPane.TOP);
		tbp.setBounds(10, 11, 906, 620);
		frm.getContentPane().add(tbp);
		
		// Paints the title image at the panel's origin, behind the configuration controls added to
		// it.
		panConfig = new JPanel(){
            public void paintComponent(Graphics g){
                super.paintComponent(g);
                g.drawImage(bufTitle, 0, 0, null);
            } // paintComponent()
        };
        
        // Repaints bufImg at the origin, so anything drawn into bufImg appears after
        // panView.repaint().
        panView = new JPanel(){
            public void paintComponent(Graphics g){
                super.paintComponent(g);
                g.drawImage(bufImg, 0, 0, null);
            } // paintComponent()
        };
		// Tabs are added in this order: configuration at index 0, view at 1, testing at 2;
		// setViewTab depends on the view tab being index 1.
		tbp.addTab("Configuraiton", null, panConfig, null);
		panConfig.setLayout(null);
		
		btnBrowseDir = new JButton("browse");
		btnBrowseDir.setBackground(Color.LIGHT_GRAY);
		btnBrowseDir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if(fc.showOpenDialog(panView) == JFileChooser.APPROVE_OPTION) {
					txtDir.setText(fc.getSelectedFile().getPath());
				} // if approved
			}
		});
		btnBrowseDir.setBounds(368, 329, 79, 23);
		panConfig.add(btnBrowseDir);
		
		txtDir = new JTextField();
		txtDir.setBounds(457, 330, 406, 20);
		panConfig.add(txtDir);
		txtDir.setColumns(10);
		
		txtMyEmail = new JTextField();
		txtMyEmail.setBounds(415, 403, 224, 20);
		panConfig.add(txtMyEmail);
		txtMyEmail.setColumns(10);
		
		chkEmailStudents = new JCheckBox("");
		chkEmailStudents.setForeground(SystemColor.activeCaptionText);
		chkEmailStudents.setBackground(Color.BLACK);
		// Step 3 controls are shown only while the students checkbox is checked.
		chkEmailStudents.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(chkEmailStudents.isSelected()) {
					showStep3();
				} // if
				else {
					hideStep3();
				} // else
				
			}
		});
		chkEmailStudents.setBounds(286, 473, 21, 23);
		panConfig.add(chkEmailStudents);
		
		chkEmailExaminer = new JCheckBox("");
		chkEmailExaminer.setBackground(Color.BLACK);
		chkEmailExaminer.setForeground(SystemColor.activeCaptionText);
		chkEmailExaminer.setBounds(320, 403, 21, 23);
		panConfig.add(chkEmailExaminer);
		
		lblStep1 = new JLabel("Step 1: Browse to the directory with your scanned Tron-Scan forms. ");
		lblStep1.setBackground(SystemColor.windowBorder);
		lblStep1.setForeground(Color.WHITE);
		lblStep1.setBounds(343, 288, 517, 30);
		panConfig.add(lblStep1);
		
		lblStep3 = new JLabel("Step 3: Confirm the email addresses of your students.");
		lblStep3.setBackground(SystemColor.windowBorder);
		lblStep3.setForeground(Color.WHITE);
		lblStep3.setBounds(343, 473, 580, 30);
		panConfig.add(lblStep3);
		
		btnStep3 = new JButton("Edit email list");
		btnStep3.setBackground(Color.LIGHT_GRAY);
		btnStep3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//TODO show TABLE panel
			}
		});
		btnStep3.setBounds(368, 514, 126, 23);
		panConfig.add(btnStep3);
		
		lblStep2 = new JLabel("Step 2: determine who will be emailed.");
		lblStep2.setBackground(Color.WHITE);
		lblStep2.setForeground(Color.WHITE);
		lblStep2.setBounds(338, 363, 496, 30);
		panConfig.add(lblStep2);
		
		lblToThisEmail = new JLabel("Email each jpg report to Examiner:");
		lblToThisEmail.setForeground(Color.WHITE);
		lblToThisEmail.setBounds(74, 406, 218, 14);
		panConfig.add(lblToThisEmail);
		
		lblEmailStudents = new JLabel("Email Students:");
		lblEmailStudents.setForeground(Color.WHITE);
		lblEmailStudents.setBounds(158, 473, 122, 14);
		panConfig.add(lblEmailStudents);
		
		tbp.addTab("ViewResult (testing only)", null, panView, null);
		
		panTest = new JPanel();
		tbp.addTab("Buttons for testing", null, panTest, null);
		panTest.setLayout(null);
		
		btnPopulate = new JButton("findAnswers");
		btnPopulate.setBounds(45, 69, 132, 23);
		panTest.add(btnPopulate);
		
		btnGetFiles = new JButton("displayJpegsInDir");
		btnGetFiles.setBounds(45, 340, 194, 23);
		panTest.add(btnGetFiles);
		
		btnRec = new JButton("Print Random Rectangles");
		btnRec.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				setViewTab();
				// The grid must be built before paintRandomRecs reads recChads.
				populateChads();  //this assigns all the rectangles in 2D array "recChads" 
				paintRandomRecs();
			}
		});
		btnRec.setBounds(45, 178, 208, 23);
		panTest.add(btnRec);
		
		btnDrawText = new JButton("draw text on result");
		btnDrawText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each line starts 25 pixels further right at y = HEIGHT and runs upward, because
				// drawStringSideways rotates the text.
				drawStringSideways("Your score is 84%", 235, HEIGHT);
				drawStringSideways("Correct:21", 260, HEIGHT);
				drawStringSideways("Incorrect:4", 285, HEIGHT);
			} 
		});
		btnDrawText.setBounds(45, 226, 195, 23);
		panTest.add(btnDrawText);
		
		lblBuffOps = new JLabel("BufferedImage operations");
		lblBuffOps.setBounds(45, 44, 178, 14);
		panTest.add(lblBuffOps);
		
		lblOtherOps = new JLabel("Other operations");
		lblOtherOps.setBounds(45, 303, 161, 14);
		panTest.add(lblOtherOps);
		
		btnHue = new JButton("hue shift to purple");
		btnHue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// hueColor returns a new image, so bufImg is replaced and panView must repaint to
				// show it.
				bufImg = hueColor(bufImg, (float) .7);
				panView.repaint();
				setViewTab();
			}
		});
		btnHue.setBounds(45, 120, 178, 23);
		panTest.add(btnHue);
		
		btnJpeg = new JButton("save jpg");
		btnJpeg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				String strName = "myImage";
				String strPath = System.getProperty("user.dir") ;
				// Saves bufImg under the working directory; the dialog text depends only on the
				// boolean that ImageSaver.save returns.
				if(ImageSaver.save(bufImg, strPath + "/", strName)) {
					JOptionPane.showMessageDialog(null, "success...image saved as " + strName + ".jpg. you may need to right-click your project  and select refresh to see the result");
				} // if saved
				else {
					JOptionPane.showMessageDialog(null, "failed. image " + strName +  ".jpg not saved!");
				} // else
			}
		});
		btnJpeg.setBounds(45, 388, 117, 24);
		panTest.add(btnJpeg);
		
		btnSendEmail = new JButton("Send email");
		btnSendEmail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The result dialog depends only on the boolean that sendEmail returns.
				if(SendMailUsingAuthentication.sendEmail()) {
					JOptionPane.showMessageDialog(null, "success. email with attachment sent");
				} // if
				else {
					JOptionPane.showMessageDialog(null, "failed. email NOT sent");
				} // else
			}
		});
		btnSendEmail.setBounds(45, 437, 117, 24);
		panTest.add(btnSendEmail);
		
		
		btnStart = new JButton("Start");
		btnStart.setFont(new Font("Tahoma", Font.PLAIN, 27));
		btnStart.setBackground(new Color(0, 128, 128));
		btnStart.setBounds(768, 642, 148, 48);
		frm.getContentPane().add(btnStart);
		
		button_5 = new JButton("New button");
		button_5.setBounds(749, 656, 167, 84);
		
		btnGetFiles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String strPath = URI.create(getClass().getResource("./").toString()).getPath() + "imgs/";
				getFiles(strPath);
			}
		});
		
		btnPopulate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				setViewTab();
				populateChads();  //this assigns all the rectangles in 2D array "recChads" 
				// Grid, then answers, then printing: each step reads what the previous one stored.
				populateAnswers(false);
				iterateAnswers(false);
			}
		});
		
		btnProcess = new Button("Start");
		btnProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tbp.setSelectedIndex(1);  
			} // actionPerformed()
		});
		btnProcess.setBounds(710, 652, 206, 57);
		// btnProcess has exactly one listener, so btnStart shares it and also switches to tab 1.
		btnStart.addActionListener(btnProcess.getActionListeners()[0]);
		
		lblEmailLog = new JLabel("Email activity log and spreadsheet to Examiner:");
		lblEmailLog.setForeground(Color.WHITE);
		lblEmailLog.setBounds(17, 431, 297, 14);
		panConfig.add(lblEmailLog);
		
		lblExaminerEmail = new JLabel("Examiner's email address");
		lblExaminerEmail.setForeground(Color.WHITE);
		lblExaminerEmail.setBounds(650, 406, 173, 14);
		panConfig.add(lblExaminerEmail);
		
		chkLog = new JCheckBox("");
		chkLog.setForeground(Color.WHITE);
		chkLog.setBackground(Color.BLACK);
		chkLog.setBounds(320, 431, 21, 23);
		panConfig.add(chkLog);
		
		barProgress = new JProgressBar();
		barProgress.setBounds(20, 642, 558, 48);
		frm.getContentPane().add(barProgress);
		
		btnAbort = new JButton("Abort");
		btnAbort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			} // actionPerformed()
		});
		btnAbort.setFont(new Font("Tahoma", Font.PLAIN, 27));
		btnAbort.setBackground(new Color(153, 0, 51));
		btnAbort.setBounds(599, 642, 148, 48);
		frm.getContentPane().add(btnAbort);
				
		menuBar = new JMenuBar();
		frm.setJMenuBar(menuBar);
		
		mnuFile = new JMenu("File");
		menuBar.add(mnuFile);
		
		mniExitApp = new JMenuItem("Exit");
		mniExitApp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);  //as the close box does (EXIT_ON_CLOSE)
			} // actionPerformed()
		});
		mnuFile.add(mniExitApp);
		
		mnuHelp = new JMenu("Help");
		menuBar.add(mnuHelp);
		
		mniManual = new JMenuItem("Manual");
		mnuHelp.add(mniManual);
		
		mniAbout = new JMenuItem("About");
		mnuHelp.add(mniAbout);
		
		/*Program init*/
		barProgress.setMaximum(100); 
		barProgress.setValue(0);
		barProgress.setStringPainted(true);		
		// Step 3 starts hidden, matching the unchecked students box.
		hideStep3();
	    // Must run after setBuff, because it reads bufImg; every edge scan depends on this value.
	    nMidThresh = findAveBrightness(bufImg);  
	   
	} // initialize()
	
	/**
	 * Draws translucent red text, rotated a quarter turn counterclockwise, directly into bufImg,
	 * then repaints the view and switches to it.
	 */
	private void drawStringSideways(String str, int nX, int nY) {
		AffineTransform fontAT = new AffineTransform();
        
        Graphics2D grp = (Graphics2D) bufImg.getGraphics();
        Composite original = grp.getComposite();
        Composite translucent = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);    
        grp.setComposite(translucent);        
        grp.setColor(Color.RED);
        grp.setFont(fonResults);
        Font theFont = grp.getFont();       
        // A −90° rotation makes the text read from bottom to top, starting at (nX, nY).
        fontAT.rotate(Math.toRadians(-90));
        Font theDerivedFont = theFont.deriveFont(fontAT);
        grp.setFont(theDerivedFont);
        grp.drawString(str, nX, nY);
        panView.repaint();
        setViewTab();
      
        //restore original composite and font
        grp.setComposite(original);
        grp.setFont(theFont);
	}
	
	/**
	 * Tints about 10% of chads red and 30% cyan and leaves the rest unchanged, using a random draw
	 * for each chad.
	 */
	private void paintRandomRecs() {
		for(int nR = 0; nR < recChads.length; nR++) {
			for(int nC = 0; nC < recChads[0].length; nC++) {
				// The draw is 0 to 99: below 10 is red, 10 to 39 is cyan, 40 and above draws
				// nothing.
				int nPrint = (int) (Math.random()*100);
				if(nPrint < 40) {					
					Color col;
					if (nPrint < 10) {
						col = Color.RED;
					} 
					else {
						col = Color.CYAN;
					} // else
					drawRect(bufImg, recChads[nR][nC], col);
				} // if(nPrint
			} // for(nC)
		} // for(nR)
	}
	
	private void showStep3() {
		lblStep3.setVisible(true);
		btnStep3.setVisible(true);
	}
	
	private void hideStep3() {
		lblStep3.setVisible(false);
		btnStep3.setVisible(false);
	}

	private void setViewTab() {
		tbp.setSelectedIndex(1);  //goto View Result tab
	}
	
	/**
	 * Fills the rectangle with the color at 25% opacity over the existing pixels, so the chad
	 * stays visible beneath the tint.
	 */
	private void drawRect(BufferedImage buf, Rectangle rec, Color col) {
		Graphics2D g2d = (Graphics2D) buf.getGraphics();		
	    Composite original = g2d.getComposite();
	    Composite translucent = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f);
	    g2d.setComposite(translucent);
		g2d.setColor(col);		
		g2d.fillRect(rec.x, rec.y, rec.width, rec.height);
		//restore original composite
	     g2d.setComposite(original);
		g2d.dispose();
	} // drawRect()
	
	/**
	 * Prints a 1-based index followed by each Answer, over all 100 slots; slots never filled print
	 * as "null".
	 */
	private void iterateAnswers(boolean bMaster) {
		int nC = 1;
		if(bMaster) {
			for(Answer ans: ansMasters) {			
				System.out.print(nC++);
				System.out.println(ans);
			}	
		} // if bMaster
		
		else{
			for(Answer ans: ansStudents) {			
				System.out.print(nC++);
				System.out.println(ans);
			}	
		} // else bMaster
	} // iterateAnswers()
	
	
	/**
	 * Packs channels into an opaque ARGB int, keeping only the low 8 bits of each; e.g. (255, 128,
	 * 0) gives 0xFFFF8000.
	 */
	private int rgbValue(int nR, int nG, int nB) {
		int nA = 0xFF << 24;
		nG &= 0xFF;
		nG <<= 8;
		nR &= 0xFF;
		nR <<= 16;
		nB &= 0xFF;
		return nA | nR | nG | nB;
	} // rgbValue()
	
	/**
	 * Builds a new RGB image in which every pixel keeps its saturation and brightness but takes
	 * hue fHue; the input image is left untouched.
	 */
	private BufferedImage hueColor(BufferedImage bufParam, float fHue) {
		BufferedImage bufRet = new BufferedImage(bufParam.getWidth(), bufParam.getHeight(), BufferedImage.TYPE_INT_RGB);
		for(int nX = 0; nX < bufParam.getWidth(); nX++) {
			for(int nY = 0; nY < bufParam.getHeight(); nY++) {
				int nClr = bufParam.getRGB(nX, nY);
				int nRed = (nClr & 0xFF0000) >> 16;
		        int nGreen = (nClr & 0xFF00) >> 8;
		        int nBlue = nClr & 0xFF;
		        float[] fHSBs = Color.RGBtoHSB(nRed, nGreen, nBlue, null);
		        	//keep saturation and brightness, replace hue
		        	int nNew = Color.HSBtoRGB(fHue, fHSBs[1], fHSBs[2]);
			        nRed = (nNew & 0xFF0000) >> 16;
			        nGreen = (nNew & 0xFF00) >> 8;
			        nBlue = nNew & 0xFF;
			        bufRet.setRGB(nX, nY, rgbValue(nRed, nGreen, nBlue));
			} // for(nY)
		} // for(nX)
		return bufRet;
	} // hueColor()
	
	/**
	 * Greys every chad pixel in place. With saturation 0, each pixel becomes grey at its brightest
	 * channel, e.g. (200, 50, 50) becomes (200, 200, 200).
	 */
	private void unsaturateChads(Rectangle[][] recChs, BufferedImage bufParam ) {
		for(int nR = 0; nR < recChs.length; nR++) {
			for(int nC = 0; nC < recChs[0].length; nC++) {
				for(int nX = recChs[nR][nC].x; nX < recChs[nR][nC].x + recChs[nR][nC].width; nX++) {
					for(int nY = recChs[nR][nC].y; nY < recChs[nR][nC].y + recChs[nR][nC].height; nY++) {
						int nClr = bufParam.getRGB(nX, nY);
						int nRed = (nClr & 0xFF0000) >> 16;
				        int nGreen = (nClr & 0xFF00) >> 8;
				        int nBlue = nClr & 0xFF;
				        float[] hsb = Color.RGBtoHSB(nRed, nGreen, nBlue, null);
				        
				        //drop saturation to zero
				        int nNew = Color.HSBtoRGB(hsb[0], 0, hsb[2]);
				        nRed = (nNew & 0xFF0000) >> 16;
				        nGreen = (nNew & 0xFF00) >> 8;
				        nBlue = nNew & 0xFF;
				        bufParam.setRGB(nX, nY, rgbValue(nRed, nGreen, nBlue));
					} // for(nY)
				} // for(nX)
			} // for(nC)
		} // for(nR)
	}
	
	/**
	 * True when the pixel's weighted grey value is strictly below nThresh; e.g. pure white gives
	 * 254, since the weighted sum is truncated.
	 */
	private boolean isDark(BufferedImage bufP, int nX, int nY, int nThresh) {
		int nClr = bufP.getRGB(nX, nY);
		int nG = (int) (((nClr & 0xFF0000) >> 16)  * .2989 +
							  ((nClr & 0xFF00) >> 8) * .5870 +
							  (nClr & 0xFF) * .1140); 
	          
		if(nG < nThresh) {
			return true;
		} // if
		else {			
			return false; 
		} // else
	} // isDark() 
	
	/**
	 * Average weighted grey value over the rectangle's pixels; the same weights as isDark, so
	 * results are comparable with the thresholds.
	 */
	private int findAveBrightness(Rectangle rec, BufferedImage bufParam) {
		int nGreyValue = 0;
		int nCount = 0;
		int nBright = 0;
		for(int nX = rec.x; nX < rec.x + rec.width; nX++) 
			{
				for(int nY = rec.y; nY < rec.y + rec.height; nY++) 
					{
						int nClr = bufParam.getRGB(nX, nY);
						int nRed = (nClr & 0xFF0000) >> 16;
				        int nGreen = (nClr & 0xFF00) >> 8;
				        int nBlue = nClr & 0xFF;
				        //Pixel grey value = Red * 0.2989 + Green * 0.5870 + Blue * 0.1140
				        nGreyValue = (int)(nRed * .2989 + nGreen * .5870 + nBlue * .114);
				       nBright += nGreyValue;
				       nCount++;
					} // for(nY)
			} // for(nX)
		
		// Integer division truncates the average.
		return nBright/nCount;
		
	} // findAveBrightness()
	
	/**
	 * Averages the weighted grey value over the whole image, then subtracts 30 so that only pixels
	 * well below the average count as dark.
	 */
	private int findAveBrightness(BufferedImage bufParam) {
		int nGreyValue = 0;
		int nCount = 0;
		int nBright = 0;
		for(int nX = 0; nX < bufParam.getWidth(); nX++) {
			for(int nY = 0; nY < bufParam.getHeight(); nY++) {
				int nClr = bufParam.getRGB(nX, nY);
				int nRed = (nClr & 0xFF0000) >> 16;
		        int nGreen = (nClr & 0xFF00) >> 8;
		        int nBlue = nClr & 0xFF;
		        //Pixel grey value = Red * 0.2989 + Green * 0.5870 + Blue * 0.1140
		        nGreyValue = (int)(nRed * .2989 + nGreen * .5870 + nBlue * .114);
		       nBright += nGreyValue;
		        nCount++;
			} // for(nY)
		} // for(nX)
		// Example: an average of 200 gives a threshold of 170.
		return (nBright/nCount) - 30;
	} // findAveBrightness(BufferedImage)
	
	/**
	 * Averages every chad, then sets nLowThresh and nHighThresh one quarter of the spread inside
	 * the darkest and brightest averages.
	 */
	private void highLow(Rectangle[][] recChs, BufferedImage bufParam) {
		int nGreyValue = 0;
		int nValC = 0;
		int[] nVals = new int[recChs.length * recChs[0].length];
		int nCount = 0;
		int nBright = 0;
		for(int nR = 0; nR < recChs.length; nR++) {
			for(int nC = 0; nC < recChs[0].length; nC++) {
				for(int nX = recChs[nR][nC].x; nX < recChs[nR][nC].x + recChs[nR][nC].width; nX++) {
					for(int nY = recChs[nR][nC].y; nY < recChs[nR][nC].y + recChs[nR][nC].height; nY++) {
						int nClr = bufParam.getRGB(nX, nY);
						int nRed = (nClr & 0xFF0000) >> 16;
				        int nGreen = (nClr & 0xFF00) >> 8;
				        int nBlue = nClr & 0xFF;
				        //Pixel grey value = Red * 0.2989 + Green * 0.5870 + Blue * 0.1140
				        nGreyValue = (int)(nRed * .2989 + nGreen * .5870 + nBlue * .114);
				       nBright += nGreyValue;
				        nCount++;
					} // for(nY)
				} // for(nX)
				// The per-chad sums are reset after each chad, so every average covers only that
				// rectangle.
				nVals[nValC++] = nBright/nCount;	
				nCount = 0;
				nBright = 0;
			} // for(nC)
		} // for(nR)
		
		int nLow = nVals[0];
		for(int nC = 1; nC < nVals.length; nC++) {
			if(nVals[nC] < nLow) {
				nLow = nVals[nC];
			} // if
		} // for(nC)
		
		int nHigh = nVals[0];
		for(int nC = 1; nC < nVals.length; nC++) {
			if(nVals[nC] > nHigh) {
				nHigh = nVals[nC];
			} // if
		} // for(nC)
		
		// Example: darkest 40 and brightest 240 give a spread of 200 and a quarter of 50, so
		// nLowThresh = 90 and nHighThresh = 190.
		int nQuart = (int)((nHigh - nLow) * .25);
		nLowThresh = nLow + nQuart;
		nHighThresh = nHigh - nQuart;

	} // highLow()
} // class TronScan
