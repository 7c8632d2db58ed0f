package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's cover image view. By default the image fills the view, cropped where the proportions
 * differ; with needFillVertically off, a view of free height takes the image's proportions at the
 * view's width (up to its maximum height) and shows the whole image.
 */
public class PRImageView extends AppCompatImageView {
    private boolean needFillVertically = true;

    public PRImageView(Context context) {
        this(context, null);
    }

    public PRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public boolean isNeedFillVertically() {
        return needFillVertically;
    }

    public void setNeedFillVertically(boolean needFillVertically) {
        this.needFillVertically = needFillVertically;
        setScaleType(needFillVertically ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (needFillVertically || drawable == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        int maxHeight = getMaxHeight();
        if (maxHeight > 0 && height > maxHeight) {
            height = maxHeight;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }
}
