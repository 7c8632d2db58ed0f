/*
 * Inflates the issues_remaining layout into itself and exposes its root and three text lines as
 * fields for callers to fill.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;

public class IssuesRemaining extends LinearLayout {
    public final View rootView;
    public final TextView firstLine;
    public final TextView secondLine;
    public final TextView thirdLine;

	public IssuesRemaining(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.issues_remaining, this);
		
		// Each field is bound once, right after inflation, so lookups fail only if the layout
		// lacks these ids.
		rootView = findViewById(R.id.issues_remaining_root);
		firstLine = findViewById(R.id.txtIssuesRemaining1);
		secondLine = findViewById(R.id.txtIssuesRemaining2);
		thirdLine = findViewById(R.id.txtIssuesRemaining3);
	}
}
