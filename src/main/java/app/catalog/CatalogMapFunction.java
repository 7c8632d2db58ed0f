package app.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import xml.XmlNode;

/**
 * Holds the shared indexes and lists that the load task fills from the titles response.
 */
public final class CatalogMapFunction implements cu.i_2 {

	public final CategoryParser manager;
	public final HashMap indexA;
	public final HashMap indexB;
	public final List itemsA;
	public final HashMap indexC;
	public final HashMap indexD;
	public final List itemsB;

	public CatalogMapFunction(
			CategoryParser manager,
			HashMap indexA,
			HashMap indexB,
			ArrayList itemsA,
			HashMap indexC,
			HashMap indexD,
			LinkedList itemsB
	) {
		this.manager = manager;
		this.indexA = indexA;
		this.indexB = indexB;
		this.itemsA = itemsA;
		this.indexC = indexC;
		this.indexD = indexD;
		this.itemsB = itemsB;
	}

	@Override
	public final Object apply(Object input) {
		XmlNode json = (XmlNode) input;
		CategoryParser manager = this.manager;

		List itemsA = this.itemsA;
		List itemsB = this.itemsB;

		HashMap indexA = this.indexA;
		HashMap indexB = this.indexB;
		HashMap indexC = this.indexC;
		HashMap indexD = this.indexD;

		CatalogLoadTask loader = new CatalogLoadTask(
				manager,
				json,
				indexA,
				indexB,
				indexC,
				indexD,
				itemsA,
				itemsB
		);

		mu.p_2 result = new mu.p_2<>(loader);
		// The load runs on the scheduler passed to l rather than the calling thread.
		return result.l(vu.a_2.b);
	}

}
