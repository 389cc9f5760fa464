/* Stand-in for AMBIT 1.x ambit.ui.data.molecule.Panel2D (not served by any registry): draws a molecule's 2D structure with CDK. */
package ambit.ui.data.molecule;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.openscience.cdk.depict.DepictionGenerator;
import org.openscience.cdk.geometry.GeometryUtil;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.layout.StructureDiagramGenerator;

public class Panel2D extends JPanel {
	private static final long serialVersionUID = 1L;
	protected IAtomContainer molecule;

	public Panel2D() {
		super();
	}

	/** Shows the molecule (null: nothing); 2D coordinates are laid out on a copy when asked or when missing. */
	public void setAtomContainer(IAtomContainer mol, boolean generate2D) {
		molecule = mol;
		if ((mol != null) && (generate2D || !GeometryUtil.has2DCoordinates(mol)))
			try {
				IAtomContainer copy = mol.clone();
				new StructureDiagramGenerator().generateCoordinates(copy);
				molecule = copy;
			} catch (Exception x) {
				x.printStackTrace();
			}
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if ((molecule == null) || (getWidth() <= 0) || (getHeight() <= 0)) return;
		try {
			BufferedImage image = new DepictionGenerator().withSize(getWidth(), getHeight()).depict(molecule).toImg();
			g.drawImage(image, (getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2, null);
		} catch (Exception x) {
			g.drawString(String.valueOf(x), 2, getHeight() / 2);
		}
	}
}
