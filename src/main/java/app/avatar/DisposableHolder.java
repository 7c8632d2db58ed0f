package app.avatar;

import bu.CompositeDisposable;

/**
 * Holds a set of disposables that can all be cleared together.
 */
public class DisposableHolder {
    public final CompositeDisposable disposables = new CompositeDisposable();
}
