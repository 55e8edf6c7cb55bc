package in.gov.valberio.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Undecorated start-up window, shown centred as soon as it is built. Components added to it keep
 * the location and size they were given (no layout manager).
 */
@SuppressWarnings("serial")
public class CustomSplashScreen extends JWindow {

    private static final int WIDTH = 500;

    private static final int HEIGHT = 250;

    public CustomSplashScreen() {
        JPanel content = new JPanel(null);
        content.setBackground(Color.WHITE);
        content.setBorder(BorderFactory.createLineBorder(Color.decode("#348f47")));
        setContentPane(content);
        setSize(new Dimension(WIDTH, HEIGHT));

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screen.width - WIDTH) / 2, (screen.height - HEIGHT) / 2);
        setVisible(true);
    }
}
