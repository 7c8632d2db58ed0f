/*
 * Suggestions adapter that hands out prebuilt views: getView returns the view at the same position
 * in items and ignores the recycled view. The cursor therefore needs exactly one row per view,
 * which OpinionTrendsActivity$27 builds; the a overrides are empty or return null.
 */
package com.evsanor.pressreader.android;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class OpinionTrendsActivity$27$6 extends android.support.v4.widget.f {
    final OpinionTrendsActivity$27 task;
    final List items;

    OpinionTrendsActivity$27$6(OpinionTrendsActivity$27 outer, Context context, Cursor cursor, List list) {
        super(context, cursor);
        task = outer;
        items = list;
    }

    @Override
    public final void a(View view, Cursor cursor) {
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        return (View)items.get(i);
    }

    @Override
    public final View a(Context context, Cursor cursor, ViewGroup viewgroup) {
        return null;
    }
}
