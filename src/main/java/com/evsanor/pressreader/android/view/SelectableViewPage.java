package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One page thumbnail in a page picker: a checked page is framed and dimmed, so the chosen pages
 * of a page set stand out.
 */
public class SelectableViewPage extends AppCompatImageView implements Checkable {
    private final Paint framePaint = new Paint();
    private final Paint dimPaint = new Paint();
    private boolean checked;

    public SelectableViewPage(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.rgb(0, 122, 204));
        dimPaint.setColor(0x33007ACC);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
    }
}
