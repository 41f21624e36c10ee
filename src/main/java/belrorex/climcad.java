/*
 * Loads one year of hourly climate records from a semicolon-separated .dat file or an EPW file
 * into parallel arrays. It sorts each hour into design strategies by testing it against
 * boundary-line regions on a psychrometric chart, and shows the results in a fixed-size Swing
 * window with a menu and a drawing canvas. The constructor sets the language strings, reads the
 * file named on the command line and runs analyseData before it builds and shows the window, so
 * the first paint already has its tables. Menu actions change shared fields such as displayMode,
 * zoomMode, palette, selectMonth, the temperature offset, the altitude and the warming scenario;
 * they call analyseData when the statistics depend on the change and then force the canvas to
 * redraw. Hourly temperatures pass through simTemp before they are charted, coloured or counted,
 * transform turns a temperature and humidity into a pixel, and testStrategy decides strategies
 * from those pixels, so the regions follow the current zoom.
 */
package belrorex;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Keeps every setting, table and hourly array as a field, shared by the inner menu and canvas
 * classes and by the private helpers. The menu listener writes these fields and the canvas reads
 * them when it paints.
 */
class climcad extends JFrame {

	/**
	 * Called for sun height (getHC) and for height plus azimuth (getHCAZ) with a latitude in
	 * radians and an hour of the year; callers convert the returned angles with Math.toDegrees.
	 */
	transPos transpos=new transPos();
	
		String appName="Design With Climate";
		String appVersion="beta 0.5";
		String appBuild="2024-08";
		String appAboutHeader;
		/**
		 * Sixteen lines of home screen text, filled by langSet in the current language and drawn
		 * 10 pixels apart by paint in display mode 0.
		 */
		String [] appAboutBody=new String[16];
		/**
		 * Language switch read by langSet, by myMenu when it is built and by the text builders in
		 * analyseData, so a toggle needs all three to run again, which the language menu action
		 * does.
		 */
		boolean english=true;
		/**
		 * Last file approved in openDlg; the next chooser opens in that file's folder, or in the
		 * chooser's default folder while this is still null.
		 */
		File fileDirectory=null;
		String ClimateFn;

		/**
		 * Station text fields stay "-" until readFile finds them; the .dat reader sets each one
		 * only when a matching key line exists, so a file without that key keeps whatever the
		 * field held before.
		 */
		String stationName="-";
		String stationState="-";
		String stationCountry="-";
		String stationZone="0";
		/**
		 * Coordinates are kept both as the text read from the file, used in labels, and as parsed
		 * numbers used in calculations; readFile updates each pair together.
		 */
		String stationLat="45";
		String stationLon="0";
		String stationAlt="0";
		/**
		 * Parsed from the default strings when the frame is built, so latitude 45 and altitude 0
		 * apply before any file is read.
		 */
		double stationZoneVal=Double.parseDouble(stationZone);
		double stationLatVal=Double.parseDouble(stationLat);
		double stationLonVal=Double.parseDouble(stationLon);
		double stationAltVal=Double.parseDouble(stationAlt);
		/**
		 * Starting equal to the station altitude makes the altitude term in simTemp zero; readFile
		 * resets it whenever it reads a station altitude, and altDlg is the one place that sets it
		 * to something else.
		 */
		double userAltVal=stationAltVal;
	
		/**
		 * Kelvin added to every hourly temperature by simTemp; set through icuDlg and shown on the
		 * home screen and under the tables together with the altitude correction.
		 */
		double ICUtempOffset=0;
		/**
		 * 0 keeps the present climate, and 1, 2 and 3 select the warming horizons added in
		 * simTemp. GIECssp indexes the five-entry warming tables in simTemp and the five scenario
		 * names in paint; the menu sets it to 1, 2 or 3.
		 */
		int GIECdate=0;
		int GIECssp=2;
		/**
		 * 0 home text, 1 to 3 strategy tables (weighted, percent, hours), 4 to 8 year maps of
		 * temperature, sun height, radiation, wind speed and wind direction, 9 wind rose; the
		 * psychrometric chart itself is drawn in every mode.
		 */
		int displayMode=0;
		/**
		 * One flag per month, indexed by month minus one; a cleared month is left out of the
		 * counts, greyed in the year maps and skipped on the chart and the wind rose.
		 */
		boolean [] selectMonth={true,true,true,true,true,true,true,true,true,true,true,true};
		
		/**
		 * Window size in pixels; the constructor adds the insets inLeft and inTop, both zero, and
		 * the status box is placed 200 pixels in from the right edge.
		 */
		int imgX=920;
		int imgY=520;
		int inTop=0;
		int inLeft=0;
	
		/**
		 * Chart rectangle as origin plus width and height, not two corners: x2 and y2 are extents,
		 * so the chart spans x 0 to 918 and y 0 to 460, and the temperature axis strip starts at
		 * y1+y2.
		 */
		int x1=0;
		int y1=0;
		int x2=918;
		int y2=460;
		
		/**
		 * Strategy table grid as origin plus size, split into 12 month columns of about 27 pixels
		 * and one row per strategy of 201/20 = 10 pixels.
		 */
		int x1S=269;
		int x2S=334;
		int y1S=16;
		int y2S=201;
		
		/**
		 * Year map panel for modes 4 to 8: 520 pixels across for 365 days and 120 pixels down for
		 * 24 hours, so one hour is 5 pixels high; the mouse listener, dateReverse and
		 * transformReverseT use the same rectangle to turn a pointer position back into a date.
		 */
		int x1T=x1+20;
		int y1T=y1+140;
		int x2T=520;
		int y2T=120;
		
		/**
		 * Square that bounds the wind rose drawn in mode 9.
		 */
		int x1R=x1+20;
		int y1R=y1+115;
		int x2R=290;
		int y2R=290;
		
		/**
		 * Must stay declared above colorSet, whose last row reads it during field initialisation;
		 * as the first colour of palette 7 it makes table cells with no hours blend into the
		 * window.
		 */
		Color applicationBackgroundColor=new Color(24,24,24);
		Font tableFont=new Font("lucida console",Font.PLAIN,11);
		Color tableColor=Color.white;
		Color graphGridColor=Color.gray;
		Color graphBackgroundColor=Color.black;
		Color graphLegendColor=Color.black;
		Color graphBorderColor=Color.gray;
		
		/**
		 * Index into the five axis ranges below: ex0 and ex1 bound the temperature axis in °C, exi
		 * is the label step, and ey0 and ey1 bound the humidity ratio in kg of water per kg of dry
		 * air. The default 2 gives −15 to 40 °C and 0 to 0.04.
		 */
		int zoomMode=2;
		double ex0[]={-40,   0,-15, -25,-40 };
		double ex1[]={ 55,  55, 40,  30, 15 };
		double exi[]={ 10,   5,  5,   5,  5 };
		double ey0[]={  0,   0,  0,   0,  0 };
		double ey1[]={0.08,0.08,0.04,0.025,0.015};
				
		/**
		 * Temperature palette chosen in the menu, 0 to 2, and read by getColor. Rows 3 to 7 of the
		 * two tables below are passed straight to getColorPal for sun height, radiation, wind
		 * speed, wind direction and table hours.
		 */
		int palette=0;
		
		/**
		 * Largest number of thresholds that getColor and getColorPal scan in one row.
		 */
		int colorSetSize=10;
		/**
		 * Row k pairs with tempSet row k: colour j sits at threshold j, and a value between two
		 * thresholds gets a linear blend of their two colours.
		 */
		Color [][]colorSet = {
			{Color.white,Color.white,Color.gray,new Color(0,0,150),Color.blue,Color.green,Color.green,Color.orange,Color.red,Color.red},
			{new Color(100,0,100),new Color(100,0,100),new Color(0,0,100),new Color(0,0,255),new Color(255,255,0),new Color(255,255,0),new Color(255,128,0),new Color(255,0,0),new Color(160,0,0)},
			{new Color(255,0,255),new Color(255,0,255),new Color(0,0,255),new Color(0,255,255),new Color(0,255,0),new Color(255,255,0),new Color(255,0,0),new Color(255,0,0)},
			{Color.black,Color.black,new Color(80,0,120),new Color(0,0,200),new Color(0,160,255),new Color(128,255,255),Color.orange,Color.yellow,Color.white,Color.white},
			{Color.black,Color.black,Color.gray,Color.orange,Color.yellow,Color.white},
			{Color.black,Color.black,new Color(0,0,128),Color.blue,Color.green,Color.yellow,Color.orange,Color.red,Color.black},
			{Color.blue,Color.green,Color.red,Color.yellow,Color.blue},
			{applicationBackgroundColor,Color.green,Color.yellow,Color.red,Color.black}
		};
		
		/**
		 * Ascending thresholds per palette. In row 6 the direction limits −1 and 361 both carry
		 * blue, so 0° and 360° come out nearly the same colour; row 7 uses 144, 310 and 600 hours,
		 * the same limits analyseData uses to grade weighted hours.
		 */
		double[][] tempSet={
			{-50,    -2, 2,  8,  14, 22,25,30,36, 60},
			{-50,    0, 8, 16,  20, 24,  30,35,60},
			{-50,    0, 8, 16,  24, 30,35,60},
			{-90,-20,-14, -8, -4, -0.2, 0, 12, 55,90},
			{-100,0,  150,  450, 800,1500},
			{-100,0,1,2,4,6,12,25,100},
			{-1,90,180,270,361},
			{0,144,310,600,9000},
		};
		
		// per strategy: weight, label temperature, label humidity, label colour R, G, B, colour weight
		double[][] stratProperties={
			{3, 23, 50 , 250, 75,  10, 100},
			{2,-05,140 , 0  ,  0, 0,  0},
			{1, 10, 15 ,  10, 170, 250, 50,},
			{2, 05,125 , 0  ,  0, 0,  0},
			{3,-00, 50 , 250, 15 , 15, 75},
			{3, 6, 125 , 0  ,  0, 0,  0},
			{3, 8, 50 , 240, 05 , 05, 30},
			{3, 8, 125 , 0  ,  0, 0,  0},
			{2,12, 120 , 0  ,  0, 0,  0},
			{3,18, 120 , 0  ,  0, 0,  0},
			{3,18, 130 , 0  ,  0, 0,  0},
			{2,20, 120 , 0  ,  0, 0,  0},
			{2,17, 50 , 180, 180 , 180, 30},
			{3,22, 115 , 0  ,  0, 0,  0},
			{2,28, 115 , 0  ,  0, 0,  0},
			{3,28, 30 , 245,  250 , 10, 75},
			{3,33, 34 , 245,  250 , 10, 50},
			{3,26, 83 ,  60,  210 , 60, 50},
			{3,35, 7 ,  20,  10 , 250, 45},
			{3,45, 50 ,  15,  60 , 250, 30},
		};
		
		/**
		 * Integer copy of the colour columns of stratProperties, filled by the constructor: red,
		 * green, blue and the weight paint uses to average the colours of overlapping strategies;
		 * a weight of 0 keeps a strategy out of the shading.
		 */
		int[][] labelColor=new int[stratProperties.length][4];
		/**
		 * 0 lets every strategy shade the chart background; any other value limits the shading to
		 * that strategy number.
		 */
		int stratMode=0;
		
		// boundary lines on the chart: group id, strategy, T0, RH0, T1, RH1, side test
		double [][] droites={
			{1,1,-05,0,-05,100,0,0},
			{2,4,2,0,2,100,0,0},
			{22,5,6,0,6,100,0,0},
			{3,7,8,0,8,100,0,0},
			{3,7,-05,0,-05,100,1,0},
			{4,8,12,0,12,100,0,0},
			{5,6,10,0,10,100,0,0},
			{6,9,18,0,18,100,0,0},
			{23,10,18,0,18,100,0,0},
			{7,11,16,0,16,100,0,0},
			{8,13,19,0,19,100,1,0},
			{9,14,28,0,28,100,1,0},
			{16,3,5,0,5,100,0,0},
			{0,0,20,20,20,80,1,0},
			{0,0,20,80,22,80,3,0},
			{0,0,22,80,26.5,50,0,0},
			{0,0,26.5,50,26.5,18,0,0},
			{0,0,20,20,26.5,18,2,0},
			{18,12,8,0,8,100,1,0},
			{18,12,20,100,29,60,3,0},
			{18,12,29,60,38,28,3,0},
			{18,12,38,0,38,28,0,0},
			{10,15,23.4,70,26.5,50,2,0},
			{10,15,23.4,70,25,70,3,0},
			{10,15,25,70,32,37,3,0},
			{10,15,26.5,50,32,37,2,0},
			{19,15,26.5,18,26.5,50,1,0},
			{19,15,26.5,50,32,37,3,0},
			{19,15,32,16,32,37,0,0},
			{19,15,26.5,18,32,16,2,0},
			{11,16,32,16,32,37,1,0},
			{11,16,32,37,38,28,3,0},
			{11,16,38,14,38,28,2,0},
			{11,16,32,16,38,14,2,0},
			{20,16,26.8,60,29,60,3,0},
			{20,16,26.8,60,32,37,2,0},
			{20,16,29,60,38,28,3,0},
			{20,16,32,37,38,28,2,0},
			{12,17,20,100,22,80,1,0},
			{12,17,20,100,27.5,100,3,0},
			{12,17,27.5,100,30,80,3,0},
			{12,17,30,40,30,80,0,0},
			{12,17,26.5,50,30,40,2,0},
			{12,17,22,80,26.5,50,2,0},
			{21,17,26.5,20,26.5,50,1,0},
			{21,17,26.5,50,30,40,3,0},
			{21,17,30,20,30,40,0,0},
			{21,17,26.5,20,30,20,2,0},
			{13,19,27.5,100,30,80,2,0},
			{13,19,30,80,55,22,2,0},
			{26,19,30,55,30,80,1,0},
			{26,19,30,80,55,22,3,0},
			{26,19,55,12,55,22,0,0},
			{26,19,38,28,55,12,2,0},
			{26,19,30,55,38,28,2,0},
			{24,19,38,20,38,28,1,0},
			{24,19,38,28,55,12,3,0},
			{24,19,55,06,55,12,0,0},
			{24,19,45,9,55,06,2,0},
			{24,19,38,20,45,9,2,0},
			{25,19,45,0,45,9,1,0},
			{25,19,45,9,55,06,3,1},
			{25,19,55,0,55,06,0,0},
			{25,19,45,0,55,0,2,0},
			{27,18,26.5,18,26.5,30,1,0},
			{27,18,26.5,30,34,30,3,0},
			{27,18,34,30,45,9,3,0},
			{27,18,26.5,18,45,9,2,0},
			{14,18,22,20,26.5,18,3,0},
			{14,18,26.5,18,45,9,3,0},
			{14,18,45,9,45,0,0,0},
			{14,18,22,0,22,20,1,0},
			{28,2,-40,80,0,35,3,0},
			{28,2,0,0,0,35,0,0},
			{15,2,0,0,0,35,1,0},
			{15,2,0,35,22,20,3,0},
			{15,2,22,20,28.5,0,3,0},
		};
		
		/**
		 * Day of the year on which each month starts, closed by 365; HOYtoDate and dateReverse
		 * search it to turn a day into a month.
		 */
		int JM[]={0,31,59,90,120,151,181,212,243,273,304,334,365};
		/**
		 * A 365-day year of 8760 hours; monthly averages, percentages and dark hours divide by
		 * these month lengths times 24.
		 */
		int joursMois[]={31,28,31,30,31,30,31,31,30,31,30,31};
		/**
		 * Month names in the current language, filled by langSet and used in the pointer date
		 * labels.
		 */
		String nomMois[]=new String[12];
		
		String header,title,titleHours,titlePercent,titleAnalysis,legend0,legend1,legend2,footer;
		/**
		 * One label per strategy, 20 entries, so stratLabel.length and stratProperties.length
		 * stand for the same count in the loops.
		 */
		String [] stratLabel=new String[stratProperties.length];
		/**
		 * Scratch pixel points rewritten by testStrategy for each boundary line it checks.
		 */
		double [] c0=new double[2];
		double [] c1=new double[2]; 
		/**
		 * Per-strategy hour counts for the month analyseData is processing; it is copied into
		 * tableau and zeroed at the end of each month, so it starts empty for the next month and
		 * for the next call.
		 */
		int [] comptesGrp=new int[stratProperties.length];
		
		/**
		 * Strategy hours by month 1 to 12 and strategy index; row 0 is left at zero and only the
		 * first stratLabel.length columns are written.
		 */
		int [][] tableau=new int[13][droites.length];
		
		/**
		 * Hourly arrays filled by readFile: T dry-bulb °C, H relative humidity %, M month, G and D
		 * global and diffuse horizontal radiation, Wd wind direction in degrees and Wv wind speed
		 * in m/s. The file decides the index; slot 8760 is one past a 365-day year and the chart
		 * loops still visit it.
		 */
		double T[]=new double[8761];
		double H[]=new double[8761];
		double M[]=new double[8761];
		double G[]=new double[8761];
		double D[]=new double[8761];
		double Wd[]=new double[8761];
		double Wv[]=new double[8761];
		
		/**
		 * Set to true by analyseData for each hour of a selected month.
		 */
		boolean draw[]=new boolean[8761];
		
		/**
		 * Passed to writeFile, which builds its own text through composeTxt and writes that
		 * instead.
		 */
		String outAnalysis="";
		/**
		 * Text rows per table: index 0 holds the title and index s+1 holds strategy s; the val
		 * arrays hold single month cells as [month][s+1] for paint to place in the grid.
		 */
		String []txtAnalysis=new String[stratProperties.length+1];
		String [][]valAnalysis=new String[13][stratProperties.length+1];
		String []txtPercent=new String[stratProperties.length+1];
		String[][]valPercent=new String[13][stratProperties.length+1];
		String []txtHours=new String[stratProperties.length+1];
		String[][]valHours=new String[13][stratProperties.length+1];
		/**
		 * Report rows for the climate, day and night, sun and wind summaries; analyseData fills
		 * them and copies rows 0 to 4 of txtClimate into the other three so each view carries the
		 * station header.
		 */
		String []txtClimate=new String[13];
		String []txtDaynight=new String[10];
		String []txtSun=new String[7];
		String []txtWind=new String[10];
		
		Container container = getContentPane();
		/**
		 * Status box in the top right of the window with three labels the mouse listener rewrites:
		 * a value line, a second value line and a date or strategy line.
		 */
		private JPanel jPa_0 = new JPanel();
    private JLabel jLa_T = new JLabel();
    private JLabel jLa_H = new JLabel();
    private JLabel jLa_S = new JLabel();
		
    /**
     * Canvas that draws every view; its paint method reads the shared fields each time a repaint
     * is requested.
     */
    graphDisplay gDisplay = new graphDisplay();

/**
 * Builds the status box, sets the language strings, copies the strategy colours, then reads and
 * analyses the named climate file before the window appears, and only then installs the canvas,
 * the menu and the listeners.
 */
public climcad(String ClimFn) {
  ClimateFn=ClimFn;

  
    // With a null layout the panel and its labels keep the exact pixel bounds set below.
    jPa_0.setLayout(null);
    jPa_0.setBounds(imgX-200,inTop+12,160,35);
    jPa_0.setBackground(Color.black);
    jPa_0.setBorder(BorderFactory.createLineBorder(Color.gray));
    
    Font statusFont=new Font("dialog",Font.BOLD,10);
    
    jLa_T.setBounds(new Rectangle(5, 2, 150, 10));
    jLa_T.setFont(statusFont);
    jLa_T.setForeground(Color.white);
    jLa_T.setText("'move' on graph");

    jLa_H.setBounds(new Rectangle(5, 12, 150, 10));
    jLa_H.setFont(statusFont);
    jLa_H.setForeground(Color.white);
    jLa_H.setText("> ready");

    jLa_S.setBounds(new Rectangle(5, 22, 150, 10));
    jLa_S.setFont(statusFont);
    jLa_S.setForeground(Color.white);

    jPa_0.add(jLa_T, null);
    jPa_0.add(jLa_H, null);
    jPa_0.add(jLa_S, null);
    
    container.add(jPa_0,null);

	// Must run before analyseData and before the menu is built, since both read the label and
	// title strings it sets.
	langSet();
	
	for (int i=0;i<stratProperties.length;i++)
		{
			labelColor[i][0]=(int) stratProperties[i][3];
			labelColor[i][1]=(int) stratProperties[i][4];
			labelColor[i][2]=(int) stratProperties[i][5];
			labelColor[i][3]=(int) stratProperties[i][6];
		}


	String fExt;
	// The last three characters of the name choose the reader: "met_dummy.dat" gives "dat" and
	// "x.epw" gives "epw". A name shorter than three characters is passed as the format itself,
	// and a null name fails inside readFile's try block, where the error is shown in a dialog.
	if ((ClimateFn!=null)&&(ClimateFn.length()>=3)) {fExt=ClimateFn.substring(ClimateFn.length()-3);} else {fExt=ClimateFn;};
	// A suffix other than "dat" or "epw" matches neither branch in readFile, so the hourly arrays
	// keep their current values.
	readFile(ClimateFn,fExt);
	
	// Fills tableau and the report rows so the first paint has tables and summaries to show.
	analyseData();


		// The frame is not resizable because every drawing coordinate is a fixed pixel value.
		setSize(2*inLeft+imgX+1,inTop+imgY+7);
		setTitle(appName);
		setIconImage(new ImageIcon(getClass().getResource("icon.png")).getImage());
		setResizable(false);

		// The canvas is hidden while it is added, then shown.
		gDisplay.setVisible(false);
		gDisplay.setBackground(applicationBackgroundColor);
		add(gDisplay);
		gDisplay.setVisible(true);
		
		// The menu reads english, displayMode and the other settings when it is built, so its
		// radio buttons start in the current state.
		setJMenuBar(new myMenu());
				
		
		setVisible(true);
		// Closing the window ends the whole process.
		addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { System.exit(0); }} );		
		
		 
				 				 
			
		gDisplay.addMouseListener(new MouseAdapter(){ 
			public void mouseClicked (MouseEvent evt) {
			}   				
			});	

		
		gDisplay.addMouseMotionListener(new MouseAdapter(){
			// Updates the status box as the pointer moves: over the year map in modes 4 to 8 it
			// reports the hour under the pointer, and over the chart it reports temperature,
			// humidity, dew point and either the first matching hour or the strategies at that
			// point.
			public void mouseMoved (MouseEvent evt) {
				
					int xPos=evt.getX(); int yPos=evt.getY();
					
					
				// The year map sits on top of the chart area, so in modes 4 to 8 its rectangle is
				// tested first; the table modes and mode 9 fall through to the chart readout.
				if
      (((xPos>x1T)&&(xPos<x1T+x2T))
      &&((yPos>y1T)&&(yPos<y1T+y2T))
      &&(displayMode>3)&&(displayMode!=9))
					{
						setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));

						// Values stored for the hour under the pointer: temperature, humidity and
						// dew point in mode 4, sun height and azimuth in mode 5, global and
						// diffuse radiation in mode 6, speed and direction in modes 7 and 8.
						double[] result=transformReverseT(xPos,yPos);
						if (displayMode==4)							
							{
								// Shows the temperature as read from the file, before simTemp
								// adjusts it.
								jLa_T.setText("T : "+String.format("%.1f",result[0])+"ºC"+"   Td : "+String.format("%.1f",result[2])+"ºC");
								jLa_H.setText("HR : "+String.format("%.0f",result[1])+"%");}
								
						else
						 if (displayMode==5)
							{
								jLa_T.setText("hc : "+String.format("%.0f",result[0])+"º");
								jLa_H.setText("az : "+String.format("%.0f",result[1])+"º");
							}
						
						else
						 if (displayMode==6)
							{
								jLa_T.setText("Gh : "+String.format("%.0f",result[0])+" W/m2");
								jLa_H.setText("Dh : "+String.format("%.0f",result[1])+" W/m2");
							}
						
						else
						 if ((displayMode==7)||(displayMode==8))
							{
								// Speed is stored in m/s; multiplying by 3.6 gives km/h, so 5 m/s
								// reads "5.0 m/s (18.0 km/h)".
								jLa_T.setText("Wv : "+String.format("%.1f",result[0])+" m/s ("+String.format("%.1f",result[0]*3.6)+" km/h)");
								// A direction of 0 or less shows a dash instead of an angle.
								if (result[1]>0)
								 {jLa_H.setText("Wd : "+String.format("%.0f",result[1])+"º");}
								else {jLa_H.setText("Wd : "+("-"));}
							}
						
						// dateReverse turns the same pixel into a day, a month name and an hour.
						jLa_S.setText(dateReverse(xPos,yPos));

						
          }
          else
        
				if ((yPos<y1+y2)&&(yPos>y1+3)) 
					{
						// transformReverse inverts transform: the column gives the temperature,
						// the row gives the humidity ratio, and from both it derives relative
						// humidity and dew point.
						double[] result=transformReverse(xPos,yPos);

						// Above 100 % the pointer lies beyond the saturation curve, so the status
						// box falls back to its idle text and the raw pixel position.
						if (result[1]<=100) 
							{
								// Looks for the first hour within 0.2 K and 2 % of the pointer and
								// returns its date, or null when none is that close.
								String timeStamp=dataReverse(result[0],result[1]);

								String sT=String.format("%.1f",result[0]);
								String sH=String.format("%.0f",result[1]);
								String sTd=String.format("%.1f",result[2]);

								jLa_T.setText("T : "+sT+"ºC"+"   Td : "+sTd+"ºC");
								jLa_H.setText("RH : "+sH+"%");
							
								
								String stratList="Strat : ";
								
								// In the table modes, and only when no hour matches, the third
								// line lists every strategy index whose region contains the point,
								// each followed by a dot; the test gets the chart temperature,
								// which already includes the simTemp shift.
								if ((timeStamp==null)&&(displayMode>0)&&(displayMode<4))
									{
										int[] strat=testStrategy(result[0],result[1]);
										for (int i=0;i<strat.length;i++) 
										{
											if (strat[i]==1) {stratList=stratList+(""+i+".");}
										}
										jLa_S.setText(stratList);
									}
								else 
									{
										// Outside the table modes, or when an hour matches, the
										// third line shows that hour's date; a null result leaves
										// the label empty.
										jLa_S.setText(timeStamp);
									}	
									
							  setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
							}
						else 
							{
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
								jLa_T.setText(english?"Move over graph":"Survolez le graphique");
								jLa_H.setText(english?"> ready":"> en attente");
								jLa_S.setText(String.format("%.0f",(double) xPos)+" / "+String.format("%.0f",(double) yPos));
							}
					}
				else
					{
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          }

				}   				
			});	
			
	}

/**
 * Sets every displayed and exported string from the english flag. It runs once in the constructor
 * and again after each language toggle; the rows analyseData builds from these strings change only
 * when analyseData runs again.
 */
private void langSet() {

	
		appAboutHeader=english?"Design With Climate":"Design With Climate";

		appAboutBody[0]=" ";
		appAboutBody[1]=english?"Climatic design accounts for efficient building design, can greatly":"La prise en compte du climat dans la conception des bÃ¢timents les rend plus";
		appAboutBody[2]=english?"improve user experience and sustainability and offers a huge":"agr\u00e9ables \u00e5 vivre, plus rationnels, plus durables et offre un \u00e9norme";
		appAboutBody[3]=english?"potential for energy savings.":"potentiel d\'\u00e9conomies d\'\u00e9nergie.";
		appAboutBody[4]=" ";
		appAboutBody[5]=english?appName+" illustrates climate patterns and evaluates the most":appName+" visualise des donn\u00e9es climatiques et \u00e9value les strat\u00e9gies";
		appAboutBody[6]=english?"relevant climatic design strategies using the psychrometric":"climatiques les plus pertinentes selon la methode du diagramme d'air humide";
		appAboutBody[7]=english?"chart method and data from EPW format climate files.":"et d'un fichier m\u00e9t\u00e9o horaire au format EPW.";
		appAboutBody[8]=" ";
		appAboutBody[9]=english?"The program evaluates 12 winter and 7 summer strategies.":"Le programme \u00e9value 12 strat\u00e9gies d\'hiver et 7 strat\u00e9gies d\'\u00e9t\u00e9";
		appAboutBody[10]=english?"Results must be adapted to take into account":"en fonction des conditions climatiques de la station. Cette analyse";
		appAboutBody[11]=english?"microclimate patterns.":"doit \u00c3\u00aatre pond\u00e9r\u00e9e en tenant compte du microclimat local.";
		appAboutBody[12]=" ";
		appAboutBody[13]=english?"Brought to you by \'The Passive Igloo Project\'":"Propos\u00e9 par \'The Passive Igloo Project\'";
		appAboutBody[14]=" ";
		appAboutBody[15]=english?"Open a file and explore ...":"Ouvrez un fichier et explorez ...";
	
		
		// Opening block of the exported report; composeTxt writes it first.
		header=english?
			"DWC : Design With Climate\n\nPsychrometric chart method based on theoretical work by B.Givoni"
			+" and M.Milne.\nCold climates, adaptation and development by A.Martin"
			+" - 2016 - the passive igloo project"
			:"Desing With Climate\n\nAnalyse climatique selon la m\u00e9thode du diagramme d\'air humide"
			+" propos\u00e9e par B.Givoni et M.Milne.\nAdaptation strat\u00e9gies climats froids"
			+" A.Martin - 2016 - the passive igloo project";
			
			
		
		// Titles of the three table modes; analyseData also stores them as row 0 of the matching
		// text arrays.
		title=english?"Strategies":"Strat\u00e9gies";
		titleHours=english?"Strategies net hours":"Heures Strat\u00e9gies ";
		titlePercent=english?"Strategies percentages":"Pourcent Strat\u00e9gies";
		titleAnalysis=english?"Weighted strategies analysis":"Analyse Strat\u00e9gies pond\u00e9r\u00e9es";
		
		legend0=english?"One year = 8760 hours":"Une ann\u00e9e = 8760 heures";
			
		// Key to the grades analyseData writes: "+++" above 600 weighted hours in a month, " ++"
		// above 310, "  +" above 144 and "  -" otherwise; drawn under the weighted table and
		// written into the export.
		legend1=english?"Legend  : +++ = mandatory; ++ = recommended; + = to consider ; - = non applicable":
			"L\u00e9gende : +++ = incontournable; ++ = recommand\u00e9; + = \u00e5 consid\u00e9rer; - = non pertinent";
		legend2=english?"     () : contained in comfort zone":"     () : compris dans zone de confort";
	
		
		// Used only in the exported report, between the title and the weighted table.
		footer=english?
			"Winter strategies 1..12 : collect, stock, conserve, distribute\nSummer strategies 13..19 : protect, avoid, minimise, evacuate, delay, cool":
			"Strat\u00e9gies hiver 1..12 : capter, stocker, conserver, distribuer\nStrat\u00e9gies \u00e9t\u00e9 13..19 : prot\u00e9ger, \u00e9viter, minimiser, dissiper, d\u00e9phaser, rafra\u00c3\u00aechir";
	
		
		// Fixed-width labels, padded so the month columns line up in the table font; label i
		// carries strategy number i, which is also the number drawn in the chart badges.
		stratLabel[0] =english?" 0. comfort zone (no action needed) ":" 0. zone de confort (pas d'action)  ";
		stratLabel[1] =english?" 1. ventilation heat recovery + BP  ":" 1. DF avec puits canadien          ";
		stratLabel[2] =english?" 2. humidification                  ":" 2. humidification                  ";
		stratLabel[3] =english?" 3. compact geometry                ":" 3. forme compacte                  ";
		stratLabel[4] =english?" 4. active heating                  ":" 4. chauffage actif                 ";
		stratLabel[5] =english?" 5. high thermal insulation         ":" 5. isolation thermique renforc\u00e9e   ";
		stratLabel[6] =english?" 6. auxiliary heating               ":" 6. chauffage d'appoint             ";
		stratLabel[7] =english?" 7. ventilation heat recovery       ":" 7. ventilation contr\u00f4l\u00e9e ou DF     ";
		stratLabel[8] =english?" 8. wind protection + airtightness  ":" 8. protection du vent + \u00e9tanch\u00e9it\u00e9 ";
		stratLabel[9] =english?" 9. solar heat gains                ":" 9. apports solaires                ";
		stratLabel[10]=english?"10. thermal insulation             ":"10. isolation thermique             ";
		stratLabel[11]=english?"11. buffer spaces               () ":"11. espaces tampons              () ";
		stratLabel[12]=english?"12. thermal mass                () ":"12. masse thermique              () ";
		stratLabel[13]=english?"13. window protection           () ":"13. protection des ouvertures    () ";
		stratLabel[14]=english?"14. envelope protection            ":"14. protection des facades          ";
		stratLabel[15]=english?"15. massive construction or BP     ":"15. construction lourde ou PC       ";
		stratLabel[16]=english?"16. massive + night ventilation    ":"16. lourd + ventilation nocturne    ";
		stratLabel[17]=english?"17. natural ventilation            ":"17. ventilation naturelle           ";
		stratLabel[18]=english?"18. evaporative cooling            ":"18. refroidissement \u00e9vaporatif      ";
		stratLabel[19]=english?"19. active cooling                 ":"19. refroidissement actif           ";

		nomMois[0]=english?"January":"janvier";
		nomMois[1]=english?"February":"f\u00e9vrier";
		nomMois[2]=english?"March":"mars";
		nomMois[3]=english?"April":"avril";
		nomMois[4]=english?"May":"mai";
		nomMois[5]=english?"June":"juin";
		nomMois[6]=english?"July":"juillet";
		nomMois[7]=english?"August":"ao\u00fbt";
		nomMois[8]=english?"September":"septembre";
		nomMois[9]=english?"October":"octobre";
		nomMois[10]=english?"November":"novembre";
		nomMois[11]=english?"December":"d\u00e9cembre";
}	

/**
 * Menu bar whose item labels are captured from the english flag when it is built. The single
 * listener matches the action command against these same strings, so a language change needs a new
 * menu, and two items with equal text in one language would both run the first matching branch.
 */
class myMenu extends JMenuBar {

	String stringOpenEpw=english?"Open (.epw) ...":"Ouvrir (.epw) ...";
	String stringOpenDat=english?"Open (.dat) ...":"Ouvrir (.dat) ...";
	String stringSaveOut=english?"Export strategies ...":"Enregistrer l\'analyse ...";
	String stringQuit=english?"Quit":"Quitter";
	
	String stringDisplayHome=english?"Home":"Home";
	String stringDisplayAnalysis=english?"Strategies":"Analyse";
	String stringDisplayPercent=english?"Strategies %":"Analyse %";
	String stringDisplayHours=english?"Strategies hours":"Analyse heures";
	String stringDisplayTemp=english?"Temperature":"Temp\u00e9rature";
	String stringDisplayTwilight=english?"Day - Night":"Jour - nuit";
	String stringDisplaySun=english?"Solar radiation":"Rayonnement solaire";
	String stringDisplayWindV=english?"Wind speed":"Vent vitesse";
	String stringDisplayWindD=english?"Wind direction":"Vent direction";
	String stringDisplayWindR=english?"Wind rose":"Rose des vents";
	
	String stringZoomGlobal=english?"Global view":"Vue globale";
	String stringZoomHot=english?"Zoom hot climates":"Zoom climats chauds";
	String stringZoomTemp=english?"Zoom temperate climates":"Zoom climats temper\u00e9s";
	String stringZoomCold=english?"Zoom cold climates":"Zoom climats froids";
	String stringZoomArctic=english?"Zoom arctic climates":"Zoom climats arctiques";
	
	String stringPalette0=english?"T Default palette":"T Palette standard";
	String stringPalette1=english?"T Firebird":"T Phoebus";
	String stringPalette2=english?"T Rainbow":"T Arc en ciel";
	
	String stringSelectMonth1=english?"January":"Janvier";
	String stringSelectMonth2=english?"February":"F\u00e9vrier";
	String stringSelectMonth3=english?"March":"Mars";
	String stringSelectMonth4=english?"April":"Avril";
	String stringSelectMonth5=english?"May":"Mai";
	String stringSelectMonth6=english?"June":"Juin";
	String stringSelectMonth7=english?"July":"Juillet";
	String stringSelectMonth8=english?"August":"Ao\u00fbt";
	String stringSelectMonth9=english?"September":"Septembre";
	String stringSelectMonth10=english?"October":"Octobre";
	String stringSelectMonth11=english?"November":"Novembre";
	String stringSelectMonth12=english?"December":"D\u00e9cembre";
	String stringSelectMonthAll=english?"Select all":"Tout s\u00e9lectionner";
	String stringSelectMonthNone=english?"Deselect all":"Rien s\u00e9lectionner";
	
	String stringSimICU=english?"Temperature forcing...":"Forcage temp\u00e9rature...";
	String stringSimAlt=english?"Other altitude...":"Autre altitude...";
	
	String stringSimGIECtoday=english?"Present climate":"Climat pr\u00e9sent";
	
	String stringSimGIEC2040=english?"Climate warming 2040":"Changement climatique 2040)";
	String stringSimGIEC2060=english?"Climate warming 2060":"Changement climatique 2060)";
	String stringSimGIEC2100=english?"Climate warming 2100":"Changement climatique 2100)";
	String stringSimGIECssp1=english?"Scenario SSP1-2.6":"Scenario SSP1-2.6)";
	String stringSimGIECssp2=english?"Scenario SSP2-4.5":"Scenario SSP2-4.5)";
	String stringSimGIECssp3=english?"Scenario SSP3-7.0":"Scenario SSP5-7.0)";
	
	
	
	String stringManual=english?"Manual":"Manuel";
	String stringIgloo=english?"The passive igloo project":"Le 'passive igloo project'";
	String stringLang=english?"Version fran\u00e7aise":"English version";
	String stringAbout=english?"About - terms of use":"A propos - conditions d'utilisation";

	/**
	 * Builds five menus; radio items start selected from the current fields, so a freshly built
	 * menu shows the present state.
	 */
	public myMenu() {  

		JMenu fileMenu = new JMenu(english?"File":"Fichier");
    JMenu optionsMenu = new JMenu(english?"Display":"Affichage");
    JMenu selectMenu = new JMenu(english?"Select":"S\u00e9lection");
    JMenu simMenu = new JMenu(english?"Climate":"Climat");
    JMenu helpMenu = new JMenu(english?"Help":"Aide");
                        
    ActionListener menuListener = new ActionListener() {
	
			// Dispatches on the item text in the order of the if chain. After a change it hides,
			// repaints and shows the canvas so the new state is drawn, calling analyseData first
			// whenever the counts or report rows depend on the change.
			public void actionPerformed(ActionEvent event) {
				String string = event.getActionCommand();

				if (string.equals(stringOpenDat)) {
          
					// openDlg changes ClimateFn only when a file is approved; the read, the title
					// change and the analysis below run in either case.
					openDlg(appName+" : open ClimCAD data file","dat");
          readFile(ClimateFn,"dat");
          setTitle(appName+" - "+ClimateFn+" (DAT)");

					analyseData();
					gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
          
        } else
          if (string.equals(stringOpenEpw)) {
          
					openDlg(appName+" : open EPW climate file","epw");
          readFile(ClimateFn,"epw");
          setTitle(appName+" - "+ClimateFn+" (EPW)");
					
					analyseData();
					gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
				} else
          if (string.equals(stringSaveOut)) {
          
					// saveDlg returns null on cancel; otherwise ".txt" is appended to the chosen
					// name, so the default "output" becomes "output.txt".
					String outFn=saveDlg(appName+" : save results file","txt");
					if (outFn!=null) {
					outFn=outFn+".txt";
          // writeFile builds its own text from the current report rows.
          writeFile(outAnalysis,outFn);
					}
          
				} else
          if (string.equals(stringQuit)) {
          
					System.exit(0);
				
        } else
        	if (string.equals(stringZoomGlobal)) {
						// Zoom only changes the axis ranges transform uses, so only a repaint
						// follows.
						zoomMode=0;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
				} else
       		if (string.equals(stringZoomHot)) {
						zoomMode=1;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
				} else
       		if (string.equals(stringZoomTemp)) {
						zoomMode=2;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
				} else
       		if (string.equals(stringZoomCold)) {
						zoomMode=3;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
				} else
       		if (string.equals(stringZoomArctic)) {
						zoomMode=4;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
        } else
        	if (string.equals(stringDisplayHome)) {
						// Display modes only choose what paint draws; the counts stay as they are,
						// so no analyseData call is needed.
						displayMode=0;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
				} else
       		if (string.equals(stringDisplayAnalysis)) {
						displayMode=1;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
				} else
       		if (string.equals(stringDisplayPercent)) {
						displayMode=2;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
				} else
       		if (string.equals(stringDisplayHours)) {
						displayMode=3;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
				} else
       		if (string.equals(stringDisplayTemp)) {
						displayMode=4;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
				} else
       		if (string.equals(stringDisplayTwilight)) {
						displayMode=5;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
       		if (string.equals(stringDisplaySun)) {
						displayMode=6;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
       		if (string.equals(stringDisplayWindV)) {
						displayMode=7;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
       		if (string.equals(stringDisplayWindD)) {
						displayMode=8;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
       		if (string.equals(stringDisplayWindR)) {
						displayMode=9;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
        } else
        	if (string.equals(stringPalette0)) {
						// Palette changes only recolour temperatures drawn through getColor and
						// the colour bar.
						palette=0;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
       		if (string.equals(stringPalette1)) {
						palette=1;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
   	    	if (string.equals(stringPalette2)) {
						palette=2;
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
        } else
				  if (string.equals(stringSelectMonth1)) {
            // A month flag changes which hours analyseData counts, so the tables and summaries are
            // rebuilt before the repaint; the menu item flips its own tick, which matches the new
            // flag.
            selectMonth[0]=!selectMonth[0];
            analyseData();
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSelectMonth2)) {
            selectMonth[1]=!selectMonth[1];
            analyseData();
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
        } else
			    if (string.equals(stringSelectMonth3)) {
            selectMonth[2]=!selectMonth[2];
            analyseData();
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSelectMonth4)) {
            selectMonth[3]=!selectMonth[3];
            analyseData();
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSelectMonth5)) {
            selectMonth[4]=!selectMonth[4];
            analyseData();
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSelectMonth6)) {
            selectMonth[5]=!selectMonth[5];
            analyseData();
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSelectMonth7)) {
            selectMonth[6]=!selectMonth[6];
            analyseData();
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSelectMonth8)) {
            selectMonth[7]=!selectMonth[7];
            analyseData();
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);  
				} else
			    if (string.equals(stringSelectMonth9)) {
            selectMonth[8]=!selectMonth[8];
            analyseData(); 
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSelectMonth10)) {
            selectMonth[9]=!selectMonth[9];
            analyseData();
            						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
        } else
			    if (string.equals(stringSelectMonth11)) {
            selectMonth[10]=!selectMonth[10];
            analyseData();
            						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSelectMonth12)) {
            selectMonth[11]=!selectMonth[11];
            analyseData();
            						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSelectMonthAll)) {
            // Setting all flags at once does not touch the existing menu items, so the menu is
            // rebuilt to show the new state.
            for (int i=0;i<selectMonth.length;i++) {selectMonth[i]=true;}
            setJMenuBar(new myMenu());
            analyseData();
            						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSelectMonthNone)) {
            for (int i=0;i<selectMonth.length;i++) {selectMonth[i]=false;}
            setJMenuBar(new myMenu());
            analyseData();
           						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);  
				} else
			    if (string.equals(stringSimICU)) {
            // icuDlg keeps the old offset on cancel; analyseData then recounts every hour with
            // simTemp's new result.
            icuDlg();
            analyseData();
          							gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);  
				} else
			    if (string.equals(stringSimAlt)) {
            altDlg();
            analyseData();
 							gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
        } else
			    if (string.equals(stringSimGIECtoday)) {
            // Horizon 0 to 3; simTemp adds its warming to every hour, so the counts are rebuilt.
            GIECdate=0;
            analyseData();
          							gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSimGIEC2040)) {
            GIECdate=1;
            analyseData();
           							gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSimGIEC2060)) {
            GIECdate=2;
            analyseData();
          							gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
        } else
			    if (string.equals(stringSimGIEC2100)) {
            GIECdate=3;
            analyseData();
          							gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSimGIECssp1)) {
            // Indices 1, 2 and 3 pick the same position in simTemp's warming tables and in paint's
            // scenario names, which reads SSP1-2.6, SSP2-4.5 and SSP3-7.0.
            GIECssp=1;
            analyseData();
         							gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSimGIECssp2)) {
            GIECssp=2;
            analyseData();
           							gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
			    if (string.equals(stringSimGIECssp3)) {
            GIECssp=3;
            analyseData();
          							gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true); 
				} else
				  if (string.equals(stringManual)) {
					try {
								String url=english?"help.htm":"help.htm";
								// Opens the relative address help.htm through the desktop browser;
								// an IOException is printed and otherwise ignored.
								Desktop.getDesktop().browse(URI.create(url));
				    		} catch (IOException e) {
								e.printStackTrace();
								System.err.println("Error: " + e.getMessage()); } 
			  	} else
		      if (string.equals(stringIgloo)) {
				    try {
								String url=english?"http://project.example":"http://project.example";
								Desktop.getDesktop().browse(URI.create(url)); 
            	} catch (IOException e) {
								e.printStackTrace();
								System.err.println("Error: " + e.getMessage()); }
					} else
		      if (string.equals(stringLang)) {
						// Flips the language, resets the strings, replaces the menu so its labels
						// and the listener's comparisons use the new language, and rebuilds the
						// report rows, which embed labels.
						english=!english;
            langSet();
						setJMenuBar(new myMenu());
						analyseData();
						gDisplay.setVisible(false);gDisplay.repaint();gDisplay.setVisible(true);
        } else
		      if (string.equals(stringAbout)) {
					  // About text with <br> breaks; transformToHTML wraps it so the message
					  // dialog renders it as HTML.
					  String txt=
						appName+" - version "+appVersion         
						+"<br><br>Brought to you by \'the passive igloo project\'<br>"
						+"http://project.example"
            +"<br><br>Based on theoretical work by B.Givoni and M.Milne, 1979"
            +"<br>Cold climates, adaptation and development by A.Martin, 2016"
						+"<br>Climate change scenarios IPCC Sixth Assessment Report, 2022 (simplified)"               
						+"<br><br>License and warranty:<br>"
						+appName+" is licenced free of charge. So you are free to use and share it with<br>"
						+"others provided that copies are not made or distributed for commercial advantage.<br><br>"            
						+"Output from "+appName+" may be published provided that acknowledgement is<br>"
						+"made to "+appName+" and the copyright holder.<br><br>"
						+"The program is provided \'as is\' and the author does not give warranty of any kind.<br>"
						+"The entire risk as to the quality, performance and suitability for a particular<br>"
						+"purpose of the program is with you. In no event, the author will be liable to you<br>" 
						+"for damages or losses including any general, special, incidental or consequential<br>"
						+"damages raising out of the use or inability to use the program.<br><br>"
					  +appName+" is Copyright (c) 2024, Alex Martin";
					   JOptionPane.showMessageDialog(null, transformToHTML(txt));
        }
		  }
		};

		JMenuItem item = new JMenuItem(stringOpenEpw);
    // Ctrl+O opens an EPW file, Shift+O a .dat file, Ctrl+S exports and Ctrl+Q quits.
    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.getExtendedKeyCodeForChar('O'), InputEvent.CTRL_DOWN_MASK, false);
		item.setAccelerator(key);
		item.addActionListener(menuListener);
		fileMenu.add(item);
		item = new JMenuItem(stringOpenDat);
    key = KeyStroke.getKeyStroke(KeyEvent.getExtendedKeyCodeForChar('O'), InputEvent.SHIFT_DOWN_MASK, false);
		item.setAccelerator(key);
		item.addActionListener(menuListener);
		fileMenu.add(item);
		item = new JMenuItem(stringSaveOut);
		key = KeyStroke.getKeyStroke(KeyEvent.getExtendedKeyCodeForChar('S'), InputEvent.CTRL_DOWN_MASK, false);
		item.setAccelerator(key);
		item.addActionListener(menuListener);
		fileMenu.add(item);
    item = new JMenuItem(stringQuit);
    key = KeyStroke.getKeyStroke(KeyEvent.getExtendedKeyCodeForChar('Q'), InputEvent.CTRL_DOWN_MASK, false);
		item.setAccelerator(key);
		item.addActionListener(menuListener);
    fileMenu.add(item);
 
    
  	// Each ButtonGroup keeps exactly one item selected, one group each for display modes, zooms,
  	// palettes, horizons and scenarios.
  	ButtonGroup displayButtonGroup = new ButtonGroup();
  	item = new JRadioButtonMenuItem(stringDisplayHome);
		item.setSelected(displayMode==0);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    displayButtonGroup.add(item);
    
    optionsMenu.addSeparator();

  	item = new JRadioButtonMenuItem(stringDisplayAnalysis);
		item.setSelected(displayMode==1);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    displayButtonGroup.add(item);
    
    item = new JRadioButtonMenuItem(stringDisplayPercent);
		item.setSelected(displayMode==2);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    displayButtonGroup.add(item);
		
		item = new JRadioButtonMenuItem(stringDisplayHours);
		item.setSelected(displayMode==3);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    displayButtonGroup.add(item);
    
    optionsMenu.addSeparator();
    
    item = new JRadioButtonMenuItem(stringDisplayTemp);
		item.setSelected(displayMode==4);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    displayButtonGroup.add(item);
    
    item = new JRadioButtonMenuItem(stringDisplayTwilight);
		item.setSelected(displayMode==5);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    displayButtonGroup.add(item);
    
    item = new JRadioButtonMenuItem(stringDisplaySun);
		item.setSelected(displayMode==6);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    displayButtonGroup.add(item);

    item = new JRadioButtonMenuItem(stringDisplayWindV);
		item.setSelected(displayMode==7);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    displayButtonGroup.add(item);
    
    item = new JRadioButtonMenuItem(stringDisplayWindD);
		item.setSelected(displayMode==8);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    displayButtonGroup.add(item);
    
    item = new JRadioButtonMenuItem(stringDisplayWindR);
		item.setSelected(displayMode==9);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    displayButtonGroup.add(item);
    
    optionsMenu.addSeparator();
  
	  ButtonGroup zoomButtonGroup = new ButtonGroup();
    item = new JRadioButtonMenuItem(stringZoomGlobal);
		item.setSelected(zoomMode==0);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    zoomButtonGroup.add(item);

    item = new JRadioButtonMenuItem(stringZoomHot);
		item.setSelected(zoomMode==1);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    zoomButtonGroup.add(item);
    
    item = new JRadioButtonMenuItem(stringZoomTemp);
		item.setSelected(zoomMode==2);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    zoomButtonGroup.add(item);
    
    item = new JRadioButtonMenuItem(stringZoomCold);
		item.setSelected(zoomMode==3);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    zoomButtonGroup.add(item);
    
    item = new JRadioButtonMenuItem(stringZoomArctic);
		item.setSelected(zoomMode==4);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    zoomButtonGroup.add(item);

    optionsMenu.addSeparator();

  	ButtonGroup paletteButtonGroup = new ButtonGroup();
    item = new JRadioButtonMenuItem(stringPalette0);
		item.setSelected(palette==0);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    paletteButtonGroup.add(item);

    item = new JRadioButtonMenuItem(stringPalette1);
		item.setSelected(palette==1);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    paletteButtonGroup.add(item);
    
    item = new JRadioButtonMenuItem(stringPalette2);
		item.setSelected(palette==2);
		item.addActionListener(menuListener);
		optionsMenu.add(item);
    paletteButtonGroup.add(item);
    

    
    // Month items are radio-style items outside any group, so each one toggles on its own like a
    // check box.
    item = new JRadioButtonMenuItem(stringSelectMonth1);
		item.setSelected(selectMonth[0]);
		item.addActionListener(menuListener);
    selectMenu.add(item);

    item = new JRadioButtonMenuItem(stringSelectMonth2);
		item.setSelected(selectMonth[1]);
		item.addActionListener(menuListener);
    selectMenu.add(item);

    item = new JRadioButtonMenuItem(stringSelectMonth3);
		item.setSelected(selectMonth[2]);
		item.addActionListener(menuListener);
    selectMenu.add(item);
    
    item = new JRadioButtonMenuItem(stringSelectMonth4);
		item.setSelected(selectMonth[3]);
		item.addActionListener(menuListener);
    selectMenu.add(item);

		item = new JRadioButtonMenuItem(stringSelectMonth5);
		item.setSelected(selectMonth[4]);
		item.addActionListener(menuListener);
    selectMenu.add(item);

    item = new JRadioButtonMenuItem(stringSelectMonth6);
		item.setSelected(selectMonth[5]);
		item.addActionListener(menuListener);
    selectMenu.add(item);

		item = new JRadioButtonMenuItem(stringSelectMonth7);
		item.setSelected(selectMonth[6]);
		item.addActionListener(menuListener);
    selectMenu.add(item);

    item = new JRadioButtonMenuItem(stringSelectMonth8);
		item.setSelected(selectMonth[7]);
		item.addActionListener(menuListener);
    selectMenu.add(item);

		item = new JRadioButtonMenuItem(stringSelectMonth9);
		item.setSelected(selectMonth[8]);
		item.addActionListener(menuListener);
    selectMenu.add(item);

    item = new JRadioButtonMenuItem(stringSelectMonth10);
		item.setSelected(selectMonth[9]);
		item.addActionListener(menuListener);
    selectMenu.add(item);

		item = new JRadioButtonMenuItem(stringSelectMonth11);
		item.setSelected(selectMonth[10]);
		item.addActionListener(menuListener);
    selectMenu.add(item);

    item = new JRadioButtonMenuItem(stringSelectMonth12);
		item.setSelected(selectMonth[11]);
		item.addActionListener(menuListener);
    selectMenu.add(item);
            
    selectMenu.addSeparator();
    
		item = new JMenuItem(stringSelectMonthAll);
		item.addActionListener(menuListener);
    selectMenu.add(item);

		item = new JMenuItem(stringSelectMonthNone);
		item.addActionListener(menuListener);
    selectMenu.add(item);
    
    item = new JMenuItem(stringSimICU);
		item.addActionListener(menuListener);
    simMenu.add(item);
    
    item = new JMenuItem(stringSimAlt);
		item.addActionListener(menuListener);
    simMenu.add(item);
    
    simMenu.addSeparator();
    
    ButtonGroup GIECdateButtonGroup = new ButtonGroup();
		item = new JRadioButtonMenuItem(stringSimGIECtoday);
		item.setSelected(GIECdate==0);
		item.addActionListener(menuListener);
		simMenu.add(item);
			GIECdateButtonGroup.add(item);

    item = new JRadioButtonMenuItem(stringSimGIEC2040);
		item.setSelected(GIECdate==1);
		item.addActionListener(menuListener);
    simMenu.add(item);
    	GIECdateButtonGroup.add(item);

		item = new JRadioButtonMenuItem(stringSimGIEC2060);
		item.setSelected(GIECdate==2);
		item.addActionListener(menuListener);
    simMenu.add(item);
    	GIECdateButtonGroup.add(item);

    item = new JRadioButtonMenuItem(stringSimGIEC2100);
		item.setSelected(GIECdate==3);
		item.addActionListener(menuListener);
    simMenu.add(item);
    	GIECdateButtonGroup.add(item);
    
    simMenu.addSeparator();
    
    ButtonGroup GIECsspButtonGroup = new ButtonGroup();
		item = new JRadioButtonMenuItem(stringSimGIECssp1);
		item.setSelected(GIECssp==1);
		item.addActionListener(menuListener);
		simMenu.add(item);
			GIECsspButtonGroup.add(item);

    item = new JRadioButtonMenuItem(stringSimGIECssp2);
		item.setSelected(GIECssp==2);
		item.addActionListener(menuListener);
    simMenu.add(item);
    	GIECsspButtonGroup.add(item);

		item = new JRadioButtonMenuItem(stringSimGIECssp3);
		item.setSelected(GIECssp==3);
		item.addActionListener(menuListener);
    simMenu.add(item);
    	GIECsspButtonGroup.add(item);
    

    
		// Ctrl+H opens the manual.
		item = new JMenuItem(stringManual);
    key = KeyStroke.getKeyStroke(KeyEvent.getExtendedKeyCodeForChar('H'), InputEvent.CTRL_DOWN_MASK, false);
		item.setAccelerator(key);
		item.addActionListener(menuListener);
		helpMenu.add(item);
    
    item = new JMenuItem(stringLang);
		item.addActionListener(menuListener);
    helpMenu.add(item);
    
    helpMenu.addSeparator();

		item = new JMenuItem(stringIgloo);
		item.addActionListener(menuListener);
		helpMenu.add(item);
		item = new JMenuItem(stringAbout);
		item.addActionListener(menuListener);
		helpMenu.add(item);
    
    
    
    add(fileMenu);
    add(optionsMenu);
    add(selectMenu);
    add(simMenu);
    add(helpMenu);
  }
}

/**
 * Prompts for the temperature offset in kelvin, prefilled with the current value rounded to whole
 * kelvin; Cancel returns null and keeps the old value, and decimals such as 1.5 are accepted.
 */
private void icuDlg() {
 	String txt="<html><body>"+"Temp. offset [ºC]"+"</body></html>";
	String str=JOptionPane.showInputDialog(null,txt,String.format("%.0f",ICUtempOffset));
  if (str!=null) {ICUtempOffset=Double.parseDouble(str);}
}

/**
 * Prompts for a new altitude in metres, showing the station altitude from the file; simTemp then
 * shifts every temperature by 0.65 K per 100 m of difference between the two.
 */
private void altDlg() {
 	String txt="<html><body><br>"+
 		(english?"EPW climate file altitude : ":"Altitude station fichier EPW : ")
 		+stationAlt+" [m]<br>"+
 		(english?"New altitude ? [m]":"Nouvelle altitude ? [m]")
 		+"</body></html>";
	String str=JOptionPane.showInputDialog(null,txt,String.format("%.0f",userAltVal));
  if (str!=null) {userAltVal=Double.parseDouble(str);}
}

/**
 * Draws the whole view in layers on each paint: strategy shading in modes 0 to 3, humidity curves,
 * the temperature axis and colour bar, one dot per hour, strategy badges in the table modes, the
 * humidity scale, then the text and year map or wind rose of the current mode.
 */
class graphDisplay extends Canvas {
 	public void paint (Graphics g) {
 	
	  Graphics2D g2=(Graphics2D) g;
	  // Speed-first rendering while the shading loop tests and paints about 105,000 single points.
	  g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_SPEED);
    g.setFont(tableFont);
    
		double [] res=new double[2];
		// x and y hold one point per whole degree of the temperature axis; the widest zoom, −40 to
		// 55 °C, needs 96 of the 100 slots, so a span over 99 degrees would overrun them.
		int [] x= new int[100];
		int [] y= new int[100];

    if (displayMode<4)
      {
          
        // shade the chart background by the strategies applying at each point
        int st=2;
        // Every second pixel of the chart is turned back into temperature and humidity, tested
        // against the strategy regions and coloured by a weighted average of the colours of the
        // strategies that apply; points at or above 100 % stay unpainted.
        for (int xx=x1;xx<x1+x2;xx+=st)
                  {
        Color col=applicationBackgroundColor;
        for (int yy=y2+y1;yy>y1;yy-=st)
                    {

                    double []result=transformReverse(xx,yy);
                    
                    if (result[1]<100)
                    { 
                      
                    int []strategies=testStrategy(result[0],result[1]);

                    int A=0, R=0, G=0, B=0, cnt=0;                                    
        
                    for (int i=0;i<strategies.length;i++)
                      {                        
                      // stratMode 0 admits every strategy, any other value admits only that one.
                      if (((i==stratMode)||(stratMode==0))&&(strategies[i]==1))
                        {
                        // For a point in strategies 0 (250,75,10, weight 100) and 17 (60,210,60,
                        // weight 50): R = (250·100 + 60·50)/150 = 186, G = 120 and B = 26 after
                        // integer division.
                        A=labelColor[i][3];
                        R=R+labelColor[i][0]*A;
                        G=G+labelColor[i][1]*A;
                        B=B+labelColor[i][2]*A;
                        cnt=cnt+A;
                        }
                      }
                    
                    if (cnt>0)
                      {
                      // The home screen uses a grey instead, the mean of the weighted channel
                      // sums: the example above gives (28000+18000+4000)/3/150 = 111.
                      if (displayMode==0) {col=new Color((R+G+B)/3/cnt,(R+G+B)/3/cnt,(R+G+B)/3/cnt);}
                      else {col=new Color(R/cnt,G/cnt,B/cnt);}                        
                      
                      g.setColor(col);                        
                      g.drawLine(xx,yy,xx,yy);
                      }
                    }
                  }
                }
      }      

	  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
							
				// One polyline per 10 % humidity step from 10 to 100 %, sampled at each whole
				// degree of the visible range.
				for (double H=10;H<=100;H+=10) {

							int i=0;
							for (double T=ex0[zoomMode];T<=ex1[zoomMode];T+=1)
								{
									res=transform(T,H);
									x[i]=(int) res[0];
									y[i]=(int) res[1];
									i++;
								}
							g.setColor(graphGridColor);
							g.drawPolyline(x,y,i);
							}	
								
				
				// Grey strip under the chart that carries the temperature labels.
				g.setColor(graphGridColor);
				g.fillRect(x1,y1+y2,x2,20);
				
				// Vertical grid lines run from the 100 % curve down to the axis, one per label
				// step; the label position repeats transform's x mapping, shifted 5 pixels left to
				// centre the text.
				for (double T=ex0[zoomMode];T<=ex1[zoomMode];T+=exi[zoomMode])
				{
					double H=100;
					res=transform(T,H);
					g.setColor(graphGridColor);
					g.drawLine((int) res[0],(int) res[1],(int) res[0],y1+y2);
					g.setFont(new Font("dialog",Font.PLAIN,10));
					g.setColor(graphLegendColor);
					
					double xx=x1+ (int) (x2/(ex1[zoomMode]-ex0[zoomMode])*(T-ex0[zoomMode]))-5;
					g.drawString(String.format("%.0f",T)+"ºC",(int) xx,y1+y2+13);
				}
      	
     	// Four-pixel colour bar under the axis showing the temperature palette, or plain grey in
     	// modes 5 to 8, where dot colours stand for other quantities.
     	for (int i=0;i<x2;i++)
     		{
					double tt=((double) i/x2)*(ex1[zoomMode]-ex0[zoomMode])+ex0[zoomMode];
          if ((displayMode>=5)&&(displayMode!=9))
            { g.setColor(new Color(64,64,64));}
          else {g.setColor(getColorPal(tt,palette));}
					g.drawLine(i+x1,y1+y2,i+x1,y1+y2+3);
    		}
    		
          			 			
	  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
      
      int i=0;
          // One dot per hour of a selected month, placed by its adjusted temperature and its
          // humidity, so the cloud moves with the offset, altitude and scenario settings.
          for (i=0;i<T.length;i++)
          {
          // HOYtoDate returns the month as 1 to 12, hence the minus one.
          double [] date=HOYtoDate(i);
          if (selectMonth[(int) date[0]-1])
            {

        		res=transform(simTemp(T[i]),H[i]);

            Color col=graphBackgroundColor;
            if (displayMode==5)
              {
              // Sun height in degrees through palette 3, whose thresholds span −90 to 90.
              double hc=transpos.getHC((Math.toRadians(stationLatVal)),i);            	
              col=getColorPal(Math.toDegrees(hc),3);
              }
            else
              {
              if (displayMode==6)
                {                	
                // Global radiation through palette 4.
                col=getColorPal(G[i],4);
                }
              else
                {	
                if (displayMode==7)
                  {
                  // Wind speed through palette 5.
                  col=getColorPal(Wv[i],5);
                  }
                else
                  {
                  if (displayMode==8)
 										{
                  	// Calm hours keep the background colour; otherwise the direction colour is
                  	// dimmed by speed up to 8 m/s, so 4 m/s halves each channel and 8 m/s or more
                  	// keeps it whole.
                  	if (Wv[i]>0)
 																				{
 										  col=getColorPal(Wd[i],6);
                    int vMax=8;
										int r=(int) (Math.min(Wv[i],vMax)/vMax*col.getRed());
										int g1=(int) (Math.min(Wv[i],vMax)/vMax*col.getGreen());
										int b=(int) (Math.min(Wv[i],vMax)/vMax*col.getBlue());
										col=new Color(r,g1,b);
											}
                  }
                  else {col=getColor(T[i]);}
                  }
                }
              }

		        	g.setColor(col);
     				int size=3;
							g.drawOval((int) res[0]-size/2,(int) res[1]-size/2,size,size);                
            }
          }
          
          System.out.println(i+" points dessines");
          
	  	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                    
      // Strategy numbers in small ovals at the label temperature and humidity from
      // stratProperties, drawn in the table modes only.
      if ((displayMode>0)&&(displayMode<4))
					{
						
						g.setColor(tableColor);
						g.setFont(new Font("dialog",Font.BOLD,10));

						for (i=0;i<stratProperties.length;i++)
							{							
                          
              res=transform(stratProperties[i][1],stratProperties[i][2]);
                          
              String txt=String.format("%.0f",(double) i);
              int offSet=-2;
              if (i<10) {txt=" "+txt;}
                              
							// A label humidity above 100 % places the badge past the saturation
							// curve; strategies below 12 get a leading "<", the rest a trailing
							// ">", and the oval moves 2 pixels right.
							if (stratProperties[i][2]>100)
							{
								if (i<12) {txt="<"+txt;} 
								else {txt=txt+" >";} 
								offSet=0;
							}
							
							g.setColor(graphBackgroundColor);
							g.fillOval((int) res[0]+offSet,(int) res[1]-5,25,12);
							g.setColor(graphGridColor);
							g.drawOval((int) res[0]+offSet,(int) res[1]-5,25,12);
							g.setColor(tableColor);
							g.drawString(txt,(int) res[0]+5,(int) res[1]+5);
							}						
          }
							
						
				// Border strip on the right holding the humidity scale, each label placed at the
				// height its curve reaches at the right end of the temperature axis.
				g.setColor(graphBorderColor);
				g.fillRect(x1+x2-26,y1,26,y2+20);
				g.setFont(new Font("dialog",Font.PLAIN,10));
				g.setColor(graphLegendColor);
			
				for (double H=10;H<=100;H+=10)
				{
					res=transform(ex1[zoomMode],H);
					g.drawString(String.format("%.0f",H)+"%",x1+x2-24,(int) res[1]+10);
				}
 
      
      g.setFont(tableFont);
      g.setColor(tableColor);

    // Home screen: title, the about lines, then file and station details.
    if (displayMode==0)
      {        
        g.setFont(new Font("dialog",Font.BOLD,16));
        g.drawString(appAboutHeader,x1+5,y1+20);
        
        g.setFont(tableFont);
        int k=0;
        for (k=0;k<appAboutBody.length;k++)
          {
          g.drawString(appAboutBody[k],x1+5,y1+k*10+35);
          }
	      g.drawString((english?"File name : ":"Nom de fichier : ")+ClimateFn,x1+5,y1+(k)*10+45);
	      g.drawString((english?"Station name : ":"Nom de la station : ")+stationName+" ("+stationCountry+")",x1+5,y1+(k+1)*10+45);
  	    g.drawString((english?"Latitude  : ":"Latitude  : ")+stationLat+"º",x1+5,y1+(k+2)*10+45);
    	  g.drawString((english?"Longitude : ":"Longitude : ")+stationLon+"º",x1+5,y1+(k+3)*10+45);
      	g.drawString((english?"Altitude  : ":"Altitude  : ")+stationAlt+" m",x1+5,y1+(k+4)*10+45);
      	// The correction shown is the offset minus 0.65 K per 100 m the user altitude lies above
      	// the station, the same sum simTemp applies before scenario warming; an offset of 1 K and
      	// 500 m higher gives 1 − 3.25, printed as −2.3 K.
      	g.drawString((english?"Temp correction : ":"Correction temp : ")+String.format("%1.1f",(ICUtempOffset-((userAltVal-stationAltVal)/100.0)*0.65))+" K",x1+5,y1+(k+5)*10+45);        
      }
    else
    	if ((displayMode>0)&&(displayMode<4))
				{
				// Cell backgrounds: in mode 1 by grade of the weighted hours, in modes 2 and 3 by
				// raw hours through palette 7; low-grade cells in mode 1 alternate grey and
				// background by row.
				for (int strategy=0;strategy<stratProperties.length;strategy++)
					{
          Color col=applicationBackgroundColor;
					for (int month=1;( month < 13);month++)
						{
              if (displayMode==1) {
              
              // Weighted hours are hours times weight divided by 3: 200 hours with weight 3 stay
              // 200 and turn green, with weight 2 they drop to 133 and get no colour.
              if ((tableau[month][strategy]*stratProperties[strategy][0]/3.0)>600)
                {col=Color.red;}
              else if ((tableau[month][strategy]*stratProperties[strategy][0]/3.0)>310)
                {col=Color.yellow;}
              else if ((tableau[month][strategy]*stratProperties[strategy][0]/3.0)>144) 
                {col=Color.green;}
              else
                {col=applicationBackgroundColor; if (strategy%2==0) {col=new Color(64,64,64);}}
                
  					} else if (displayMode==2) {col=getColorPal(tableau[month][strategy],7);}
   					  else {col=getColorPal(tableau[month][strategy],7);}      
              
							g.setColor(col);
							g.fillRect(x1S+(month-1)*x2S/12,y1S+strategy*y2S/stratLabel.length+5,x2S/12+1,y2S/stratLabel.length+1);
						}
          // Alternate label backgrounds stripe the strategy rows.
          if (strategy%2==0) {col=new Color(64,64,64);}
          else {col=applicationBackgroundColor;}
          g.setColor(col);
          g.fillRect(x1+5,y1S+strategy*y2S/stratLabel.length+5,255,y2S/stratLabel.length+1);
					}

  	    g.setColor(tableColor);				
	      if (displayMode==1) {g.drawString(titleAnalysis,x1+5,y1+12);}
				else if (displayMode==2) {g.drawString(titlePercent,x1+5,y1+12);}
        else if (displayMode==3) {g.drawString(titleHours,x1+5,y1+12);}
		

				String [] mList={"J","F","M","A","M","J","J","A","S","O","N","D"};
					
				for (int month=0;(month < 12);month++) {
					g.drawString(mList[month],x1S+month*x2S/12+10,y1+12);
					}
						
					int strategy;
					// Row strategy draws stratLabel[strategy−1] and the month cells stored at
					// index strategy; after the loop strategy is 21, which places the legend and
					// footers below the last row.
					for (strategy=1;strategy<txtAnalysis.length;strategy++)
						{
					    g.setColor(tableColor);				
					    g.drawString(stratLabel[strategy-1],x1+5,y1+strategy*10+20);
					    for (int month=0;(month < 12);month++) {
    					  if (displayMode==1) {g.drawString(valAnalysis[month+1][strategy],x1S+month*x2S/12+5,y1+strategy*10+20);}
            	    else if (displayMode==2) {g.drawString(valPercent[month+1][strategy],x1S+month*x2S/12+5,y1+strategy*10+20);}
              	  else if (displayMode==3) {g.drawString(valHours[month+1][strategy],x1S+month*x2S/12+5,y1+strategy*10+20);}
  					    }  
            }
            
				if (displayMode==1) {g.drawString(legend1,x1+5,y1+strategy*10+25);}
				else if (displayMode==3) {g.drawString(legend0,x1+5,y1+strategy*10+25);}
				
        g.drawString((english?"Temp correction : ":"Correction temp : ")+String.format("%1.1f",(ICUtempOffset-((userAltVal-stationAltVal)/100.0)*0.65))+" K",x1+5,y1+strategy*10+35);        
        // Names the scenario only for a future horizon: horizon 2 with scenario 2 gives "Climate
        // 2060 : scenario SSP2-4.5".
        if (GIECdate>0)
          {
          String txt=english?"Climate ":"Climat ";
          String [] txtGIECdate={"present ","2040 : ","2060 : ","2100 : "};
          String [] txtGIECssp={"SSP1-1.9","SSP1-2.6","SSP2-4.5","SSP3-7.0","SSP5-8.5"};
					txt+=txtGIECdate[GIECdate]+(english?"scenario ":"scénario ")+txtGIECssp[GIECssp];
          g.drawString(txt,x1+5,y1+strategy*11+35);
          }
					}
      else
        {
        // Modes 4 to 8 print their summary rows and then draw the year map beneath them.
        if ((displayMode>3)&&(displayMode<9))
          {
          if (displayMode==4)
            {
            for (int k=0;k<txtClimate.length;k++)
              {
              g.drawString(txtClimate[k],x1+5,y1+k*10+15);
              }
            }
          else
            {
            if (displayMode==5)
              {
              for (int k=0;k<txtDaynight.length;k++)
                {
                g.drawString(txtDaynight[k],x1+5,y1+k*10+15);
                }
              }
            else
              {
              if (displayMode==6)
                {
                for (int k=0;k<txtSun.length;k++)
                  {
                  g.drawString(txtSun[k],x1+5,y1+k*10+15);
                  }  
                }
              else
                {
                for (int k=0;k<txtWind.length;k++)
                  {
                  g.drawString(txtWind[k],x1+5,y1+k*10+15);
                  }
                }
              }
            }
                
 	        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
					
					// year map: one column per day, one row per hour
					double step=1.0;
					// One 1×4 rectangle per hour: the column is the day scaled to 520 pixels over
					// 365 days and the row is the hour, 5 pixels each up from the bottom, so hour
					// 8759 lands near x1T+518, y1T+5.
					for (double j=0;(j < 8760);j+=step)
						{
            double [] date=HOYtoDate(j);
						
						
						double xx=x1T+Math.floor(j/24.0)*x2T/365.0;
						double yy=y1T+y2T-(j-Math.floor(j/24.0)*24.0)*y2T/24.0;
	
            Color col=graphBackgroundColor;
						if (displayMode==4)
              {
              col=getColor(T[(int) j]);
              }
            else
              {
              if (displayMode==5)
                {
                double hc=Math.toDegrees(transpos.getHC((Math.toRadians(Double.parseDouble(stationLat))),j));                	
                col=getColorPal(hc,3);
                } 
              else
                { 
                if (displayMode==6)
                  {
                  col=getColorPal(G[(int) j],4);
                  }
                else
                  {
                  if (displayMode==7)
                    {
                    col=getColorPal(Wv[(int) j],5);
                    }
                  else
                    {
                    if (displayMode==8)
                      {
                      if (Wv[(int) j]>0)
                        {
                        col=getColorPal(Wd[(int) j],6);
                        int vMax=8;
                        int r=(int) (Math.min(Wv[(int) j],vMax)/vMax*col.getRed());
                        int g1=(int) (Math.min(Wv[(int) j],vMax)/vMax*col.getGreen());
                        int b=(int) (Math.min(Wv[(int) j],vMax)/vMax*col.getBlue());
                        col=new Color(r,g1,b);
                        }
                      }
                    }
                  }
								}
							}

            // Deselected months stay visible, drawn in the grey of the mean of the three channels.
            if (selectMonth[(int) date[0]-1])
              {
              g.setColor(col);
              }
            else
              {
              int sx=(col.getRed()+col.getGreen()+col.getBlue())/3;
              col=new Color(sx,sx,sx);
              g.setColor(col);
              }						
						g.drawRect((int) xx,(int) yy,1,4);
						}
					
          // Colour key for direction: rings for 2 to 7 m/s in an 80-pixel disc, each ray coloured
          // by its angle and darkened by the ring's share of 8 m/s, as on the map.
          if (displayMode==8)
            {
            int x1E=20;
            int y1E=300;
            int x2E=80;
            int y2E=80;
                         
            int vMax=8;
            
            for (double r=2;r<vMax;r+=1.0)
              {
              for (double a=0;a<360;a+=0.3)
                {
                double xp=x1E+x2E/2+Math.sin(Math.toRadians(a))*x2E*r/vMax/2.0;
                double yp=y1E+y2E/2-Math.cos(Math.toRadians(a))*y2E*r/vMax/2.0;  
                double xq=x1E+x2E/2+Math.sin(Math.toRadians(a))*x2E*(r-1.0)/vMax/2.0;
                double yq=y1E+y2E/2-Math.cos(Math.toRadians(a))*y2E*(r-1.0)/vMax/2.0;  
                Color col=getColorPal(a,6);
 								int red=(int) (r/vMax*col.getRed());
								int green=(int) (r/vMax*col.getGreen());
								int blue=(int) (r/vMax*col.getBlue());
                col=new Color(red,green,blue);
                g.setColor(col);
								g.drawLine((int) xp,(int) yp,(int) xq,(int) yq);
                }
              }
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(tableColor);
            g.drawString("N",x1E+x2E/2-3,y1E+2);
            g.drawString("S",x1E+x2E/2-3,y1E+y2E+5);
            g.drawString("E",x1E+x2E,y1E+y2E/2+4);
            g.drawString((english?"W":"O"),x1E-6,y1E+y2E/2+4);
					}
						
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
					g.setColor(tableColor);
					
					g.drawString("0h",x1T-15,y1T+y2T+5);
					g.drawString("12",x1T-15,y1T+y2T/2+5);
					g.drawString("24",x1T-15,y1T+5);
					
					String[] mShort={"J","F","M","A","M","J","J","A","S","O","N","D"};
					
					for (double m=0;(m < 12);m+=1)
						{
						// Month initials centred in twelfths of the 520-pixel width.
						g.drawString(mShort[(int) m],x1T+(int) m*x2T/12+x2T/24-4,y1T+y2T+15);
						}
	        }
  
        else
          {
					// Wind rose: each hour of a selected month at or below 20 m/s becomes a dot at
					// its direction, clockwise from north, at radius 40 plus 5.25 pixels per m/s,
					// coloured by temperature; 10 m/s lands 92.5 pixels from the centre.
					if (displayMode==9)
              {
              for (int k=0;k<txtWind.length;k++)
                {
                g.drawString(txtWind[k],x1+5,y1+k*10+15);
                }


      			  double rMax=20;
              int cInt=5;
              double r0=40;
              // r1 = (290 − 80)/(2·20) = 5.25 pixels per m/s, so the 20 m/s ring reaches the edge
              // of the 145-pixel disc radius.
              double r1=(x2R-2.0*r0)/(2.0*rMax);
              
              g.setColor(graphBackgroundColor);
              g.fillOval(x1R,y1R,x2R,y2R);
    				  g.setColor(graphGridColor);

  	          g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

              // Rings every 5 m/s from 0 to 20.
              for (double r=0;r<rMax+1;r+=cInt)
                {
  	            g.drawOval((int) (x1R+x2R/2-(r0+r*r1)),(int) (y1R+y2R/2-(r0+r*r1)),(int) (2.0*(r0+r*r1)),(int) (2.0*(r0+r*r1)));
				          }

  	          g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
              
              // Four spokes from the inner circle out to the 20 m/s ring.
              g.drawLine(x1R+x2R/2,(int) (y1R+y2R/2-r0),x1R+x2R/2,(int) (y1R+y2R/2-r0-rMax*r1));
              g.drawLine(x1R+x2R/2,(int) (y1R+y2R/2+r0),x1R+x2R/2,(int) (y1R+y2R/2+r0+rMax*r1));
							g.drawLine((int) (x1R+x2R/2-r0),y1R+y2R/2,(int) (x1R+x2R/2-r0-rMax*r1),y1R+y2R/2);
              g.drawLine((int) (x1R+x2R/2+r0),y1R+y2R/2,(int) (x1R+x2R/2+r0+rMax*r1),y1R+y2R/2);

              for (i=0;i<Wv.length;i++)
                {
                double [] date=HOYtoDate(i);
                
                // Hours over 20 m/s and hours of deselected months are left out.
                if ((Wv[i]<=rMax)&&(selectMonth[(int) date[0]-1]))
                  {
                  double xp=x1R+x2R/2+Math.sin((Wd[i]*Math.PI)/180.0)*((r0+Wv[i]*r1));
                  double yp=y1R+y2R/2-Math.cos((Wd[i]*Math.PI)/180.0)*((r0+Wv[i]*r1));
                  
  	              g.setColor(getColor(T[i]));
  	              g.drawOval((int) xp-1,(int) yp-1,3,3);
                  }
                }

              g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

              g.setColor(tableColor);
              g.setFont(new Font("dialog",Font.BOLD,10));
               
              g.drawString("N",x1R+x2R/2-3,(int) (y1R+y2R/2-r0-rMax*r1)-2);
              g.drawString("S",x1R+x2R/2-3,(int) (y1R+y2R/2+r0+rMax*r1)+13);
              g.drawString("E",(int) (x1R+x2R/2+r0+rMax*r1)+3,y1R+y2R/2+5);
              g.drawString((english?"W":"O"),(int) (x1R+x2R/2-r0-rMax*r1)-13,y1R+y2R/2+5);
              
              g.setColor(tableColor);
              g.setFont(new Font("dialog",Font.PLAIN,8));
              
          		for (int r=0;r<rMax+1;r+=cInt)
                {
    			      g.drawString(String.format("%.1f m/s",(double) r),x1R+x2R/2+3,(int) (y1R+y2R/2+r0+r*r1)+5);
          			}
                    
    	        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);

              }
						}
					}
				g.setColor(tableColor);
				g.setFont(tableFont);
  	    g.drawString(appName,x1+x2-230,y1+y2-5);    

			}}

			/**
			 * Splits an hour of the year into month (1 to 12), day within the month counted from
			 * 0, hour and minute. Hour 1000 is day 41, hour 16; day 41 lies between JM[1] = 31 and
			 * JM[2] = 59, so the result is month 2, day 10, hour 16.
			 */
			private double[] HOYtoDate(double hoy) {


        int doy=(int)  Math.floor(hoy/24);
      	int hh=(int) hoy-doy*24;
        int min=(int) ((hoy-Math.floor(hoy))*60);

        int mm=1;
  			// doy JM[k] is the first day of month k+1. The loop stops at month 12, so doy 365,
  			// which the paint loops reach with hour 8760, stays in December; callers use month−1
  			// to index selectMonth.
  			while ((mm<12)&&(doy>=JM[mm])) {mm++;}

      	int dd=doy-JM[mm-1];              
        
				double [] result={mm,dd,hh,min};
        
				return result;

      }

			// applies the user offset, the altitude lapse rate (0.65 K per 100 m) and the selected warming scenario
			private double simTemp(double T) {

      // Every statistic, strategy test, chart position and temperature colour goes through this method,
      // so it must stay a pure function of T and the four settings. A positive ICUtempOffset warms
      // every hour by that many kelvin.
      T+=ICUtempOffset;
      // A station at 200 m moved to 1200 m gives (200 − 1200)/100 × 0.65 = −6.5 K.
      T+=((stationAltVal-userAltVal)/100.0)*0.65;

  		// Warming per scenario index 0 to 4, plus a fixed 1.0, 1.5 or 2.5 K for the horizon:
  		// horizon 3 with scenario 2 adds 2.7 + 2.5 = 5.2 K, while horizon 0 matches no case and
  		// leaves T unchanged.
  		double [] dT2040={1.5,1.5,1.5,1.6,1.6};
  		double [] dT2060={1.6,1.7,2.0,2.1,2.4};
  		double [] dT2100={1.4,1.8,2.7,3.6,4.4};
	
		  switch(GIECdate)
			{
			case 1:
				T=T+dT2040[GIECssp]+1.0;
			break;
			case 2:
				T=T+dT2060[GIECssp]+1.5;
			break;
			case 3:
				T=T+dT2100[GIECssp]+2.5;
			break;
			}
   		
        return T;
			}

			/**
			 * Colours a file temperature with the user palette: it shifts the value through
			 * simTemp, finds the first threshold above it and interpolates each channel linearly
			 * between that threshold's colour and the previous one, clamped to 0..255. With
			 * palette 0 and no shift, 20 °C lies between 14 (blue) and 22 (green) and gives (0,
			 * 191, 63).
			 */
			private Color getColor (double T) {

				int r0=0, g0=0, b0=0, r1=0, g1=0, b1=0, rx=0, gx=0, bx=0;
				double m=0, b=0;
        int j=1;
        
				
				// In palette 0 a shifted temperature of 60 °C or more finds no threshold, and the
				// result is black because the channels keep their starting zeros.
				while (j<colorSetSize)
					{
					if (simTemp(T)<tempSet[palette][j])
						{
  					r0=colorSet[palette][j-1].getRed();
            g0=colorSet[palette][j-1].getGreen();          
            b0=colorSet[palette][j-1].getBlue();          
  					r1=colorSet[palette][j].getRed();
            g1=colorSet[palette][j].getGreen();          
            b1=colorSet[palette][j].getBlue();          
              
            // Each channel follows the line through (threshold j−1, colour j−1) and (threshold j,
            // colour j): m is its slope, and b is chosen so threshold j gives colour j exactly.
            m=(r1-r0)/(tempSet[palette][j]-tempSet[palette][j-1]);
  					b=r1-(m*tempSet[palette][j]);
						rx=Math.min(255,Math.max(0,(int) (m*simTemp(T)+b)));

            m=(g1-g0)/(tempSet[palette][j]-tempSet[palette][j-1]);
  					b=g1-(m*tempSet[palette][j]);
						gx=Math.min(255,Math.max(0,(int) (m*simTemp(T)+b)));						
            
            m=(b1-b0)/(tempSet[palette][j]-tempSet[palette][j-1]);
  					b=b1-(m*tempSet[palette][j]);
						bx=Math.min(255,Math.max(0,(int) (m*simTemp(T)+b)));						
						
            break;
						}
					j++;
					}
			
				return new Color(rx,gx,bx);
			}

// linear interpolation of the palette colours between the two bounding thresholds
private Color getColorPal (double value, int palette) {

	// Same interpolation as getColor on a row the caller chooses: 200 hours in palette 7 lies
	// between 144 (green) and 310 (yellow) and gives red about 86, green 255, blue 0. A value
	// below the first threshold is extrapolated from the first pair and clamped.
	int r0=0, g0=0, b0=0, r1=0, g1=0, b1=0, rx=0, gx=0, bx=0;
	double m=0, b=0;
	int j=1;
	
	// The value is used as given, not through simTemp: sun angle, radiation, wind and table hours
	// are no temperatures, and the chart's colour bar passes a chart temperature, already shifted.
	while (j<colorSetSize)
		{
		if (value<tempSet[palette][j])
			{
  		r0=colorSet[palette][j-1].getRed();
      g0=colorSet[palette][j-1].getGreen();          
      b0=colorSet[palette][j-1].getBlue();          
  		r1=colorSet[palette][j].getRed();
      g1=colorSet[palette][j].getGreen();          
      b1=colorSet[palette][j].getBlue();          
        
      m=(r1-r0)/(tempSet[palette][j]-tempSet[palette][j-1]);
  		b=r1-(m*tempSet[palette][j]);
			rx=Math.min(255,Math.max(0,(int) (m*value+b)));

      m=(g1-g0)/(tempSet[palette][j]-tempSet[palette][j-1]);
  		b=g1-(m*tempSet[palette][j]);
			gx=Math.min(255,Math.max(0,(int) (m*value+b)));						
      
      m=(b1-b0)/(tempSet[palette][j]-tempSet[palette][j-1]);
  		b=b1-(m*tempSet[palette][j]);
			bx=Math.min(255,Math.max(0,(int) (m*value+b)));						
			
      break;
			}
		j++;
		}

	return new Color(rx,gx,bx);
}

		/**
		 * Recounts everything from the hourly arrays under the current settings: strategy hours
		 * per month into tableau, temperature statistics, degree-days, radiation and wind sums,
		 * and day and night hours, then formats them into the report rows that paint and
		 * composeTxt read. Hours are visited month by month, twelve passes over the year, skipping
		 * months whose flag is cleared.
		 */
		private void analyseData() {
						
			// TAmin and TAmax start at 50 and −50 so the first counted value replaces them.
			double TAmin=50, TAmax=-50, TAsum=0, TAavg=0, DJ1810A=0, DJ2012A=0, DJ2214A=0, DJGA=0, GAsum=0, DAsum=0, WVAmax=0, WVAavg=0, WVAsum=0, WEAsum=0, WHAsum=0, DNDAsum=0, DNCAsum=0, DNNAsum=0, DNAAsum=0, DNXAsum=0;
			double [] TMmin=new double [13];
			double [] TMmax=new double [13];
			double [] TMsum=new double [13];
			double [] TMavg=new double [13];
			double [] DJ1810=new double[13];
			double [] DJ2012=new double[13];
			double [] DJ2214=new double[13];
			double [] DJG=new double[13];
			double [] GMsum=new double [13];
			double [] DMsum=new double [13];								
			double [] WVMmax=new double [13];
			double [] WVMavg=new double [13];
			double [] WVMsum=new double [13];
			double [] WEMsum=new double [13];
			double [] WHMsum=new double [13];
			double [] DNDMsum=new double [13];
			double [] DNCMsum=new double [13];
			double [] DNNMsum=new double [13];
			double [] DNAMsum=new double [13];
			double [] DNXMsum=new double [13];
			
			// The arrays are new on each call and start at zero, so these resets matter for the
			// min and max seeds of 50 and −50.
			for (int m=0;m<TMmin.length;m++) {
				TMmin[m]=50;
				TMmax[m]=-50;
				TMsum[m]=0;
				TMavg[m]=0;
				GMsum[m]=0;
				WVMsum[m]=0;
				WVMmax[m]=0;
				WVMavg[m]=0;
				WEMsum[m]=0;
				WHMsum[m]=0;
				DNDMsum[m]=0;
				DNCMsum[m]=0;
				DNNMsum[m]=0;
				DNAMsum[m]=0;
			}
      
			// Number of hours counted over all selected months; the yearly averages divide by it.
			double count=0;											
			
																        
			for (int m=1;(m < 13);m++)
	      {
				for (int i=0;i<T.length;i++) {
					// M is the month column from the file, so an hour belongs to the month the
					// file gives, whatever its index.
					if (M[i]==m)  
						{
              if (selectMonth[m-1])
                {                  
  					// Strategy tests use the adjusted temperature and the file humidity; an hour
  					// can count for several strategies in the same month.
  					int[] cnt=testStrategy(simTemp(T[i]),H[i]);
  					for (int d=0;d<cnt.length;d++) {comptesGrp[d]+=cnt[d];}
						draw[i]=true;
            
						// Degree-days with a threshold: an hour at or below 10 °C adds 18 minus
						// its temperature, so 5 °C adds 13 K·h to HDD 18/10; the monthly sum is
						// divided by 24 after the month is done.
						if (simTemp(T[i])<=10) {DJ1810[m]=DJ1810[m]+18-simTemp(T[i]);}
						if (simTemp(T[i])<=12) {DJ2012[m]=DJ2012[m]+20-simTemp(T[i]);}
						if (simTemp(T[i])<=14) {DJ2214[m]=DJ2214[m]+22-simTemp(T[i]);}
            // The frost sum adds how far each hour lies below 0 °C.
            if (simTemp(T[i])<0) {DJG[m]=DJG[m]+0-simTemp(T[i]);}
            
						TMmin[m]=Math.min(TMmin[m],simTemp(T[i]));
						TMmax[m]=Math.max(TMmax[m],simTemp(T[i]));
						TMsum[m]=TMsum[m]+simTemp(T[i]);
						GMsum[m]=GMsum[m]+G[i];
						DMsum[m]=DMsum[m]+D[i];
						
						WVMmax[m]=Math.max(WVMmax[m],Wv[i]);
						WVMsum[m]=WVMsum[m]+Wv[i];
						// Wind energy per hour for speeds strictly between 4 and 25 m/s is 1.29 ×
						// v³ × 0.5 / 2, so 10 m/s adds 322.5, printed after division by 1000;
						// WHMsum counts the same hours.
						WEMsum[m]=WEMsum[m]+((Wv[i]>4.0)&&(Wv[i]<25.0)?1.29*Math.pow(Wv[i],3.0)*0.5/2.0:0);
						WHMsum[m]=WHMsum[m]+((Wv[i]>4.0)&&(Wv[i]<25.0)?1.0:0.0);
						
						count=count+1;
						
              // Sun height in degrees sorts the hour into day above 0°, then twilight bands down
              // to −6°, −12° and −18°; hours darker than that are found as the remainder after the
              // month.
              double hc=Math.toDegrees(transpos.getHC((Math.toRadians(Double.parseDouble(stationLat))),i));						
              
              DNDMsum[m]=DNDMsum[m]+(hc>0?1.0:0.0);
              DNCMsum[m]=DNCMsum[m]+((hc>-6)&&(hc<=0)?1.0:0.0);
              DNNMsum[m]=DNNMsum[m]+((hc>-12)&&(hc<=-6)?1.0:0.0);
              DNAMsum[m]=DNAMsum[m]+((hc>-18)&&(hc<=-12)?1.0:0.0);
              }
						}
						
  				// Averages divide by every hour of the month, 744 for January, not by the number
  				// of hours counted.
  				TMavg[m]=TMsum[m]/(joursMois[m-1]*24);
					WVMavg[m]=WVMsum[m]/(joursMois[m-1]*24);			  					
					}
					  				
				// Dark hours are the month's hours minus day and the three twilight bands; a
				// deselected month counts none.
				DNXMsum[m]=selectMonth[m-1]?joursMois[m-1]*24-DNDMsum[m]-DNCMsum[m]-DNNMsum[m]-DNAMsum[m]:0;
				// Kelvin-hours become degree-days, then each monthly figure is added to its yearly
				// total.
				DJ1810[m]=DJ1810[m]/24.0; DJ1810A=DJ1810A+DJ1810[m];
				DJ2012[m]=DJ2012[m]/24.0; DJ2012A=DJ2012A+DJ2012[m];
				DJ2214[m]=DJ2214[m]/24.0; DJ2214A=DJ2214A+DJ2214[m];
				DJG[m]=DJG[m]/24.0; DJGA=DJGA+DJG[m];
				TAmin=Math.min(TAmin,TMmin[m]);
				TAmax=Math.max(TAmax,TMmax[m]);
				TAsum=TAsum+TMsum[m];
				GAsum=GAsum+GMsum[m];
				DAsum=DAsum+DMsum[m];
				WVAmax=Math.max(WVAmax,WVMmax[m]);
				WVAsum=WVAsum+WVMsum[m];
				WEAsum=WEAsum+WEMsum[m];
				WHAsum=WHAsum+WHMsum[m];
        DNDAsum=DNDAsum+DNDMsum[m];
        DNCAsum=DNCAsum+DNCMsum[m];
        DNNAsum=DNNAsum+DNNMsum[m];
        DNAAsum=DNAAsum+DNAMsum[m];
        DNXAsum=DNXAsum+DNXMsum[m];
			


				// Moves the month's counts into tableau and zeroes the accumulator for the next
				// month.
				for (int g=0;g<stratLabel.length;g++) {
					tableau[m][g]=comptesGrp[g];
          comptesGrp[g]=0;
        }
			}
	      
	      // With no month selected the yearly values are set to zero instead of dividing by zero.
	      if (count>0)
	        {TAavg=TAsum/count;WVAavg=WVAsum/count;}
	      else
	        {TAavg=0;TAmin=0;TAmax=0;GAsum=0;DAsum=0;WVAmax=0;WVAavg=0;WEAsum=0;WHAsum=0;}
	      
        
	        // Five shared header rows: station, latitude, longitude, altitude with the offset, and
	        // the month column heading.
	        txtClimate[0]=(english?"Climate station : ":"Station climatique : ")+stationName+" ("+stationCountry+")";
          txtClimate[1]=(english?"Latitude  : ":"Latitude  : ")+stationLat+"º";
          txtClimate[2]=(english?"Longitude : ":"Longitude : ")+stationLon+"º";
          txtClimate[3]=(english?"Altitude  : ":"Altitude  : ")+stationAlt+" m";
          txtClimate[3]+="   "+(english?"Temp Offset  : ":"Offset temp  : ")+String.format("%1.1f",ICUtempOffset)+" K";
          
         
					txtClimate[4]=        "                       J     F     M     A     M     J     J     A     S     O     N     D       a";
					
					txtClimate[5]=(english?"T max month     : ":"T max mensuelle : ");
					txtClimate[6]=(english?"T avg month     : ":"T moy mensuelle : ");
					txtClimate[7]=(english?"T min month     : ":"T min mensuelle : ");
					txtClimate[8]=        " ";
					txtClimate[9]=(english?"HDD 22/14       : ":"DJ ch 22/14     : ");
					txtClimate[10]=(english?"HDD 20/12       : ":"DJ ch 20/12     : ");
					txtClimate[11]=(english?"HDD 18/10       : ":"DJ ch 18/10     : ");
					txtClimate[12]=(english?"FrostDD <0ºC    : ":"DJ gel <0ºC     : ");
					
					for (int m=1;(m < 13);m++)
						{
						String tx="";
						// A cleared month prints a dot in place of its value so the columns stay
						// aligned.
						tx=selectMonth[m-1]?String.format("%5.1f",TMmax[m]):"    .";
            txtClimate[5]+=" "+tx;
						tx=selectMonth[m-1]?String.format("%5.1f",TMavg[m]):"    .";
						txtClimate[6]+=" "+tx;
						tx=selectMonth[m-1]?String.format("%5.1f",TMmin[m]):"    .";
						txtClimate[7]+=" "+tx;
						tx=selectMonth[m-1]?String.format("%5.0f",DJ2214[m]):"    .";
						txtClimate[9]+=" "+tx;
						tx=selectMonth[m-1]?String.format("%5.0f",DJ2012[m]):"    .";
						txtClimate[10]+=" "+tx;
						tx=selectMonth[m-1]?String.format("%5.0f",DJ1810[m]):"    .";
						txtClimate[11]+=" "+tx;
            tx=selectMonth[m-1]?String.format("%5.0f",DJG[m]):"    .";
						txtClimate[12]+=" "+tx;
						
						}
	            
						txtClimate[5]+=" : "+String.format("%5.1f",TAmax)+" ºC";
						txtClimate[6]+=" : "+String.format("%5.1f",TAavg)+" ºC";
						txtClimate[7]+=" : "+String.format("%5.1f",TAmin)+" ºC";
						txtClimate[9]+=" : "+String.format("%5.0f",DJ2214A)+" dK";
						txtClimate[10]+=" : "+String.format("%5.0f",DJ2012A)+" dK";
						txtClimate[11]+=" : "+String.format("%5.0f",DJ1810A)+" dK";
            txtClimate[12]+=" : "+String.format("%5.0f",DJGA)+" dK";
					
					txtDaynight[0]=txtClimate[0];
					txtDaynight[1]=txtClimate[1];
					txtDaynight[2]=txtClimate[2];
					txtDaynight[3]=txtClimate[3];
					txtDaynight[4]=txtClimate[4];

					txtDaynight[5]=(english?"Daylight hours  : ":"Heures de jour  : ");
					txtDaynight[6]=(english?"Civil twiligth  : ":"Cr\u00e9puscule civil: ");
					txtDaynight[7]=(english?"Nautical ''     : ":" '' nautique    : ");
					txtDaynight[8]=(english?"Astronomical '' : ":" '' astro       : ");
					txtDaynight[9]=(english?"Dark            : ":"Nuit            : ");

					for (int m=1;(m < 13);m++)
						{
            String tx="";
						tx=selectMonth[m-1]?String.format("%5.0f",DNDMsum[m]):"    .";
            txtDaynight[5]+=" "+tx;
            tx=selectMonth[m-1]?String.format("%5.0f",DNCMsum[m]):"    .";
            txtDaynight[6]+=" "+tx;
            tx=selectMonth[m-1]?String.format("%5.0f",DNNMsum[m]):"    .";
            txtDaynight[7]+=" "+tx;
            tx=selectMonth[m-1]?String.format("%5.0f",DNAMsum[m]):"    .";
            txtDaynight[8]+=" "+tx;
            tx=selectMonth[m-1]?String.format("%5.0f",DNXMsum[m]):"    .";
            txtDaynight[9]+=" "+tx;							
            }

					// Yearly day and night shares divide by 8760 whichever months are selected.
					txtDaynight[5]+=" h "+String.format("%5.0f",DNDAsum/8760.0*100)+" %";
					txtDaynight[6]+=" h "+String.format("%5.0f",DNCAsum/8760.0*100)+" %";
					txtDaynight[7]+=" h "+String.format("%5.0f",DNNAsum/8760.0*100)+" %";
					txtDaynight[8]+=" h "+String.format("%5.0f",DNAAsum/8760.0*100)+" %";
					txtDaynight[9]+=" h "+String.format("%5.0f",DNXAsum/8760.0*100)+" %";
          
          
          
					txtSun[0]=txtClimate[0];
					txtSun[1]=txtClimate[1];
					txtSun[2]=txtClimate[2];
					txtSun[3]=txtClimate[3];
					txtSun[4]=txtClimate[4];

					txtSun[5]=(english?"Global hor.     : ":"Global hor.     : ");
					txtSun[6]=(english?"Diffuse hor.    : ":"Diffus hor.     : ");

					for (int m=1;(m < 13);m++)
						{
   						String tx="";
              // Radiation sums are printed in thousands, as kWh/m² from the hourly Wh/m² values.
              tx=selectMonth[m-1]?String.format("%5.0f",GMsum[m]/1000):"    .";
              txtSun[5]+=" "+tx;
 							tx=selectMonth[m-1]?String.format("%5.0f",DMsum[m]/1000):"    .";
              txtSun[6]+=" "+tx;
							}
	            
					txtSun[5]+=" : "+String.format("%5.0f",GAsum/1000)+" kWh/m2";
					txtSun[6]+=" : "+String.format("%5.0f",DAsum/1000)+" kWh/m2";

					txtWind[0]=txtClimate[0];
					txtWind[1]=txtClimate[1];
					txtWind[2]=txtClimate[2];
					txtWind[3]=txtClimate[3];
					txtWind[4]=txtClimate[4];

					txtWind[5]=(english?"Vmax month      : ":"Vmax mensuel    : ");
					txtWind[6]=(english?"Vavg month      : ":"Vmoy mensuel    : ");
  				txtWind[7]=(english?"Epot generator  : ":"Epot \u00e9olienne   : ");
  				txtWind[8]=(english?"4 < V < 25 m/s  : ":"4 < V < 25 m/s  : ");
  				txtWind[9]=(english?"                  ":"                  ");
					
					for (int m=1;(m < 13);m++)
						{
            String tx="";
            tx=selectMonth[m-1]?String.format("%5.1f",WVMmax[m]):"    .";
						txtWind[5]+=" "+tx;
            tx=selectMonth[m-1]?String.format("%5.1f",WVMavg[m]):"    .";
						txtWind[6]+=" "+tx;	
            tx=selectMonth[m-1]?String.format("%5.1f",WEMsum[m]/1000):"    .";
						txtWind[7]+=" "+tx;
            tx=selectMonth[m-1]?String.format("%5.0f",WHMsum[m]):"    .";
						txtWind[8]+=" "+tx;
            // Share of the month's hours with usable wind: 186 such hours in a 31-day month gives
            // 25 %.
            tx=selectMonth[m-1]?String.format("%5.0f",WHMsum[m]/(joursMois[m-1]*24.0)*100.0):"    .";
						txtWind[9]+=" "+tx;
          }

					txtWind[5]+=" : "+String.format("%5.1f",WVAmax)+" m/s";
					txtWind[6]+=" : "+String.format("%5.1f",WVAavg)+" m/s" ;
					txtWind[7]+=" : "+String.format("%5.0f",WEAsum/1000)+" kWh/m2";
					txtWind[8]+=" : "+String.format("%5.0f",WHAsum)+" h";
					txtWind[9]+=" : "+String.format("%5.0f",WHAsum/8760.0*100.0)+" %";
					
					txtHours[0]=titleHours;                  

					String tab="";
					for (int strategy=0;strategy<stratLabel.length;strategy++) {
						double sum=0;
						txtHours[strategy+1]=stratLabel[strategy]+":";
						for (int month=1;month<13;month++) {
							// Pads counts to three characters: 7 becomes "  7" and 45 becomes "
							// 45".
							if (tableau[month][strategy]<10) {tab="  ";}
							else if (tableau[month][strategy]<100) {tab=" ";}
							else {tab="";}
							txtHours[strategy+1]=txtHours[strategy+1]+" "+tab+tableau[month][strategy];
							sum=sum+tableau[month][strategy];
							valHours[month][strategy+1]=String.valueOf(tableau[month][strategy]);							
						}
					txtHours[strategy+1]=txtHours[strategy+1]+"  : "+String.format("%4.0f",sum);
					}

					txtPercent[0]=titlePercent;
					
					for (int strategy=0;strategy<stratLabel.length;strategy++) {
						double sum=0;
						txtPercent[strategy+1]=stratLabel[strategy]+":";						
						for (int month=1;month<13;month++) {
							// Percent of the month's hours: 372 hours in January's 744 prints "
							// 50".
							double val=((double) tableau[month][strategy])/(joursMois[month-1]*24)*100.0;
							txtPercent[strategy+1]=txtPercent[strategy+1]+" "+String.format("%3.0f",val);
							valPercent[month][strategy+1]=String.format("%3.0f",val);
							sum+=tableau[month][strategy];
						}
					// The yearly share divides by 8760 regardless of month selection.
					txtPercent[strategy+1]=txtPercent[strategy+1]+"  :  "+String.format("%2.0f",sum/8760*100)+"%";
					}
							
					txtAnalysis[0]=titleAnalysis;

					for (int strategy=0;strategy<stratLabel.length;strategy++) {							
						txtAnalysis[strategy+1]=stratLabel[strategy]+":";
						for (int month=1;month<13;month++) {
							// Grades compare hours × weight / 3 with 600, 310 and 144: 500 hours
							// with weight 2 make 333 and grade " ++".
							if ((tableau[month][strategy]*stratProperties[strategy][0]/3.0)>600) {tab="+++";}
  						else if ((tableau[month][strategy]*stratProperties[strategy][0]/3.0)>310) {tab=" ++";}
  						else if ((tableau[month][strategy]*stratProperties[strategy][0]/3.0)>144) {tab="  +";}
  						else {tab="  -";}
							txtAnalysis[strategy+1]=txtAnalysis[strategy+1]+" "+tab;
							valAnalysis[month][strategy+1]=tab;
						}
						// Each row ends with the strategy weight.
						txtAnalysis[strategy+1]=txtAnalysis[strategy+1]+"  :    "+stratProperties[strategy][0];					
						}

  }

		// a strategy applies when the point lies on the required side of every line of one of its groups
		private int[] testStrategy (double T,double H) {


		
		// The point is tested in screen pixels, not in temperature and humidity, so region edges
		// follow the curved humidity lines and the current zoom.
		double [] res=transform(T,H);
		double xPoint=res[0];
		double yPoint=res[1];

		
		boolean [] test=new boolean[droites.length];
		
		for (int d=0;d<droites.length;d++)
			{
				c0=transform(droites[d][2],droites[d][3]);
				c1=transform(droites[d][4],droites[d][5]);
				// A vertical boundary has no x extent; flooring dx at 0.01 keeps the slope finite
				// and xDroite within a hair of the line's x. The floor would also turn a line
				// given right to left into a near-vertical one, so each row lists its
				// lower-temperature point first.
				double dx=Math.max(c1[0]-c0[0],0.01);
				double dy=c1[1]-c0[1];
				double a=dy/dx;
				double b=c0[1]-a*c0[0];
				
				double yDroite=a*xPoint+b;
				double xDroite=(yPoint-b)/a;

				
				test[d]=false;
				
				// Side codes in pixels: 0 left of the line, 1 on or right of it, 2 above it on
				// screen (more moisture), 3 on or below it.
				if (droites[d][6]==0) 
					{
						if (xPoint<xDroite) {test[d]=true;}
					}      
				else
				if (droites[d][6]==1) 
					{
						if (xPoint>=xDroite) {test[d]=true;}
					}
				else
				if (droites[d][6]==2) 
					{
						if (yPoint<yDroite) {test[d]=true;}
					}
				else
				if (droites[d][6]==3) 
					{
						if (yPoint>=yDroite) 
							{
								test[d]=true;
							}
					}	
			}


		double [] cntIDd=new double[droites.length];
		double [] cntIDp=new double[droites.length];

		for (int d=0;d<droites.length;d++) {cntIDd[d]=0;cntIDp[d]=0;}


		// Each group counts its lines and how many of them pass; group ids index these arrays, so
		// an id must stay below droites.length.
		for (int d=0;d<droites.length;d++)
			{
				int id=(int) (droites[d][0]);      
				cntIDd[id]++;
				if (test[d]) {cntIDp[id]++;}						
			}


		int d=0;

		int [] cnt=new int[stratProperties.length];
		for (d=0;d<cnt.length;d++) {cnt[d]=0;}
		
		
		// A group whose lines all pass adds one to the strategy of its first row. At 3 °C group
		// 16, one line at 5 °C with code 0, passes and counts for strategy 3, and group 3 needs −5
		// ≤ T < 8 and counts for strategy 7. A strategy with several groups, such as 15 or 19,
		// gets more than one only where two of its groups both contain the point.
		for (int id=0;id<droites.length;id++) {
	  	if ((cntIDd[id]>0)&&(cntIDd[id]==cntIDp[id]))
				{
					for (d=0;d<droites.length;d++)
						{
						  if (droites[d][0]==id)
								{
									cnt[(int) droites[d][1]]++;
									break;
								}
						}
				}					
			}
		
  	return cnt;
  	
	}

		
	// psychrometric chart: temperature and relative humidity to screen position via the humidity ratio
	private double[] transform (double T, double H) {
	
				
		// Sea-level pressure in Pa; saturation pressure uses one exponential formula at or below 0
		// °C and another above it, and the humidity ratio is 0.62198 × φPsat / (Patm − φPsat). At
		// 20 °C and 50 %, Psat ≈ 2344 Pa and W ≈ 0.00728, which with zoom 2 lands at x 584, y 377.
		double Patm=101325;
		double Psat=0;
		double W=0;
		
		if (T<=0)
			{
			Psat=(3.61633*Math.pow(10,12))*Math.exp((-6150.60)/(T+273.33));
			}
		else
			{
			Psat=(1.40974*Math.pow(10,10))*Math.exp((-3928.50)/(T+231.667));
			}
		W=0.62198*(H/100.0)*(Psat/(Patm-(H/100.0)*Psat));
					
		// Pixels per degree and per unit of humidity ratio for the current zoom; the y axis grows
		// downward, hence y1 + y2 minus the height, and the int casts truncate each position to
		// whole pixels.
		double px=x2/(ex1[zoomMode]-ex0[zoomMode]);
		double py=y2/(ey1[zoomMode]-ey0[zoomMode]);
		
		int x=x1+(int) (px*(T-ex0[zoomMode]));
		int y=y1+y2-(int) (py*W);
		
		double[] result={x,y};
		return result;
	}

	/**
	 * Turns a pointer position over the year map into "day month : hour": 260 pixels in is day
	 * 182, which falls after JM[6] = 181, so it reads "2 July" followed by the hour taken from the
	 * height.
	 */
	private String dateReverse(int xPos,int yPos) {
		
			int doy=(int) ((((double) xPos-x1T)/x2T)*365.0);
			int hod=(int) ((((double) y1T+y2T-yPos)/y2T)*24.0);
			int mm=0;
			while ((mm < JM.length)&&(doy>=JM[mm])) {mm++;}
			
			return ""+(doy-JM[mm-1]+1)+" "+nomMois[mm-1]+" : "+hod+"h";
			
	}

  // finds the first hour of the year close to the given temperature and humidity
  private String dataReverse(double TT, double HH) {
		
			// Matches within 0.2 K and 2 % RH against the chart's T, through simTemp, and H as read
			// from the file. The first match in year order wins.
			double tolT=0.2;
			double tolH=2;
			
      boolean foundFlag=false;
      int h;
      
	    for (h=0;h<T.length;h++)
      	{
        	if ((Math.abs(simTemp(T[h])-TT)<tolT)&&(Math.abs(H[h]-HH)<tolH))
          	{
            foundFlag=true;
            break;
          }
        }
        
        
      	// When nothing matched, h equals T.length; the date below is still worked out, but the
      	// result stays null.
      	int doy=(int) Math.floor(h/24);
        int hour=h-(doy*24);
        
        int day=0;
        int mm;
        
        // Adds month lengths until the total passes doy, or all twelve are added, then steps back
        // one month. doy 40 reaches 59, steps back to 31 in month 2, and gives 10 February.
        for (mm=0;mm<=joursMois.length;mm++)
  	      {
  	      	if ((doy<day)||(mm==joursMois.length))
    	    		{
    	      		day-=joursMois[mm-1];
    	        	break;
  		        }
    	      else
    					{
    						day+=joursMois[mm];
    					}
          	}

        String result=null;
        
        if (foundFlag) {result=(""+(doy-day+1)+" "+nomMois[mm-1]+" : "+hour+"h");}
				return result;
			}
			
  /**
   * Inverse of transform for a pixel: the column gives the temperature, the row gives the humidity
   * ratio, and relative humidity follows from φ = W·Patm / (Psat·(0.62198 + W)). The pixel x 584,
   * y 377 at zoom 2 comes back as about 20.0 °C and 49.6 %, the gap being transform's truncation.
   */
  private double[] transformReverse(int xPos,int yPos) {
  			
  	  double Patm=101325;
	    double Psat=0;
  			
      double px=x2/(ex1[zoomMode]-ex0[zoomMode]);
      double py=y2/(ey1[zoomMode]-ey0[zoomMode]);
  			
  		double T=((xPos-x1)/px)+ex0[zoomMode];
      if (T<=0)
				{
				Psat=(3.61633*Math.pow(10,12))*Math.exp((-6150.60)/(T+273.33));
				}
			else
				{
				Psat=(1.40974*Math.pow(10,10))*Math.exp((-3928.50)/(T+231.667));
				}
  	
  		double W=(y1+y2-yPos)/py; 				
      double H=100.*(W*Patm/(Psat*(0.62198+W)));
      // getT_dew adds the dew point as the third value.
      double Td=getT_dew(T,H);
  		double [] result={T,H,Td};
  		return result;
  	  		
  		}	

  /**
   * Hour of the year under a year-map pixel, day times 24 plus the hour counted up from the
   * bottom: 260 pixels in and 62 pixels above the bottom give day 182, hour 12, index 4380.
   */
  private double[] transformReverseT(int xPos,int yPos) {
  		
  		int day=(int) (((double) xPos-x1T)/x2T*365.0);
			int hod=(int) (((double) y1T+y2T-yPos)/y2T*24.0);
			int hoy=day*24+hod;
      
      double val0=0;
      double val1=0;
      double val2=0;
      
      if (displayMode==4)
        {          
        val0=T[hoy];
        val1=H[hoy];
        val2=getT_dew(T[hoy],H[hoy]);
        }
      else
        {
        if (displayMode==5)
          {          
      		double [] res=transpos.getHCAZ((Math.toRadians(Double.parseDouble(stationLat))),hoy);
          // Angles come back in radians and are shown as whole degrees.
          val0=Math.round(Math.toDegrees(res[0]));
          val1=Math.round(Math.toDegrees(res[1]));
          }
        else
          {
          if (displayMode==6)
            {
            val0=G[hoy];
            val1=D[hoy];
            }
          else
            {
            if ((displayMode==7)||(displayMode==8))
              {
              val0=Wv[hoy];
              val1=Wd[hoy];
              }            
            }
          }
        }
      
  		double [] res={val0,val1,val2};
  		return res;
  	}  
          
	/**
	 * Dew point by solving the saturation formula backwards at the partial pressure φ·Psat. Above
	 * 0 °C the same constants appear in both steps, so 100 % returns T itself; lower humidity
	 * gives a lower dew point, and 0 % drives the logarithm to minus infinity, giving −231.667.
	 */
	private double getT_dew (double T, double HR) {
  

    double Td;

    if (T>0)
      {
      double p_sat=1.40574*Math.pow(10,10)*Math.exp(-3928.50/(T+231.667));
      double p_prt=p_sat*(HR/100);
      Td=-3928.50/(Math.log(p_prt/(1.40574*Math.pow(10,10))))-231.667;
      }
    else
      {
      double p_sat=3.61633*Math.pow(10,12)*Math.exp(-6150/(T+273.33));
      double p_prt=p_sat*(HR/100);
      Td=-6150.6/(Math.log(p_prt/(3.61633*Math.pow(10,12))))-273.33;
      }
      
  	return Td;
	}

	/**
	 * Shows an open dialog filtered to one extension; on approval it stores the path in ClimateFn
	 * and remembers the file so the next dialog opens in its folder, and it returns ClimateFn
	 * whether or not it changed.
	 */
	private String openDlg(String dlgTitle,String fileExtension) {
		
		JFileChooser chooser = new JFileChooser();
		
		chooser.setDialogTitle(dlgTitle);
		chooser.setCurrentDirectory(fileDirectory);
					
		FileNameExtensionFilter filter = new FileNameExtensionFilter(fileExtension+" files",fileExtension);
		chooser.setFileFilter(filter);
		
		int returnVal = chooser.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String selectedFile=chooser.getSelectedFile().getPath();
      fileDirectory=chooser.getSelectedFile();
			if (selectedFile!=null) {ClimateFn=selectedFile;}
		}
				
		System.out.println("selected file = "+ClimateFn);
		return ClimateFn;
	}

 	/**
 	 * Save dialog prefilled with "output"; returns the chosen path as typed, or null on cancel.
 	 */
 	private String saveDlg(String dlgTitle,String fileExtension) {

    JFileChooser chooser = new JFileChooser();
    
		chooser.setDialogTitle(dlgTitle);
		chooser.setSelectedFile(new File("output"));
		    
		FileNameExtensionFilter filter = new FileNameExtensionFilter(fileExtension+" files",fileExtension);
		chooser.setFileFilter(filter);
		
		String selectedFile=null;
		
		int returnVal = chooser.showSaveDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		  selectedFile=chooser.getSelectedFile().getPath();
		}    
		System.out.println("selected file = "+selectedFile);
		return selectedFile;
	}

  /**
   * Reads one climate file into the station fields and hourly arrays. A .dat file holds
   * semicolon-separated lines: comment lines whose first field is exactly "#", seven station lines
   * of key;value, then month;hour;T;RH;G;D;direction;speed with the hour as the array index. An
   * EPW file is read by line position. An exception ends the read at that line with a dialog, and
   * values read so far stay in place.
   */
  private void readFile(String fileName,String fileFormat) {
		
		FileInputStream infstream=null;
		DataInputStream in;
		BufferedReader br;
		
		try {
			infstream = new FileInputStream(fileName);
			in = new DataInputStream(infstream);
			br = new BufferedReader(new InputStreamReader(in));

      String strLine;
		
      if (fileFormat.equals("dat"))
        {
  			String fileSeparator=";";
  				
  			// the first 7 non-comment lines hold station properties, then one line per hour
  			int c=0;
        while ((strLine = br.readLine())!=null)
          {
				  // The limit −1 keeps empty trailing fields, so field positions do not shift.
				  String[] fields=strLine.split(fileSeparator,-1);
          // "#;note" is skipped and not counted, while "#note" has a different first field and
          // counts as one of the seven station lines.
          if (!fields[0].equals("#"))
            {
  					// Station keys are matched only among the first seven counted lines; an
  					// unknown key still uses up one of them.
  					if (c>=7)
    					{
              // The hour field picks the slot, so data lines may come in any order; an hour above
              // 8760 throws and ends the read.
              int hh=Integer.parseInt(fields[1]);
              M[hh]=Double.parseDouble(fields[0]);
              T[hh]=Double.parseDouble(fields[2]);
              H[hh]=Double.parseDouble(fields[3]);
              G[hh]=Double.parseDouble(fields[4]);
              D[hh]=Double.parseDouble(fields[5]);
              Wd[hh]=Double.parseDouble(fields[6]);
              Wv[hh]=Double.parseDouble(fields[7]);
    					}
    				else
    					{
              if (strLine != null)
    						{
                if (fields[0].equals("stationName"))
                  {
                  stationName=fields[1];                  
                  }
                else
                  {
                  if (fields[0].equals("stationState"))
                    {
                    stationState=fields[1];                      
                    }
                  else
                    {
                    if (fields[0].equals("stationCountry"))
                      {
                      stationCountry=fields[1];                      
                      }
                    else
                      {
                      if (fields[0].equals("stationLat"))
                        {
                        stationLat=fields[1];
                        stationLatVal=Double.parseDouble(stationLat);
                        }
                      else
                        {
                        if (fields[0].equals("stationLon"))
                          {
                          stationLon=fields[1];
                          stationLonVal=Double.parseDouble(stationLon);
                          }
                        else
                          {
                          if (fields[0].equals("stationZone"))
                            {
                            stationZone=fields[1];
                            stationZoneVal=Double.parseDouble(stationZone);
                            }
                          else
                            {
                            if (fields[0].equals("stationAlt"))
                              {
                              stationAlt=fields[1];
                              stationAltVal=Double.parseDouble(stationAlt);
                              // A new station altitude also resets the user altitude, so the
                              // altitude correction returns to zero.
                              userAltVal=stationAltVal;
                              }
                            }}}}}}
  					  c++;
              }}}
          }
        }
        else
          {
          if (fileFormat.equals("epw"))
            {
            String fileSeparator=",";

    				// line 0 is the LOCATION header, hourly records start after the 8 header lines
    				int c=0;
            while ((strLine = br.readLine()) != null) {
					    String[] fields=strLine.split(fileSeparator,-1);        
              if (c==0)
      					{
        				  if (strLine != null)
          					{
				            // Positions follow the EPW LOCATION record: name, state and country at
				            // 1 to 3, then latitude, longitude, time zone and elevation at 6 to 9.
				            stationName=fields[1];
            				stationState=fields[2];
            				stationCountry=fields[3];
            				stationLat=fields[6];
            				stationLon=fields[7];
									stationZone=fields[8];
            				stationAlt=fields[9];

            				stationLatVal=Double.parseDouble(stationLat);
            				stationLonVal=Double.parseDouble(stationLon);
									stationZoneVal=Double.parseDouble(stationZone);
            				stationAltVal=Double.parseDouble(stationAlt);                      
                    userAltVal=stationAltVal;
                    }
      					}
              else
                {
                // Lines 1..7 are skipped, and line c goes to hour c−8. Fields used: 1 month, 6 dry
                // bulb °C, 8 RH %, 13 global horizontal as G, 15 diffuse horizontal as D, 20
                // direction, 21 speed.
                if (c>7)
                  {
                  int hh=c-8;
                  M[hh]=Double.parseDouble(fields[1]);
                  T[hh]=Double.parseDouble(fields[6]);
                  H[hh]=Double.parseDouble(fields[8]);
                  D[hh]=Double.parseDouble(fields[15]);
                  G[hh]=Double.parseDouble(fields[13]);
                  Wd[hh]=Double.parseDouble(fields[20]);
                  Wv[hh]=Double.parseDouble(fields[21]);
                  }
                }            
              c++;
              }
            }
          }
      
      // Closing the outer stream also closes the file stream beneath it.
      in.close();
    	} 
		catch (Exception e)
			{
      JOptionPane.showMessageDialog(null, "Error: "+e.getMessage());
			System.err.println("Error: " + e.getMessage());
      }
		finally
			{
			// A read that stops on an exception still releases the file.
			try {if (infstream!=null) {infstream.close();}} catch (IOException e) {}
			}
	}

  /**
   * Writes the report to OutputFn; the txt argument is replaced by a fresh composeTxt result,
   * "EOF" ends the file on its own line, and errors are shown in a dialog.
   */
  private void writeFile(String txt,String OutputFn){

		txt=composeTxt();

   	if (txt!=null)
			{
      	try
      		{
        	FileWriter outfstream = new FileWriter(OutputFn);
        	BufferedWriter out = new BufferedWriter(outfstream);
          
        	out.write(txt);          
        	out.write("\nEOF");
        	out.close();
      		}
      	catch (Exception e)
      		{
      		JOptionPane.showMessageDialog(null, "Error: "+e.getMessage());        
					System.err.println("Error: " + e.getMessage());
					}
      	System.out.println("resultats disponibles dans output.dat");
      }
		}
    
	/**
	 * Joins the report in a fixed order: header, climate rows, the day and night, sun and wind
	 * rows from index 5 (their first five rows repeat the climate header), title and footer, the
	 * weighted, percent and hours tables, then the file name and program version. It reads the
	 * text arrays as analyseData last left them.
	 */
	private String composeTxt() {

  	String txt=header+"\n\n";
		
		for (int i=0;i<txtClimate.length;i++)
			{
			txt+=txtClimate[i]+"\n";
			}
    
    txt+="\n";

		for (int i=5;i<txtDaynight.length;i++)
			{
			txt+=txtDaynight[i]+"\n";
			}
      
    txt+="\n";
    
		for (int i=5;i<txtSun.length;i++)
			{
			txt+=txtSun[i]+"\n";
			}
      
    txt+="\n";
      
		for (int i=5;i<txtWind.length;i++)
			{
			txt+=txtWind[i]+"\n";
			}

    txt+="\n";		
    txt+=title+"\n\n";
  	txt+=footer+"\n\n";

		txt+=txtAnalysis[0]+"\n";
				
		for (int strategy=0;strategy<stratProperties.length;strategy++)
		  { 
  		txt+=txtAnalysis[strategy+1]+"\n";
  		}

    txt+=legend1+"\n"+legend2+"\n\n";
		txt+=txtPercent[0]+"\n";
		
		for (int strategy=0;strategy<stratProperties.length;strategy++)
	  	{
  			txt+=txtPercent[strategy+1]+"\n";
  		}

		txt+="\n";
		txt+=txtHours[0]+"\n";
                    
		for (int strategy=0;strategy<stratProperties.length;strategy++)
			{
				txt+=txtHours[strategy+1]+"\n";
			}        

	    txt+="\n";

      txt+="File name : "+ClimateFn+"\n";
      txt+="Software  : "+appName+" "+appVersion+" ("+appBuild+")\n";
      
		
    return txt;

  }

  /**
   * Wrapping in html tags makes Swing dialogs and labels render <br> as line breaks.
   */
  private String transformToHTML(String message) {

		return "<html><body>"+message+"</body></html>";

	}

/**
 * Entry point: the first argument names the climate file, otherwise "met_dummy.dat" is opened
 * relative to the working directory, and its last three letters choose the reader.
 */
public static void main(String[] args) {

	String ClimFn="met_dummy.dat";
	if (args.length>0) {ClimFn=args[0];}

	new climcad(ClimFn);
}}
