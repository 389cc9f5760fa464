/* Stand-in for AMBIT 1.x ambit.processors.structure.AtomEnvironmentGenerator (not served by any registry): the environment
 * of an atom is its CDK atom type (or element) followed by the sorted types of the atoms at topological distance 1..LEVELS;
 * an AtomEnvironmentList of them is stored on the molecule under AmbitCONSTANTS.AtomEnvironment. */
package ambit.processors.structure;

import ambit.data.descriptors.AtomEnvironmentList;
import ambit.exceptions.AmbitException;
import ambit.misc.AmbitCONSTANTS;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.openscience.cdk.atomtype.CDKAtomTypeMatcher;
import org.openscience.cdk.graph.GraphUtil;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IAtomType;

public class AtomEnvironmentGenerator {
	public static final int LEVELS = 3;
	protected boolean useHydrogens = true;

	public void setUseHydrogens(boolean useHydrogens) {
		this.useHydrogens = useHydrogens;
	}

	public Object process(Object object) throws AmbitException {
		if (!(object instanceof IAtomContainer)) throw new AmbitException("Not a molecule: " + object);
		IAtomContainer mol = (IAtomContainer) object;
		int n = mol.getAtomCount();
		String[] type = new String[n];
		try {
			IAtomType[] types = CDKAtomTypeMatcher.getInstance(mol.getBuilder()).findMatchingAtomTypes(mol);
			for (int i = 0; i < n; i++)
				type[i] = (types[i] == null) ? mol.getAtom(i).getSymbol() : types[i].getAtomTypeName();
		} catch (Exception x) {
			throw new AmbitException(x);
		}
		int[][] adj = GraphUtil.toAdjList(mol);
		AtomEnvironmentList list = new AtomEnvironmentList();
		int[] dist = new int[n];
		for (int a = 0; a < n; a++) {
			if (skip(mol, a)) continue;
			List<List<String>> levels = new ArrayList<List<String>>();
			for (int l = 0; l <= LEVELS; l++) levels.add(new ArrayList<String>());
			Arrays.fill(dist, -1);
			dist[a] = 0;
			ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
			queue.add(a);
			while (!queue.isEmpty()) {
				int u = queue.poll();
				if (dist[u] == LEVELS) continue;
				for (int v : adj[u])
					if (dist[v] < 0) {
						dist[v] = dist[u] + 1;
						queue.add(v);
						if (!skip(mol, v)) levels.get(dist[v]).add(type[v]);
					}
			}
			StringBuilder env = new StringBuilder(type[a]);
			for (int l = 1; l <= LEVELS; l++) {
				Collections.sort(levels.get(l));
				env.append(';').append(l).append(':').append(String.join(",", levels.get(l)));
			}
			list.add(env.toString());
		}
		mol.setProperty(AmbitCONSTANTS.AtomEnvironment, list);
		return mol;
	}

	protected boolean skip(IAtomContainer mol, int atom) {
		return !useHydrogens && "H".equals(mol.getAtom(atom).getSymbol());
	}
}
