package rmit.ai.clima.gui.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The about dialog: the window's title and the version.
 */
public class AboutBox extends JDialog {
	private static final long serialVersionUID = 2217905612845383120L;
	/**
	 * The version of this GUI, shown on the splash and in this box.
	 */
	public static final String VERSION = "1.0";

	/**
	 * @param owner the window it is about
	 */
	public AboutBox(Frame owner)
	{
		super(owner, "About", true);
		JPanel content = new JPanel(new BorderLayout(10, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		content.add(new JLabel(owner.getTitle(), SwingConstants.CENTER), BorderLayout.NORTH);
		content.add(new JLabel("Version " + VERSION, SwingConstants.CENTER), BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		content.add(ok, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(owner);
	}
}
