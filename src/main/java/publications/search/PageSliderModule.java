/*
 * Module contract whose default implementation is exposed as a single shared instance.
 */
package publications.search;

import app.base.BaseModule;

public interface PageSliderModule extends BaseModule {

    final class DefaultModule implements PageSliderModule { public static final DefaultModule INSTANCE = new DefaultModule(); }
}
