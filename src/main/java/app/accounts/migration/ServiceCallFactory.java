/*
 * Single-method interface turning a Service and a string into a Completable.
 */
package app.accounts.migration;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Completable;

public interface ServiceCallFactory {
    Completable create(Service service, String str);
}
