/*
 * Builds a PNG thumbnail URL string from the config's title, the stored base value and a height
 * query.
 */
package app.catalog;

import io.reactivex.functions.Function;

import app.activity.ConfigCache;

public final class ThumbnailUrlFunction implements Function {

	public final String baseUrl;
	public final int height;

	public ThumbnailUrlFunction(String baseUrl, int height) {
		this.baseUrl = baseUrl;
		this.height = height;
	}

	@Override
	public final Object apply(Object input) {
		ConfigCache cache = (ConfigCache) input;
		String thumbUrl = baseUrl;
		int height = this.height;

		// E.g. prefix P, base abc and height 120 give Pabc?encoding=png&height=120. No separator
		// is added between the prefix and the base.
		String prefix = cache.title;

		StringBuilder url = new StringBuilder();
		url.append(prefix);
		url.append(thumbUrl);
		url.append("?encoding=png&height=");
		url.append(height);

		return url.toString();
	}

}
