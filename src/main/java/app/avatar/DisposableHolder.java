/*
 * Holds one CompositeDisposable so subscriptions can be disposed together.
 */
package app.avatar;

import io.reactivex.disposables.CompositeDisposable;

public class DisposableHolder {
    public final CompositeDisposable disposables = new CompositeDisposable();
}
