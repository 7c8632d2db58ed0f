package app.catalog;

import java.util.List;

/**
 * Mapper whose kind picks the target: 0 pairs the list with its latest issues; any other value
 * runs a mapping function.
 */
public final class CatalogMapper implements cu.i_2 {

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
				ExternalLinkHandler function = new ExternalLinkHandler(manager);
				// Combines the input list with the fetched dates, saving the dates and returning
				// the list.
				return zt.r_2.v(zt.r_2.k(input2), manager.fetchLatestIssues(input2), function);
			}
			default: {
				mv.l_2 mapper = (mv.l_2) target;
				List result;
				result = (List) j1.w_2.a(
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
