package rmit.ai.clima.gui.util;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The start-up window: an optional image, a title, the version, and a status line with a progress
 * bar.
 */
public class SplashScreen extends JWindow {
	private static final long serialVersionUID = -4817393564270137683L;
	private JLabel statusLabel = new JLabel(" ");
	private JProgressBar progressBar = new JProgressBar(0, 100);

	/**
	 * @param icon the image shown, or null for none
	 * @param title the text shown over the image
	 * @param version the version shown under it
	 */
	public SplashScreen(Icon icon, String title, String version)
	{
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
		content.add(new JLabel(title, SwingConstants.CENTER), BorderLayout.NORTH);
		JLabel image = new JLabel("Version " + version, icon, SwingConstants.CENTER);
		image.setHorizontalTextPosition(SwingConstants.CENTER);
		image.setVerticalTextPosition(SwingConstants.BOTTOM);
		content.add(image, BorderLayout.CENTER);
		JPanel status = new JPanel(new BorderLayout());
		status.add(statusLabel, BorderLayout.NORTH);
		progressBar.setStringPainted(true);
		status.add(progressBar, BorderLayout.SOUTH);
		content.add(status, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Shows the status text and how far start-up has come.
	 * 
	 * @param status the text shown
	 * @param percent progress from 0 to 100
	 */
	public void showStatus(String status, int percent)
	{
		statusLabel.setText(status);
		progressBar.setValue(percent);
	}

	/**
	 * Closes the splash.
	 */
	public void close()
	{
		setVisible(false);
		dispose();
	}
}
