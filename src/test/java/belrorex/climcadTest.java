/*
 * Tests that start the program through climcad.main on weather files written into a temporary
 * folder, then drive it as a user would. Menu items are clicked on the event thread, dialogs are
 * answered by a polling Swing timer, mouse moves are sent straight to the chart, and the chart is
 * painted into an image whose pixels are checked. A dialog helper (answer, typeIn, choose) must be
 * armed before the click that opens its dialog, because click blocks in invokeAndWait until that
 * dialog closes. Frames are disposed after each test, so start only finds the window it just
 * built.
 */
package belrorex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests on the window that main builds, driven through its menu bar, its dialogs and its mouse
 * listener: what each menu and the mouse give, then the rules the views rest on.
 */
class climcadTest {

	/**
	 * A fresh folder for each test; dat and epw write their files here, so names can repeat across
	 * tests.
	 */
	@TempDir Path dir;

	/** {T, RH, G, D, Wd, Wv} for an hour of the year, or null to leave the hour out (DAT only). */
	interface year { double[] at(int hoy, int month); }

	/**
	 * Day of the year at which each month starts, for a 365-day year; hour h is in month m while h
	 * < JM[m]*24, so hour 744 is the first of February.
	 */
	static final int[] JM={0,31,59,90,120,151,181,212,243,273,304,334,365};
	/**
	 * 10 ºC and 50 % every hour, with no sun and no wind: annual means shift from a round 10.0.
	 */
	static final year MILD=(h,m)->new double[]{10,50,0,0,0,0};

	/**
	 * Static and cleared by start, so it only holds the messages of the panes shown while main
	 * ran.
	 */
	static List<String> errors=new ArrayList<>();

	/**
	 * Runs on the event thread so disposal does not race with Swing; disposed frames fail
	 * isDisplayable and are skipped by the next start.
	 */
	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(()->{for (Frame f:Frame.getFrames()) {f.dispose();}});
	}

	// ---- helpers

	File dat(String name, String lat, year y) throws Exception {
		// Key;value header lines with a '#;' comment line; the latitude is passed as text so tests
		// can give "-45".
		StringBuilder s=new StringBuilder("#;test station\nstationName;Datville\nstationState;DS\nstationCountry;Datland\n"
			+"stationLat;"+lat+"\nstationLon;5\nstationZone;1\nstationAlt;200\n");
		// One row per hour of a 365-day year; m is the 1-based month of hour h.
		for (int h=0,m=1;h<8760;h++) {
			if (h>=JM[m]*24) {m++;}
			double[] v=y.at(h,m);
			// Rows are month;hour;T;RH;G;D;Wd;Wv; a null from the year leaves the hour out, so a
			// file can hold a single hour, as in the mouse readout test.
			if (v!=null) {s.append(m+";"+h+";"+v[0]+";"+v[1]+";"+v[2]+";"+v[3]+";"+v[4]+";"+v[5]+"\n");}
		}
		File f=dir.resolve(name).toFile();
		Files.writeString(f.toPath(),s);
		return f;
	}

	/**
	 * The LOCATION line gives 45º latitude, 5º longitude, zone 1 and 200 m; seven more lines fill
	 * out the header before the hourly rows.
	 */
	File epw(String name, year y) throws Exception {
		// With the LOCATION line there are eight header lines in all before the first data row.
		StringBuilder s=new StringBuilder("LOCATION,Testville,TS,Testland,synthetic,000000,45.0,5.0,1.0,200.0\n");
		for (int i=1;i<8;i++) {s.append("HEADER "+i+"\n");}
		for (int h=0,m=1;h<8760;h++) {
			// Day, hour and minute fields are fixed at 1, 1 and 60; only the month varies. Direct
			// normal is written as 2·(G−D) because the direct share on the horizontal is G−D and
			// sin 30º = 0.5: G 300 and D 100 give 400.
			if (h>=JM[m]*24) {m++;}
			double[] v=y.at(h,m);
			// global, direct normal (the sun at 30º) and diffuse
			s.append("2020,"+m+",1,1,60,x,"+v[0]+",0,"+v[1]+",101325,0,0,0,"+v[2]+","+2*(v[2]-v[3])+","+v[3]+",0,0,0,0,"+v[4]+","+v[5]+",0,0,0,0,0,0,0,0,0,0,0,0,0\n");
		}
		File f=dir.resolve(name).toFile();
		Files.writeString(f.toPath(),s);
		return f;
	}

	/** Starts the program as main does and returns its window; any message dialog is closed and kept in errors. */
	static climcad start(String... args) throws Exception {
		// The timer is armed before main runs, so any message pane main shows is recorded and
		// closed with OK instead of blocking the test.
		errors.clear();
		Timer t=answer(JOptionPane.class,op->{errors.add(""+op.getMessage());close(op,0);});
		SwingUtilities.invokeAndWait(()->climcad.main(args));
		t.stop();
		climcad c=null;
		// The last displayable climcad frame is kept; null if main built none.
		for (Frame f:Frame.getFrames()) {if ((f instanceof climcad)&&f.isDisplayable()) {c=(climcad) f;}}
		return c;
	}

	/** The components of class k inside c, in the order they are laid out. */
	static <C extends Component> List<C> all(Container c, Class<C> k, List<C> found) {
		// Depth first, in each container's component order; a component that matches is not
		// searched inside.
		for (Component x:c.getComponents()) {
			if (k.isInstance(x)) {found.add(k.cast(x));}
			else if (x instanceof Container) {all((Container) x,k,found);}
		}
		return found;
	}

	static <C extends Component> C find(Container c, Class<C> k) {
		List<C> found=all(c,k,new ArrayList<>());
		return found.isEmpty()?null:found.get(0);
	}

	/** Answers the next dialog holding a component of class k, from the event thread. */
	static <C extends Component> Timer answer(Class<C> k, Consumer<C> action) {
		// A Swing timer fires on the event thread, and a modal dialog keeps pumping events, so it
		// can act while click's invokeAndWait is blocked. It stops itself only when it finds a
		// match, so one call answers one dialog.
		Timer t=new Timer(50,null);
		t.addActionListener(e->{
			for (Window w:Window.getWindows()) {
				// Only showing JDialogs are searched, so components of the main frame never match.
				C c=(w instanceof JDialog)&&w.isShowing()?find(w,k):null;
				if (c!=null) {t.stop(); action.accept(c); return;}
			}
		});
		t.start();
		return t;
	}

	/** Presses the option pane's button i: 0 is OK, 1 Cancel. */
	static void close(JOptionPane op, int i) {
		// Buttons are taken in layout order, so index 0 is the first button the pane lays out.
		all(op,JButton.class,new ArrayList<>()).get(i).doClick();
	}

	static void click(climcad c, String label) throws Exception {
		SwingUtilities.invokeAndWait(()->{
			// Only each menu's direct items are searched, and the first item whose text matches
			// exactly is clicked; if none matches, the test fails from inside the event thread.
			for (int i=0;i<c.getJMenuBar().getMenuCount();i++) {
				for (Component x:c.getJMenuBar().getMenu(i).getMenuComponents()) {
					if ((x instanceof JMenuItem)&&((JMenuItem) x).getText().equals(label)) {((JMenuItem) x).doClick(); return;}
				}
			}
			fail("no menu item "+label);
		});
	}

	static void typeIn(String text) {
		// Fills the first text field of the next option pane and presses its first button.
		answer(JOptionPane.class,op->{find(op,JTextField.class).setText(text);close(op,0);});
	}

	static void choose(File f) {
		// Selects the file and approves it, as if the user pressed Open or Save.
		answer(JFileChooser.class,fc->{fc.setSelectedFile(f);fc.approveSelection();});
	}

	/** The three status lines after the mouse moves to (x,y) on the chart. */
	static String[] move(climcad c, int x, int y) throws Exception {
		// The MOUSE_MOVED event is dispatched on the event thread, so the listener has updated the
		// labels before they are read. The label texts are then returned in layout order, and the
		// tests read the first three.
		SwingUtilities.invokeAndWait(()->c.gDisplay.dispatchEvent(new MouseEvent(c.gDisplay,MouseEvent.MOUSE_MOVED,0,0,x,y,0,false)));
		return all(c.getContentPane(),JLabel.class,new ArrayList<>()).stream().map(JLabel::getText).toArray(String[]::new);
	}

	static BufferedImage paint(climcad c) throws Exception {
		// The background is filled first, so pixels the chart leaves untouched have the
		// application's colour.
		BufferedImage img=new BufferedImage(c.imgX,c.imgY,BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(()->{
			Graphics2D g=img.createGraphics();
			g.setColor(c.applicationBackgroundColor);
			g.fillRect(0,0,c.imgX,c.imgY);
			c.gDisplay.paint(g);
		});
		return img;
	}

	static Color pixel(BufferedImage img, int x, int y) {return new Color(img.getRGB(x,y));}

	/**
	 * Equal channels; used to detect areas shaded out by Home or by month deselection.
	 */
	static boolean grey(Color c) {return (c.getRed()==c.getGreen())&&(c.getGreen()==c.getBlue());}

	// ---- the menus, the dialogs and the mouse

	@Test
	void startWithEpwLoadsStationAndTables() throws Exception {
		// T is the month number, so January is 1 ºC and December 12 ºC; G is 300 and D 100 every
		// hour.
		climcad c=start(epw("a.epw",(h,m)->new double[]{m,50,300,100,90,5}).getPath());
		assertEquals("[]",errors.toString());
		assertTrue(c.isShowing());
		assertEquals("Design With Climate",c.getTitle());
		assertEquals(0,c.displayMode);
		assertEquals("Testville",c.stationName);
		assertEquals(200,c.stationAltVal);
		assertTrue(c.txtClimate[0].endsWith("Testville (Testland)"),c.txtClimate[0]);
		// Each month's maximum is its month number, and the yearly maximum after the colon is
		// 12.0.
		assertTrue(c.txtClimate[5].endsWith("  1.0   2.0   3.0   4.0   5.0   6.0   7.0   8.0   9.0  10.0  11.0  12.0 :  12.0 ºC"),c.txtClimate[5]);
		assertEquals("+++",c.valAnalysis[1][5]);
		// G is the global field, 300 W/m2 a hour
		assertTrue(c.txtSun[5].startsWith("Global hor.     :    223   202"),c.txtSun[5]);
	}

	@Test
	void startWithoutFileReadsMetDummy() throws Exception {
		climcad c=start();
		assertEquals("[]",errors.toString());
		assertEquals("met_dummy.dat",c.ClimateFn);
		assertEquals("dummy",c.stationName);
		assertEquals(0,c.displayMode);
	}

	@Test
	void openEpwThroughTheChooser() throws Exception {
		climcad c=start(dat("a.dat","45",MILD).getPath());
		File f=epw("b.epw",(h,m)->new double[]{-5,50,0,0,0,0});
		choose(f);
		click(c,"Open (.epw) ...");
		assertEquals("Design With Climate - "+f.getPath()+" (EPW)",c.getTitle());
		assertEquals("Testville",c.stationName);
		assertTrue(c.txtClimate[6].endsWith(":  -5.0 ºC"),c.txtClimate[6]);
	}

	@Test
	void openDatSkipsCommentsAndUnknownKeys() throws Exception {
		climcad c=start();
		File f=dir.resolve("b.dat").toFile();
		// comment lines anywhere, and an unknown key in place of stationZone
		Files.writeString(f.toPath(),"#;header\nstationName;Lyon\n#;more\nstationState;RA\nstationCountry;FRA\nstationLat;45.7\n"
			+"stationLon;4.9\nstationWmo;74810\nstationAlt;240\n#;month;hour;T;RH;G;D;Wd;Wv\n1;0;7.5;80;0;0;180;3\n1;1;8.5;80;0;0;180;3\n");
		choose(f);
		click(c,"Open (.dat) ...");
		assertEquals("[]",errors.toString());
		assertEquals("Design With Climate - "+f.getPath()+" (DAT)",c.getTitle());
		assertEquals("Lyon",c.stationName);
		assertEquals("FRA",c.stationCountry);
		assertEquals(45.7,c.stationLatVal);
		assertEquals("0",c.stationZone);
		assertEquals(240,c.userAltVal);
		assertEquals(8.5,c.T[1]);
		assertTrue(c.txtClimate[5].contains(":   8.5 ºC"),c.txtClimate[5]);
	}

	@Test
	void exportWritesTheTablesAndEof() throws Exception {
		climcad c=start(dat("a.dat","45",MILD).getPath());
		File out=dir.resolve("out").toFile();
		choose(out);
		click(c,"Export strategies ...");
		String txt=Files.readString(dir.resolve("out.txt"));
		assertTrue(txt.startsWith("DWC : Design With Climate"));
		for (String s:new String[]{c.txtClimate[11],c.txtDaynight[5],c.txtSun[5],c.txtWind[8],c.txtAnalysis[13],c.txtPercent[1],c.txtHours[20],c.legend1}) {
			assertTrue(txt.contains(s+"\n"),s);
		}
		assertTrue(txt.endsWith("File name : "+c.ClimateFn+"\nSoftware  : Design With Climate beta 0.5 (2024-08)\n\nEOF"));
	}

	@Test
	void homeShadesTheChartGrey() throws Exception {
		climcad c=start();
		click(c,"Strategies");
		assertFalse(allGrey(c,paint(c)));
		click(c,"Home");
		assertEquals(0,c.displayMode);
		assertTrue(allGrey(c,paint(c)));
	}

	static boolean allGrey(climcad c, BufferedImage img) {
		// Every pixel of the chart area [0,x2)×[0,y2) must be grey.
		for (int x=0;x<c.x2;x++) {for (int y=0;y<c.y2;y++) {if (!grey(pixel(img,x,y))) {return false;}}}
		return true;
	}

	@Test
	void strategyTablesGiveMarksPercentsAndHours() throws Exception {
		// comfort hours (strategies 0 and 12): 700 in January, 400 in February, 200 in March, 100 in April
		int[] n={0,700,400,200,100};
		// Only the first n[m] hours of months 1 to 4 are written, at 23 ºC and 45 %; h−JM[m−1]*24
		// is the hour within month m, so February holds hours 744 to 1143.
		climcad c=start(dat("a.dat","45",(h,m)->(m<5)&&(h-JM[m-1]*24<n[m])?new double[]{23,45,0,0,0,0}:null).getPath());
		click(c,"Strategies");
		assertEquals(1,c.displayMode);
		String[] marks0={"+++"," ++","  +","  -"};
		String[] marks12={" ++","  +","  -","  -"};
		for (int m=1;m<5;m++) {
			assertEquals(marks0[m-1],c.valAnalysis[m][1]);
			assertEquals(marks12[m-1],c.valAnalysis[m][13]);
			assertEquals(""+n[m],c.valHours[m][1]);
			assertEquals("  -",c.valAnalysis[m][20]);
		}
		assertEquals(Color.red,pixel(paint(c),270,22));
		click(c,"Strategies %");
		assertEquals(2,c.displayMode);
		// January has 700 comfort hours out of 744, and 700/744 = 94.1 %, shown as 94.
		assertEquals(" 94",c.valPercent[1][1]);
		click(c,"Strategies hours");
		assertEquals(3,c.displayMode);
		// The total after the colon is 700+400+200+100 = 1400.
		assertTrue(c.txtHours[1].endsWith(" 700 400 200 100   0   0   0   0   0   0   0   0  : 1400"),c.txtHours[1]);
	}

	@Test
	void temperatureTableGivesExtremesAndDegreeDays() throws Exception {
		// a steady 5 ºC in January, −4 ºC in February, 25 ºC after
		climcad c=start(dat("a.dat","45",(h,m)->new double[]{m==1?5:m==2?-4:25,50,0,0,0,0}).getPath());
		click(c,"Temperature");
		assertEquals(4,c.displayMode);
		assertTrue(c.txtClimate[5].endsWith(" :  25.0 ºC"),c.txtClimate[5]);
		assertTrue(c.txtClimate[7].startsWith("T min month     :    5.0  -4.0  25.0"),c.txtClimate[7]);
		// Heating degree-days are base minus T for each day: January (22−5)·31 = 527 and February
		// (22+4)·28 = 728. With base 20, (20−5)·31 = 465 and 24·28 = 672.
		assertTrue(c.txtClimate[9].startsWith("HDD 22/14       :    527   728     0"),c.txtClimate[9]);
		assertTrue(c.txtClimate[10].startsWith("HDD 20/12       :    465   672     0"),c.txtClimate[10]);
		assertTrue(c.txtClimate[11].startsWith("HDD 18/10       :    403   616     0"),c.txtClimate[11]);
		// Only February is below 0 ºC: 4 K · 28 days = 112 dK.
		assertTrue(c.txtClimate[12].endsWith("     0   112     0     0     0     0     0     0     0     0     0     0 :   112 dK"),c.txtClimate[12]);
	}

	@Test
	void dayNightFollowsTheSunAtBothLatitudes() throws Exception {
		climcad c=start(dat("n.dat","45",MILD).getPath());
		click(c,"Day - Night");
		assertEquals(5,c.displayMode);
		int[] north=hours(c.txtDaynight[5]);
		// At 45º north, June (index 5) has more than 420 daylight hours and December (index 11)
		// fewer than 300.
		assertTrue(north[5]>420&&north[11]<300,c.txtDaynight[5]);
		for (int k=6;k<9;k++) {assertTrue(hours(c.txtDaynight[k])[5]>0,c.txtDaynight[k]);}
		// 21 June at solar noon: 90 − 45 + 23.45 = 68º, due south
		String[] s=move(c,264,199);
		assertEquals("hc : 68º",s[0]);
		assertEquals("az : 180º",s[1]);
		assertEquals("21 June : 12h",s[2]);
		close();
		// At −45º the seasons swap, so December has the long days.
		int[] south=hours(start(dat("s.dat","-45",MILD).getPath()).txtDaynight[5]);
		assertTrue(south[11]>420&&south[5]<300);
	}

	static int[] hours(String row) {
		// The first 18 characters hold the row label; the next twelve numbers are the months.
		String[] f=row.substring(18).trim().split("\\s+");
		int[] v=new int[12];
		for (int i=0;i<12;i++) {v[i]=Integer.parseInt(f[i]);}
		return v;
	}

	@Test
	void solarRadiationSumsKwh() throws Exception {
		climcad c=start(dat("a.dat","45",(h,m)->new double[]{10,50,m==1?500:0,m==1?100:0,0,0}).getPath());
		click(c,"Solar radiation");
		assertEquals(6,c.displayMode);
		// 500 W/m2 for 744 January hours is 372 000 Wh, shown as 372 kWh.
		assertTrue(c.txtSun[5].startsWith("Global hor.     :    372     0"),c.txtSun[5]);
		// Diffuse 100 W/m2 for 744 hours gives 74.4, shown as 74.
		assertTrue(c.txtSun[6].endsWith(" :    74 kWh/m2"),c.txtSun[6]);
	}

	@Test
	void windTablesAndLegend() throws Exception {
		climcad c=start(dat("a.dat","45",(h,m)->new double[]{10,50,0,0,m==1?360:90,m==1?10:2}).getPath());
		click(c,"Wind speed");
		assertEquals(7,c.displayMode);
		assertTrue(c.txtWind[5].startsWith("Vmax month      :   10.0   2.0"),c.txtWind[5]);
		assertTrue(c.txtWind[7].startsWith("Epot generator  :  239.9   0.0"),c.txtWind[7]);
		// The 744 hours match January's 31·24, the only month with 10 m/s wind.
		assertTrue(c.txtWind[8].endsWith(" :   744 h"),c.txtWind[8]);
		click(c,"Wind direction");
		assertEquals(8,c.displayMode);
		// the legend disk is coloured by direction: red in the south, blue in the north
		BufferedImage img=paint(c);
		assertTrue(pixel(img,60,372).getRed()>100,""+pixel(img,60,372));
		assertTrue(pixel(img,60,308).getBlue()>100,""+pixel(img,60,308));
		// a warming scenario moves no direction: January's north wind keeps its colour on the year map
		click(c,"Climate warming 2100");
		// The pixel is compared before and after the scenario on the same view.
		assertEquals(pixel(img,40,200),pixel(paint(c),40,200));
	}

	@Test
	void windRosePlotsEachHourByDirectionAndSpeed() throws Exception {
		// every hour from the east at 10 m/s and 25 ºC: green, 40 + 10·5.25 px right of the centre
		climcad c=start(dat("a.dat","45",(h,m)->new double[]{25,50,0,0,90,10}).getPath());
		click(c,"Wind rose");
		assertEquals(9,c.displayMode);
		BufferedImage img=paint(c);
		assertEquals(Color.green,pixel(img,257,259));
		// The same distance west of the centre, where no hour is plotted.
		assertNotEquals(Color.green,pixel(img,72,259));
	}

	@Test
	void zoomsAndPalettes() throws Exception {
		climcad c=start();
		String[] zooms={"Global view","Zoom hot climates","Zoom temperate climates","Zoom cold climates","Zoom arctic climates"};
		String[] t={"T : 7.5ºC","T : 27.5ºC","T : 12.5ºC","T : 2.5ºC","T : -12.5ºC"};
		for (int z=0;z<5;z++) {
			click(c,zooms[z]);
			assertEquals(z,c.zoomMode);
			// The same pixel reads a different temperature in each zoom, so each zoom maps the
			// chart to its own range.
			assertTrue(move(c,459,459)[0].startsWith(t[z]),zooms[z]);
		}
		// the colour bar under the chart at 20 ºC in each palette
		click(c,"Zoom temperate climates");
		String[] palettes={"T Default palette","T Firebird","T Rainbow"};
		List<Color> seen=new ArrayList<>();
		for (int p=0;p<3;p++) {
			click(c,palettes[p]);
			assertEquals(p,c.palette);
			Color col=pixel(paint(c),584,461);
			// Each palette must give a colour that the earlier ones did not.
			assertFalse(seen.contains(col));
			seen.add(col);
		}
	}

	@Test
	void monthSelectionFollowsTablesAndPlots() throws Exception {
		climcad c=start(dat("a.dat","45",(h,m)->new double[]{25,50,0,0,0,0}).getPath());
		click(c,"January");
		assertFalse(c.selectMonth[0]);
		assertTrue(c.txtClimate[5].startsWith("T max month     :      .  25.0"),c.txtClimate[5]);
		assertEquals(0,c.tableau[1][0]);
		// tableau[m][0] counts the hours taken from month m: January is deselected and gives 0,
		// February keeps 28·24 = 672.
		assertEquals(672,c.tableau[2][0]);
		// on the year map the last day of January is grey, the first of February in colour
		click(c,"Temperature");
		BufferedImage img=paint(c);
		assertTrue(grey(pixel(img,62,200)));
		assertEquals(Color.green,pixel(img,64,200));
		click(c,"Deselect all");
		assertTrue(c.txtClimate[6].endsWith(".     .     . :   0.0 ºC"),c.txtClimate[6]);
		assertEquals(0,c.tableau[2][0]);
		click(c,"Select all");
		// Select all restores January's 31·24 = 744 hours.
		assertEquals(744,c.tableau[1][0]);
	}

	@Test
	void temperatureForcingAndAltitudeDialogs() throws Exception {
		climcad c=start(dat("a.dat","45",MILD).getPath());
		// Armed before the click, since the dialog blocks click until it is answered.
		typeIn("3");
		click(c,"Temperature forcing...");
		assertEquals(3,c.ICUtempOffset);
		assertTrue(c.txtClimate[6].endsWith(":  13.0 ºC"),c.txtClimate[6]);
		// cancelled: the offset stays
		answer(JOptionPane.class,op->close(op,1));
		click(c,"Temperature forcing...");
		assertEquals(3,c.ICUtempOffset);
		// 200 m higher: −1.3 K
		typeIn("400");
		click(c,"Other altitude...");
		assertEquals(400,c.userAltVal);
		// The forcing still applies: 10 + 3 − 1.3 = 11.7.
		assertTrue(c.txtClimate[6].endsWith(":  11.7 ºC"),c.txtClimate[6]);
	}

	@Test
	void warmingScenariosShiftEveryHour() throws Exception {
		climcad c=start(dat("a.dat","45",MILD).getPath());
		// Each value is an offset from the 10 ºC base and is not added to the step before it:
		// after SSP1-2.6 at 14.3, 2040 gives 12.5, and Present climate returns to 10.0.
		String[][] steps={{"Climate warming 2100","15.2"},{"Scenario SSP3-7.0","16.1"},{"Scenario SSP1-2.6","14.3"},
			{"Climate warming 2040","12.5"},{"Climate warming 2060","13.2"},{"Scenario SSP2-4.5","13.5"},{"Present climate","10.0"}};
		for (String[] s:steps) {
			click(c,s[0]);
			assertTrue(c.txtClimate[6].endsWith(":  "+s[1]+" ºC"),s[0]+": "+c.txtClimate[6]);
		}
	}

	@Test
	void languageSwitchesMenusAndTables() throws Exception {
		climcad c=start(dat("a.dat","45",MILD).getPath());
		click(c,"Version fran\u00e7aise");
		assertFalse(c.english);
		assertEquals("Fichier",c.getJMenuBar().getMenu(0).getText());
		assertTrue(c.txtClimate[5].startsWith("T max mensuelle"),c.txtClimate[5]);
		assertTrue(c.txtAnalysis[5].startsWith(" 4. chauffage actif"),c.txtAnalysis[5]);
		click(c,"English version");
		assertTrue(c.english);
		assertEquals("File",c.getJMenuBar().getMenu(0).getText());
		assertTrue(c.txtAnalysis[5].startsWith(" 4. active heating"),c.txtAnalysis[5]);
	}

	@Test
	void aboutDialogShowsTheTerms() throws Exception {
		climcad c=start();
		List<String> shown=new ArrayList<>();
		// The message is kept before the pane is closed with its first button.
		answer(JOptionPane.class,op->{shown.add(""+op.getMessage());close(op,0);});
		click(c,"About - terms of use");
		assertTrue(shown.get(0).startsWith("<html><body>Design With Climate - version beta 0.5"));
		assertTrue(shown.get(0).contains("License and warranty"));
	}

	@Test
	void mouseReadoutOnChartAndYearMap() throws Exception {
		// one recorded hour, 8100: 4 December at 12h, 20 ºC and 50 %
		climcad c=start(dat("a.dat","45",(h,m)->h==8100?new double[]{20,50,0,0,0,0}:null).getPath());
		// A point on the chart where 20 ºC and 50 % fall.
		String[] s=move(c,584,376);
		assertEquals("T : 20.0ºC   Td : 9.4ºC",s[0]);
		assertEquals("RH : 50%",s[1]);
		assertEquals("4 December : 12h",s[2]);
		click(c,"Temperature");
		// The same hour on the year map of the Temperature view.
		s=move(c,501,199);
		assertEquals("T : 20.0ºC   Td : 9.3ºC",s[0]);
		assertEquals("4 December : 12h",s[2]);
	}

	// ---- the rules the views rest on

	@Test
	void strategiesApplyingAtAPointWithNoRecordedHour() throws Exception {
		climcad c=start();
		click(c,"Strategies");
		// 23 ºC, 43 %: the comfort zone, thermal mass and window protection
		assertEquals("Strat : 0.12.13.",move(c,640,374)[2]);
		// 38 ºC, 4 %: dry heat, no comfort; thermal mass, protections and evaporative cooling
		assertEquals("Strat : 12.13.14.18.",move(c,884,440)[2]);
	}
}
