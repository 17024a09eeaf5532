package rmit.ai.clima.gui.util;

import javax.swing.JToolTip;

/**
 * A tooltip that shows each line of a tip text holding '\n' on a line of its own.
 */
public class MultiLineToolTip extends JToolTip {
	private static final long serialVersionUID = 3106231962375417392L;

	@Override
	public void setTipText(String tipText)
	{
		if (tipText != null)
		{
			// The tooltip renders HTML, in which the text's own markup characters are escaped.
			tipText = "<html>" + tipText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\n", "<br>") + "</html>";
		}
		super.setTipText(tipText);
	}
}
