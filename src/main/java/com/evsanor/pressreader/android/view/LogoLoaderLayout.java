/*
 * Composite loading view: each constructor inflates pr_logoloader through initViews and binds a
 * logo image and two progress bars. The setters toggle the logo and the first progress bar, and
 * the getters hand out both bars for direct changes.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evsanor.nationalpost.android.R;

public class LogoLoaderLayout extends LinearLayout {

	public ProgressBar progressBar;
	public ProgressBar progressBar2;
	public ImageView logoImage;

	public LogoLoaderLayout(Context context) {
		super(context);
		initViews(context);
	}

	public LogoLoaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initViews(context);
	}
	
	public final void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.pr_logoloader, this);
		logoImage = findViewById(R.id.logoImage);
		progressBar = findViewById(R.id.logoProgress);
		progressBar2 = findViewById(R.id.logoProgress2);
	}
	
	/**
	 * Returns the width from the logo's layout params, which may be a MATCH_PARENT or WRAP_CONTENT
	 * constant rather than a measured pixel width.
	 */
	public int getLogoWidth() {
		return logoImage.getLayoutParams().width;
	}
	
	public void setLogoVisibility(int visibility) {
		logoImage.setVisibility(visibility);
	}

	/**
	 * Affects only the first bar; the second is reached through getProgressBar2.
	 */
	public void setLogoProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public ProgressBar getProgressBar2() {
		return progressBar2;
	}

}
