package app.catalog;

import xml.XmlNode;

/**
 * Wraps the issue list parse in a deferred single.
 */
public final class CatalogWrapperFunction implements cu.i_2 {

	@Override
	public final Object apply(Object input) {
		XmlNode json = (XmlNode) input;
		IssueListParser parser = new IssueListParser(json);

		mu.p_2 single = new mu.p_2<>(parser);
		return single;
	}

}
