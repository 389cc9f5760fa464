/* Stand-in for AMBIT 1.x ambit.io.MyIOUtilities (not served by any registry): a file chooser with one filter per extension. */
package ambit.io;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MyIOUtilities {
	/** The chosen file, or null on cancel; when saving, the chosen filter's extension is appended if the name ends in none of the offered ones. */
	public static File selectFile(Component parent, String title, String dir, String[] extensions, String[] descriptions, boolean open) {
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setDialogTitle(title);
		chooser.setAcceptAllFileFilterUsed(false);
		for (int i = 0; i < extensions.length; i++)
			chooser.addChoosableFileFilter(new FileNameExtensionFilter(descriptions[i], extensions[i].replaceFirst("^\\.", "")));
		chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
		int answer = open ? chooser.showOpenDialog(parent) : chooser.showSaveDialog(parent);
		if (answer != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		String ext = "." + ((FileNameExtensionFilter) chooser.getFileFilter()).getExtensions()[0];
		for (String e : extensions)
			if (file.getName().toLowerCase().endsWith("." + e.replaceFirst("^\\.", "").toLowerCase())) ext = "";
		if (!open)
			file = new File(file.getPath() + ext);
		return file;
	}
}
