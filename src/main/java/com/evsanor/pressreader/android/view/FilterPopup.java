/*
 * Shows a popup with a title bar and a list that slides up from below the screen and slides back
 * down. It starts GONE; setShowPopup animates translationY between the screen height in pixels and
 * zero over 300 ms with an accelerate-decelerate curve. Only the hide animation sets GONE, when it
 * ends.
 */
package com.evsanor.pressreader.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braze.ui.inappmessage.h_2;
import com.evsanor.nationalpost.android.R;

import app.article.MultiActionClickListener;

public class FilterPopup extends RelativeLayout {
	/**
	 * The running slide animation; each call cancels it first so two animations never drive
	 * translationY at once.
	 */
	public ObjectAnimator animator;
    public final TextView titleView;
    public final ListLayoutRecyclerView listView;
    public static final int HIDDEN = 0;
    
	public FilterPopup(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.local_store_filter_popup, this);
				
		setVisibility(View.GONE);
		
		titleView = findViewById(R.id.txtTitle);
		listView = findViewById(R.id.list);
		// The list comes from the embedded ListLayoutRecyclerView, and its layout manager is
		// replaced with a vertical one.
		RecyclerView rv = listView.getCurrentList();
		rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		OnClickListener clickListener = new MultiActionClickListener(3, this);

		findViewById(R.id.titleLayout).setOnClickListener(clickListener);
		
		setOnClickListener(new h_2(1));

	}

	public ListLayoutRecyclerView getList() {
		return listView;
	}

	/**
	 * On a display 1920 pixels tall, showing animates translationY from 1920 to 0, and hiding from
	 * the current offset to 1920, which puts the popup just below the screen.
	 */
	public void setShowPopup(boolean visible) {
		if (animator != null) {
			// Android's cancel also calls onAnimationEnd, so cancelling a running hide sets GONE;
			// showing sets VISIBLE only after this, which keeps the popup visible.
			animator.cancel();
			animator = null;
		}
		DisplayMetrics displaySize = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaySize); 	
    	
    	if (visible) {
    		setVisibility(View.VISIBLE);
    		animator = ObjectAnimator.ofFloat(this, 
    			"translationY",
    			displaySize.heightPixels,
    			0);
    	} else {
    		animator = ObjectAnimator.ofFloat(this,
    			"translationY", 
    			getTranslationY(), 
    			displaySize.heightPixels);
			
    		animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) { }
				@Override
				public void onAnimationRepeat(Animator animation) { }
				@Override
				public void onAnimationEnd(Animator animation) {
		    		setVisibility(View.GONE);
				}
				@Override
				public void onAnimationCancel(Animator animation) { }
    		});
    	}
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(300);
		animator.start();
	}

    public void setTitle(String title) {
    	titleView.setText(title);
    }
}
