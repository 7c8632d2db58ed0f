/*
 * Draws a title over a solid band along the bottom edge of the view. setTitle lays out the text in
 * a StaticLayout 320dp wide and invalidates the view. onDraw fills a 44dp band with overlayPaint
 * and draws the text 7dp from the left, centred vertically in the band.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.di.AppComponent3;
import dimens.DeviceUtils;
import androidx.core.content.ContextCompat;

import com.evsanor.nationalpost.android.R;

public class OrderImageTitle extends View {

	/**
	 * Both paints are static and shared by all instances, and the static block needs
	 * AppComponent3.current() ready when the class loads. Each constructor overwrites their
	 * colors, so the colors from the latest context apply to every instance.
	 */
	public static final Paint overlayPaint;
	public static final TextPaint textPaint;

	static {
		overlayPaint = new Paint();
		overlayPaint.setAntiAlias(true);
		overlayPaint.setColor(AppComponent3.current().appContext.getResources().getColor(R.color.colorOverlays));
		overlayPaint.setStyle(Paint.Style.FILL);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(AppComponent3.current().appContext.getResources().getColor(R.color.colorOverlays));
		// Text size is 13sp on tablets and 10sp otherwise, in pixels from the app's display
		// metrics.
		textPaint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP,
				DeviceUtils.isTablet() ? 13 : 10,
				AppComponent3.current().appContext.getResources().getDisplayMetrics()));
	}

	public StaticLayout titleLayout;

	public OrderImageTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(ContextCompat.getColor(context, R.color.colorOnSecondary));
		overlayPaint.setColor(ContextCompat.getColor(context, R.color.colorSecondaryVariant));
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	private float getTitleHeight() {
		return DeviceUtils.dpToPx(44);
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (titleLayout != null) {
			Rect dstRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
			// With a view 200 pixels tall and 44dp equal to 88 pixels, the band covers y 112 to
			// 200; a 40-pixel text layout is then shifted to y = 112 + (88 - 40) / 2 = 136.
			canvas.drawRect(0, dstRect.height() - getTitleHeight(), dstRect.width(), dstRect.height(), overlayPaint);
			int saved = canvas.save();
			canvas.translate(DeviceUtils.density * 7, dstRect.height() - getTitleHeight() + 
					(getTitleHeight() - titleLayout.getHeight()) / 2);
			titleLayout.draw(canvas);
			canvas.restoreToCount(saved);		
		}
	}

    public void setTitle(String title) {
    	// A null or empty title clears the layout, so onDraw draws neither the band nor any text.
    	titleLayout = null;
    	if (!TextUtils.isEmpty(title)) {
    		// The wrap width is fixed at 320dp rather than the view's width, so text wraps at
    		// 320dp however wide the view is.
    		titleLayout = new StaticLayout(title,
    				textPaint,
    				DeviceUtils.dpToPx(320),
    				Layout.Alignment.ALIGN_NORMAL,
    				1.0f,
    				1.0f,
    				false);

    	}
    	invalidate();
    }
    
}
