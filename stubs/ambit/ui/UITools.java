/* Stand-in for AMBIT 1.x ambit.ui.UITools (not served by any registry). */
package ambit.ui;

import java.net.URL;

import javax.swing.ImageIcon;

public class UITools {
	/** An icon from a classpath image ("dir/name.png"), null when missing. */
	public static ImageIcon createImageIcon(String path) {
		URL url = UITools.class.getClassLoader().getResource(path);
		return (url == null) ? null : new ImageIcon(url);
	}
}
