/*
 * A linear layout manager, never reversed, that always lays out a fixed 200dp of extra space
 * beyond the visible area.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dimens.DeviceUtils

class ExtraSpaceLinearLayoutManager(context: Context, @RecyclerView.Orientation orientation: Int): LinearLayoutManager(context, orientation, false) {

    public override fun getExtraLayoutSpace(state: RecyclerView.State?): Int = DeviceUtils.dpToPx(200)

}
