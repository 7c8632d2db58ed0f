/*
 * Produces, as one asynchronous Single result, the text for sharing a publication's page, issue,
 * collection item or set of selected page numbers.
 */
package app.torvilin;

import android.app.Activity;

import app.activity.CollectionItem;

import app.article2.Article;

import app.article2.Issue;

import com.evsanor.pressreader.android.core.Service;

import java.util.Set;

import io.reactivex.Single;

public interface ShareTextSource {
    Single<String> createShareText(Activity activity, Service publication, Article page, Issue issue, CollectionItem collectionItem, Set<Integer> selectedPages);
}
