/*
 * Callable that sends a get-titles request for the parser's service and returns the request's
 * response node.
 */
package app.catalog;

import java.util.concurrent.Callable;

import app.api.HttpRequestHelper;

public final class TitlesCall implements Callable {

	public final CategoryParser source;

	public TitlesCall(CategoryParser source) {
		this.source = source;
	}

	@Override
	public final Object call() {
		CategoryParser source = this.source;
		HttpRequestHelper request = new HttpRequestHelper("get-titles", true);
		request.request(source.service, null);
		return request.responseNode;
	}

}
