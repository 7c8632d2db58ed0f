/*
 * Function whose kind picks the mapping. Kind 0 pairs the paper list with the updater's
 * latest-issue fetch for it and combines the two through IssueDatesSaver. Any other kind invokes
 * the Kotlin function held as target on the input and returns its list.
 */
package app.catalog;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import lambdas.KotlinInvoker;

import java.util.List;

public final class CatalogMapper implements Function {

	public final int kind;
	public final Object target;

	public CatalogMapper(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object apply(Object input) {
		switch (kind) {
			case 0: {
				CatalogUpdater manager = (CatalogUpdater) target;
				List input2 = (List) input;
				IssueDatesSaver function = new IssueDatesSaver(manager);
				// zip emits only after both Singles succeed, and a failure in fetchLatestIssues
				// fails the zipped Single.
				return Single.zip(Single.just(input2), manager.fetchLatestIssues(input2), function);
			}
			default: {
				Function1 mapper = (Function1) target;
				List result;
				result = (List) KotlinInvoker.invoke(
						mapper,
						"$tmp0",
						input,
						"p0",
						input
				);
				return result;
			}
		}
	}

}
