/*
 * Declares two ways to register for window layout updates: a plain consumer of WindowLayoutState,
 * or an activity-bound listener called through a given dispatcher.
 */
package androidx.window.layout;

import android.app.Activity;

import callbacks.Callback;

import dispatch.Dispatcher;

public interface WindowLayoutInfoProvider {
    void addListener(Callback<WindowLayoutState> consumer);

    void addLayoutListener(Activity activity, Dispatcher dispatcher, WindowLayoutInfoListener windowLayoutInfoListener);
}
