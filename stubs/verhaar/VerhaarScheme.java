/* Stand-in for ToxTree's verhaar.VerhaarScheme, a SIMPLIFIED version of its Verhaar decision tree (not served by any registry):
 * a few structural rules (elements present, CDK SMARTS functional groups) give one of the scheme's five classes. */
package verhaar;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.smarts.SmartsPattern;
import org.openscience.cdk.tools.CDKHydrogenAdder;
import org.openscience.cdk.tools.manipulator.AtomContainerManipulator;

import toxTree.core.IDecisionMethod;

public class VerhaarScheme implements IDecisionMethod {
	public static final String[] classes = {
		"Class 1 (narcosis or baseline toxicity)",
		"Class 2 (less inert compounds)",
		"Class 3 (unspecific reactivity)",
		"Class 4 (compounds and groups of compounds acting by a specific mechanism)",
		"Class 5 (not possible to classify according to these rules)" };
	/** organophosphates, carbamates */
	protected static final SmartsPattern specific = SmartsPattern.create(
		"[$([PX4](=[O,S])([O,S,N])[O,S,N]),$([NX3][CX3](=O)[OX2][#6])]");
	/** any element besides C, H, O, N, S and halogens */
	protected static final SmartsPattern otherElements = SmartsPattern.create("[!#1;!#6;!#7;!#8;!#16;!F;!Cl;!Br;!I]");
	/** aldehydes, epoxides, aziridines, alpha,beta-unsaturated carbonyls, allyl/benzyl and alpha-halo carbonyl halides, acyl halides, isocyanates */
	protected static final SmartsPattern reactive = SmartsPattern.create(
		"[$([CX3H1,CX3H2]=O),$(C1OC1),$(C1NC1),$([CX3]=[CX3][CX3]=O),$([CX4]([Cl,Br,I])[$([CX3]=[CX3]),c,$([CX3]=O)]),$(C(=O)[Cl,Br,I]),$(N=C=O)]");
	/** phenols, anilines */
	protected static final SmartsPattern lessInert = SmartsPattern.create("[$([OX2H1]c),$([NX3;H2,H1;!$(NC=O)]c)]");
	/** an atom that is not part of a hydrocarbon, halogenated hydrocarbon, alcohol, ether or ketone */
	protected static final SmartsPattern notInert = SmartsPattern.create(
		"[!#1;!#6;!F;!Cl;!Br;!I;!$([OX2H1][CX4]);!$([OX2]([#6])[#6]);!$([OX1]=[CX3]([#6])[#6])]");

	public String classify(IAtomContainer molecule) throws Exception {
		IAtomContainer mol = molecule.clone();
		for (IAtom a : mol.atoms())
			if (a.getImplicitHydrogenCount() == null) {
				AtomContainerManipulator.percieveAtomTypesAndConfigureAtoms(mol);
				CDKHydrogenAdder.getInstance(mol.getBuilder()).addImplicitHydrogens(mol);
				break;
			}
		if (mol.getAtomCount() == 0) return classes[4];
		if (specific.matches(mol)) return classes[3];
		if (otherElements.matches(mol)) return classes[4];
		if (reactive.matches(mol)) return classes[2];
		if (lessInert.matches(mol)) return classes[1];
		if (!notInert.matches(mol)) return classes[0];
		return classes[4];
	}
	public String toString() {
		return "Verhaar scheme";
	}
}
