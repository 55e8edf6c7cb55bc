/*
 * Shows a GPS dialog and fills it with live readings. prepareImpl builds a scrollable tile holding
 * a baud rate row and a panel of latitude, longitude and altitude labels with start and stop
 * buttons; the button clicks go to listeners taken from the event context. setGpsControl registers
 * a listener that writes each accepted reading into those labels, and enableImpl sets the buttons
 * from whether the control is running. setResourceBundleContext must come before prepareImpl,
 * which reads its messages, and prepareImpl must run before readings arrive, because the listener
 * writes to the labels it creates.
 */
package in.gov.valberio.ec.ui.gps;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsControl;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsListener;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysGps;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysGps;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.fontman.FontManager;
import in.gov.valberio.swing.painter.LinearGradientBackground;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GpsViewPeer extends StandardViewPeer implements IGpsConstants {

	/** Logger for this class */
	private static final Logger LOGGER = LoggerFactory.getLogger(GpsViewPeer.class);
	
	/**
	 * Pads to at least four integer digits and exactly six fraction digits; the listener uses the
	 * length of this output to decide whether to accept a reading.
	 */
	DecimalFormat df = new DecimalFormat("0000.000000");

	/**
	 * The three value labels are created in createGpsArea, updated by the GPS listener and
	 * exported under their EID keys.
	 */
	@ExportViewElement(as=EID_GPS_LATITUDE, using=StandardSwingElementFactory.class)
	private JLabel latitudeField;
	
	@ExportViewElement(as=EID_GPS_LONGITUDE, using=StandardSwingElementFactory.class)
	private JLabel longitudeField;
	
	@ExportViewElement(as=EID_GPS_ALTITUDE, using=StandardSwingElementFactory.class)
	private JLabel altitudeField;

	private IResourceBundleContext rbCtxt;

	private IGpsControl gpsCtrl;

	private static final DecimalFormat GPS_FORMAT = new DecimalFormat("00000.00");
	
	@ExportViewElement(as=EID_GPS_START, using=StandardSwingElementFactory.class)
	private JButton startBut;
	
	@ExportViewElement(as=EID_GPS_STOP, using=StandardSwingElementFactory.class)
	private JButton saveBut;
	
	@ExportViewElement(as=EID_GPS_BAUDRATE, using=StandardSwingElementFactory.class)
	private JComboBox baudrateCombo;
	
	private static final String GPS_PROPS_PATH = "";

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;		
	}

	/**
	 * Each call adds one more listener to ctrl, so calling it twice makes every reading update the
	 * labels twice; gpsCtrl must be set before enableImpl runs, since that method calls it
	 * directly.
	 */
	public void setGpsControl(IGpsControl ctrl) {
		this.gpsCtrl = ctrl;
		IGpsListener gpsl = new IGpsListener() {
			
			@Override
			public void geoDataReceived(GeoData data) {	
				// A null or non-numeric latitude or longitude throws out of the callback before
				// any label changes.
				float dlati = Float.parseFloat(data.getLatitude());
				float dlongi = Float.parseFloat(data.getLongitude());
				// The altitude is parsed only so that a non-numeric value also throws; the result
				// is not kept.
				Float.parseFloat(data.getAltitude());
			    double dlatitude = (double)dlati;
			    double dlongitude = (double)dlongi;
                // The formatted text minus its decimal point must be exactly 10 characters long,
                // which holds for values from 0 up to below 10000: 12.9716 gives 0012.971600, 11
                // characters, so 10 passes, while -77.5946 gives -0077.594600 and 11 fails,
                // leaving all three labels unchanged.
                int decimalLengthLongitude = df.format(dlongitude).length() - 1;
                int decimalLengthlatitude = df.format(dlatitude).length() - 1;
                if (decimalLengthLongitude == 10 && decimalLengthlatitude == 10) {
				
				// The labels show the degree-minute-second and formatted strings from GeoData; the
				// parsed floats only decide whether to show them.
				longitudeField.setText(data.getDMSLongitude());
				latitudeField.setText(data.getDMSLatitude());
				altitudeField.setText(data.getFormattedAltitude() + "m");
                }
			}
			
			@Override
			public void deviceRemoved() {
			}
			
			@Override
			public void deviceConnected() {
			}
		};
		
		gpsCtrl.addGpsListener(gpsl);
	}

	@Override
	protected void enableImpl(boolean flag) {
		// The flag argument is not read: start is usable only while the control is stopped, and
		// stop only while it runs.
		if (gpsCtrl.isRunning()) {
			startBut.setEnabled(false);
			saveBut.setEnabled(true);
		} else {
			startBut.setEnabled(true);
			saveBut.setEnabled(false);
		}
	}

	@Override
	protected void prepareImpl() {
		// The tile is installed as the content pane first and the two sections are added to it
		// afterwards, with baud rate above GPS information.
		FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		mainTile.setWidth(1000);
		mainTile.setScrollable(true);
		mainTile.setPadding(5, 0, 5, 0);
		mainTile.prepare();
		setContentPane(mainTile.toSwing());
		
		TransparentBox baudrateSection = new TransparentBox();
		baudrateSection.setLayout(new BoxLayout(baudrateSection, BoxLayout.Y_AXIS));
		mainTile.addTopComponent(baudrateSection);
		baudrateSection.add(Box.createVerticalStrut(20));
		baudrateSection.add(new GpsSectionHeader("GPS Baud rate"));
		baudrateSection.add(Box.createVerticalStrut(10));
		baudrateSection.add(createBaudrateArea());
		
		TransparentBox gpsSection = new TransparentBox();
		gpsSection.setLayout(new BoxLayout(gpsSection, BoxLayout.Y_AXIS));
		mainTile.addTopComponent(gpsSection);
		gpsSection.add(Box.createVerticalStrut(20));
		gpsSection.add(new GpsSectionHeader("GPS Information"));
		gpsSection.add(Box.createVerticalStrut(10));
		gpsSection.add(createGpsArea());
		
		
		setVisualExecutionContext(new ModalVisualExecutionContext(mainTile.toSwing(), false));
	}

	@Override
	protected void disposeImpl() {
	}

	private JComponent createBaudrateArea() {
		JLabel baudrateInfo = new JLabel("Baud rate");		
		baudrateCombo = new JComboBox();
		JButton saveBtn = new JButton("Save");
		// The listener comes from the event context under HID_GPS_SAVE_BAUDRATE, so the Save
		// handling lives outside this class.
		saveBtn.addActionListener(getEventContext().getEventListener(HID_GPS_SAVE_BAUDRATE, ActionListener.class));
	
		// The first array sizes the columns and the second the rows; the label, combo and button
		// sit in columns 2, 4 and 6 of the 22-high middle row, between 5-high spacer rows.
		double[][] guides = {{-1.0, 5, 100, 15, 100, 15, 50, 5, 350, -1.0}, {5, 22, 5}};		
		TransparentBox baudratePanel = new TransparentBox(new TableLayout(guides));
		baudratePanel.add(baudrateInfo, "2, 1, right, full");
		baudratePanel.add(baudrateCombo, "4, 1, full, full");
		baudratePanel.add(saveBtn, "6, 1, c, f");
		return baudratePanel;		
	}
	
	
	public String[] getBaudrateOptions(String path) {	
		 
		   ClassLoader cl = Thread.currentThread().getContextClassLoader();	
		   // The thread's context class loader can be null, so the loader of this class is used
		   // instead.
		   if (cl == null) cl = this.getClass().getClassLoader();
		   
		   Properties props = new Properties();
		   String[] baudrates = null;
		  
		   
		   try{
			      InputStream input = cl.getResourceAsStream(path);
			      props.load(input);
			      input.close();
	
				   String baudRatesStr = props.getProperty("gps.baudrates");
				   if(baudRatesStr != null)
				   {
					   baudrates = baudRatesStr.split(";");
				   }
				   if(baudrates == null)
				   {
					   baudrates = new String[] {};
				   }
		      
		   }catch(Exception exep)
		   {
			   // Any failure while opening, reading or splitting the properties is logged and not
			   // rethrown.
			   LOGGER.error("Error in getBaudRateOptions" , exep);
		   }
		   
		   return new String[] {"4800", "9600", "115200"};		    
	  }

	private JComponent createGpsArea() {				
		JLabel disclaimer = new JLabel(rbCtxt.getMessage(MsgKeysGps.DISCLAIMER));
		disclaimer.setBorder(new EmptyBorder(0, 100, 0, 100));		
		
		Font font = FontManager.getInst().getScreenFont("ZURCHBC.TTF", Font.BOLD, 16);
		
		JLabel latLab = new JLabel("Latitude:");
		latLab.setFont(font);
		
		JLabel longLab = new JLabel("Longitude:");
		longLab.setFont(font);
		
		JLabel altLab = new JLabel("Altitude:");
		altLab.setFont(font);
		
		latitudeField = new JLabel("000.00");
		longitudeField = new JLabel("000.00");
		altitudeField = new JLabel("0");
		
		startBut = new JButton(rbCtxt.getMessage(LabelKeysGps.START));
				ActionListener startAxn = getEventContext().getEventListener(HID_GPS_START, ActionListener.class);
		startBut.addActionListener(startAxn);
		
		saveBut = new JButton(rbCtxt.getMessage(LabelKeysGps.SAVE));
		ActionListener stopAxn = getEventContext().getEventListener(HID_GPS_STOP, ActionListener.class);
		saveBut.addActionListener(stopAxn);		
		
		// Starts disabled; enableImpl later sets both buttons from the control state.
		saveBut.setEnabled(false);
		// The captions sit in columns 1, 5 and 9 and their 120-wide value boxes in columns 3, 7
		// and 11 of the 35-high row 1; the disclaimer spans columns 0 to 12 on row 3, and the
		// centered buttons sit on row 5.
		double[][] guides = {{-1.0, -2, 5, 120, 5, -2, 5, 120, 5, -2, 5, 120, -1.0}, {10, 35, 10, -2, 10, 30}};		
		TransparentBox result = new TransparentBox(new TableLayout(guides));
		result.add(latLab, "1, 1, right, full");
		result.add(decorateGps(latitudeField), "3, 1, full, full");
		
		result.add(longLab, "5, 1, right, full");
		result.add(decorateGps(longitudeField), "7, 1, full, full");
		
		result.add(altLab, "9, 1, right, full");
		result.add(decorateGps(altitudeField), "11, 1, full, full");
		
		result.add(disclaimer, "0, 3, 12, 3, full, full");
		
		TransparentBox butBox = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 0));
		butBox.add(startBut);
		butBox.add(Box.createHorizontalStrut(5));
		butBox.add(saveBut);
		
		result.add(butBox, "0, 5, 12, 5, center, full");
		return result;		
	}
	
	/**
	 * Styles the given label in place as centered white bold text and returns a grey rounded
	 * wrapper with a 10 pixel inset; the caller keeps the label itself, so later setText calls
	 * still show.
	 */
	private JComponent decorateGps(JLabel gpsField) {
		Font font = FontManager.getInst().getScreenFont("ZURCHBC.TTF", Font.BOLD, 16);				
		
		gpsField.setForeground(Color.decode("#ffffff"));
		gpsField.setFont(font);
		gpsField.setHorizontalAlignment(JLabel.CENTER);
		
		
		
		TransparentBox result = new TransparentBox(new BorderLayout(0, 0));
		result.add(gpsField, BorderLayout.CENTER);
		result.setBackground(new LinearGradientBackground().
				borderSize(0.0f).
				direction(1).
				gradientColors("#999999, #999999").
				gradientStops("0, 1").
				roundingSize(5, 5));
		result.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		return result;
	}
}
