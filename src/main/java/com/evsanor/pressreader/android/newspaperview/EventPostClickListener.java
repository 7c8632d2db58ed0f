/*
 * Click listener that emits a new SleepAwareActivity.ConfigChangedEvent on the default ValueRelay
 * for every click, whichever view was clicked.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.gallery.SleepAwareActivity;
import reactive.ValueRelay;

public final class EventPostClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View v)
    {
        ValueRelay.DEFAULT.emit(new SleepAwareActivity.ConfigChangedEvent());
    }
}
