/*
 * Turns a parsed XML node into a lazy Single that runs IssueListParser over the node when
 * subscribed.
 */
package app.catalog;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import xml.XmlNode;

public final class CatalogWrapperFunction implements Function {

	@Override
	public final Object apply(Object input) {
		XmlNode json = (XmlNode) input;
		IssueListParser parser = new IssueListParser(json);

		Single single = Single.fromCallable(parser);
		return single;
	}

}
