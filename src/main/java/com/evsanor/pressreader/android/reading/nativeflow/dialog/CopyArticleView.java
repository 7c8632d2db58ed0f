/*
 * Inflates article_copy_layout into a LinearLayout. Its back button is wired to the CopyListener
 * through DismissClickListener, and its select-all button is wired back to this view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;

import app.articledetails.DismissClickListener;

import app.ui.listeners.SelectAllClickListener;

public class CopyArticleView extends LinearLayout {

    /**
     * The TextView with the layout's content id, reachable by the select-all listener through this
     * view.
     */
    public final TextView contentView;

    public interface CopyListener {
    }

    public CopyArticleView(Context context, CopyListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_copy_layout, this);
        this.contentView = (TextView) findViewById(R.id.content);
        findViewById(R.id.dialog_back).setOnClickListener(new DismissClickListener(1, listener));
        findViewById(R.id.select_all).setOnClickListener(new SelectAllClickListener(2, this));
    }
}
