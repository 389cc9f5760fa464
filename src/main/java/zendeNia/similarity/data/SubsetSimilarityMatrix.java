/*
 * Wraps a similarity matrix whose rows and columns come from two Subset objects, keeping each
 * Subset next to the data it supplies to the base matrix. The setters push a subset's data into
 * the base rows or columns, and clear() empties both sides before telling table listeners that the
 * structure changed.
 */
package zendeNia.similarity.data;

import ambit.processors.results.LightSimilarityMatrix;
import ambit.similarity.ISimilarityProcessor;

public class SubsetSimilarityMatrix extends LightSimilarityMatrix {
	protected Subset rows_data; 
	protected Subset columns_data;
	private static final long serialVersionUID = -8845066460682783242L;
	
	public SubsetSimilarityMatrix(ISimilarityProcessor similarityProcessor) {
		super(similarityProcessor);

	}
	public SubsetSimilarityMatrix(Subset rows, Subset columns,
			ISimilarityProcessor similarityProcessor) throws Exception {
		super(rows.getData(), columns.getData(), similarityProcessor);
		setRows_data(rows);
		setColumns_data(columns);
	}

	public Subset getColumns_data() {
		return columns_data;
	}
	/**
	 * If getData or setColumns throws, the stored subset and the base columns both fall back to
	 * null, so the two never stay half-updated; setRows_data does the same for rows.
	 */
	public void setColumns_data(Subset columns_data) {
		try {
			this.columns_data = columns_data;
			if (columns_data == null) this.setColumns(null);
			else this.setColumns(columns_data.getData());
		} catch (Exception x) {
			this.columns_data = null;
			this.setColumns(null);
		}
	}
	public Subset getRows_data() {
		return rows_data;
	}
	public void setRows_data(Subset rows_data) {
		try {
			this.rows_data = rows_data;
			if (rows_data == null) this.setRows(null);
			else this.setRows(rows_data.getData());
		} catch (Exception x) {
			this.rows_data = null;
			this.setRows(null);
		}
	}
	
	public void clear() {
		this.setColumns_data(null);
		this.setRows_data(null);
		this.fireTableStructureChanged();
	}
}
