/*
 * Builds the mode selection screen: an animated image, a welcome heading, a prompt and two icon
 * buttons, Universal Client and ECMP, on a white panel. initComponents runs once from the
 * constructor and fills the fields. mainPanel and the two buttons are package-visible so another
 * class can place the panel and attach actions to the buttons. Each button comes from
 * createScalableButton, which fits its icon and font to its current size whenever it paints.
 */
package in.gov.valberio.ec.ui.modeselectionpage;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URL;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ModeSelectionView {
	
    private JLabel Welcome;
    private JLabel aadhaarGif;
    protected JButton btnOffline;
    protected JButton btnOnline;
    protected JPanel mainPanel;
    private JLabel select;
    private final Color customBlue = new Color(19, 126, 178);
    
    /**
     * Classpath resource paths resolved through the thread's context class loader; a missing image
     * makes requireNonNull throw while the view is built.
     */
    private static final String AADHAAR_GIF = "res/ecmp/images/aadhargif.gif";
    private static final String NO_INTERNET_ICON = "res/ecmp/images/no_wifi.png";
    private static final String INTERNET_ICON = "res/ecmp/images/wifi_icon.png";


    public ModeSelectionView() {
        initComponents();
    }

	private void initComponents() {
        mainPanel = new JPanel();
        Welcome = new JLabel();
        select = new JLabel();
        aadhaarGif = new JLabel();
        
        // The same loader supplies each button's scaling source URL and its initial icon.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        btnOffline = createScalableButton(cl.getResource(NO_INTERNET_ICON));
        btnOnline = createScalableButton(cl.getResource(INTERNET_ICON));
        String font = "Segoe UI";

        // Main Panel
        mainPanel.setBackground(Color.white);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        mainPanel.setFont(new Font(font, Font.BOLD, 14));
        mainPanel.setLayout(new GridBagLayout());

        // Welcome label
        Welcome.setBackground(customBlue);
        Welcome.setFont(new Font(font, Font.BOLD, 50));
        Welcome.setHorizontalAlignment(SwingConstants.CENTER);
        Welcome.setText("WELCOME !!!");

        // Select Label
        select.setBackground(customBlue);
        select.setFont(new Font(font, Font.PLAIN, 24));
        select.setHorizontalAlignment(SwingConstants.CENTER);
        select.setText("Please Select the Operation Mode to Continue.");

        // Aadhaar gif icon
        aadhaarGif.setHorizontalAlignment(SwingConstants.CENTER);
        aadhaarGif.setIcon(new ImageIcon(Objects.requireNonNull(cl.getResource(AADHAAR_GIF))));
        aadhaarGif.setHorizontalTextPosition(SwingConstants.CENTER);

        //Panel for button
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());

        // Offline Button panel
        btnOffline.setFont(new Font(font, Font.BOLD, 24));
        btnOffline.setText("ECMP");
        // The 35-pixel bottom inset leaves room under the caption, which sits below the icon
        // because of the bottom text position.
        btnOffline.setBorder(BorderFactory.createEmptyBorder(1, 1, 35, 1));
        btnOffline.setBorderPainted(false);
        btnOffline.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The icon starts at the file's natural size; the first paint replaces it with a scaled
        // copy.
        btnOffline.setIcon(new ImageIcon(Objects.requireNonNull(cl.getResource(NO_INTERNET_ICON))));
        btnOffline.setLayout(new BoxLayout(btnOffline, BoxLayout.Y_AXIS));
        btnOffline.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnOffline.setHorizontalTextPosition(SwingConstants.CENTER);
        // Scaling starts from this preferred size: half of 300x300 gives a 150x150 icon.
        btnOffline.setPreferredSize(new Dimension(300, 300));
        btnOffline.setMinimumSize(new Dimension(200, 200));

        // Online Button panel
        btnOnline.setFont(new Font(font, Font.BOLD, 24));
        btnOnline.setText("Universal Client");
        btnOnline.setName("Universal Client");
        btnOnline.setBorder(BorderFactory.createEmptyBorder(1, 1, 35, 1));
        btnOnline.setBorderPainted(false);
        btnOnline.setCursor(new Cursor(Cursor.HAND_CURSOR));
        btnOnline.setIcon(new ImageIcon(Objects.requireNonNull(cl.getResource(INTERNET_ICON))));
        btnOnline.setLayout(new BoxLayout(btnOnline, BoxLayout.Y_AXIS));
        btnOnline.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnOnline.setHorizontalTextPosition(SwingConstants.CENTER);
        btnOnline.setPreferredSize(new Dimension(300, 300));
        btnOnline.setMinimumSize(new Dimension(200, 200));

        // Constraints for label
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 10, 5, 10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        
        // Constraints for btn panel
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.insets = new Insets(50, 50, 20, 50);
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        
        buttonPanel.add(btnOnline, gbc1);
        gbc1.gridx++;
        buttonPanel.add(btnOffline, gbc1);
        
        //Adding component to the main Panel
        mainPanel.add(aadhaarGif, gbc);
        gbc.gridy++;
        mainPanel.add(Welcome, gbc);
        gbc.gridy++;
        mainPanel.add(select, gbc);
        gbc.gridy++;
        mainPanel.add(buttonPanel, gbc);
    }
	
	/**
	 * Returns a button whose paint step resizes its icon to half the button's width and height. It
	 * reloads the full image from path each time, so scaling always starts from the original
	 * rather than an already shrunk copy.
	 */
	private JButton createScalableButton(final URL path) {
		final JButton button = new JButton() {

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				if (getIcon() != null) {

					// A null path throws here on the first paint of a button that has an icon.
					ImageIcon imageIcon = new ImageIcon(Objects.requireNonNull(path));
					Image image = imageIcon.getImage();

					// Calculate the new size of the image based on the button's size
					int width = (int) (0.5 * getWidth());
					int height = (int) (0.5 * getHeight());

					// Scale the image
					if (getIcon().getIconWidth() != width || getIcon().getIconHeight() != height) {
						Image scaledImage = image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);
						setIcon(new ImageIcon(scaledImage));
					}

					// Font size is a tenth of the height, clamped to 8..24: 300 high gives 24, 120
					// gives 12, 50 gives 8.
					int newFontSize = Math.max(8, Math.min(24, getHeight() / 10));
					if (getFont().getSize() != newFontSize) {
						setFont(getFont().deriveFont((float) newFontSize));
					}
				}
			}
		};
		// Repaints on every resize so the icon and font are recomputed for the new size.
		button.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				
				// Repaint the button when size changes
				button.repaint();
			}
		});

		return button;
	}
}
