/*
 * Marker module interface with a default implementation shared through one static instance.
 */
package app.articledetails;

import app.base.BaseModule;

public interface InstanceProvider extends BaseModule {

    final class DefaultInstanceProvider implements InstanceProvider {
        public static final InstanceProvider.DefaultInstanceProvider INSTANCE =
                new InstanceProvider.DefaultInstanceProvider();
    }
}
