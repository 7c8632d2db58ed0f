/*
 * Forwards a debounced card click to the related-stories listener's onStoryClick, using the story
 * fixed at construction; the listener must be non-null by the time a click arrives.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.view.View;

import app.article2.Article;

import app.view.DebouncedClickListener;

public final class RelatedStoriesClickListener extends DebouncedClickListener {

    @Override
    public final void onDebouncedClick(View v) {
        listener.onStoryClick(story);
    }

    public final RelatedStoriesView.RelatedStoriesListener listener;
    public final Article story;

    public RelatedStoriesClickListener(RelatedStoriesView.RelatedStoriesListener listener, Article story) {

        this.listener = listener;
        this.story = story;
    }
}
