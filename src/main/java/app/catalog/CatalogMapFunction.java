/*
 * Maps a parsed XML node to a Single that runs a CatalogLoadTask over it. Every task this function
 * builds receives the same four index maps and two item lists from construction, so all of them
 * work on the same collections. The Single's result is then delivered on the computation
 * scheduler.
 */
package app.catalog;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import xml.XmlNode;

public final class CatalogMapFunction implements Function {

	public final CategoryParser manager;
	public final HashMap indexA;
	public final HashMap indexB;
	public final List itemsA;
	public final HashMap indexC;
	public final HashMap indexD;
	public final List itemsB;

	/**
	 * The constructor requires an ArrayList and a LinkedList, while the fields hold them only as
	 * List.
	 */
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

		// fromCallable defers the task until subscription and runs it on the subscribing thread.
		// observeOn below moves only the downstream delivery.
		Single result = Single.fromCallable(loader);
		// The result is observed on the computation scheduler.
		return result.observeOn(Schedulers.computation());
	}

}
