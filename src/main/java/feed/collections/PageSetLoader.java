/*
 * Collection loader for a set of pages in an issue. buildResult hands the issue, page numbers and
 * page set to the adapter. matchesSelection is true only when the page set covers the same pages
 * and its contributorIds equal the chosen ids. load saves a selection by creating a page set,
 * updating one, or changing its pages first, and then always runs PageSetSavedAction. canSelect
 * needs at least one page number.
 */
package feed.collections;

import app.comments2.BookmarkCollectionsAdapter;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import json.JsonHelper;

import library.MyLibraryItem;

import app.article2.Issue;

import app.activity.CollectionItem;

import app.api.CollectionRequests;
import requests.PageSetAddedAction;
import requests.PageSetClearedAction;
import app.api.PageSetRequests;
import requests.PageSetUpdatedAction;



public final class PageSetLoader extends BaseCollectionLoader {
    public CollectionItem pageSet;
    public Issue source;
    public Set<Integer> pageNumbers;
    public HashSet selectedIds;

    @Override
    public final BookmarkCollectionsAdapter buildResult(List<Collection> list) {
        CollectionItem pageSet = this.pageSet;
        // Only a page set with a non-null slug that differs from the user's root slug gives false;
        // no page set or no slug gives true.
        boolean isLastPage =
                pageSet == null
                        || pageSet.slug == null
                        || pageSet.slug.equals(this.service.userInfo.getRootSlug());

        return new BookmarkCollectionsAdapter(list, this.source, this.pageNumbers, pageSet, isLastPage);
    }

    @Override
    public final boolean matchesSelection(HashSet initial) {
        Set<Integer> pages = this.pageNumbers;
        CollectionItem pageSet = this.pageSet;
        // pageSet is dereferenced here, so this needs a page set to be set.
        if (pageSet.matchesPageNumbers(pages)) {
            Set selectedIds = Collection.collectIds(initial);
            Set contributorIds = pageSet.contributorIds;
            return contributorIds.size() == selectedIds.size()
                    && contributorIds.containsAll(selectedIds);
        }
        return false;
    }

    @Override
    public final boolean canSelect() {
        // pageNumbers must be non-null; an empty set turns selection off.
        return !this.pageNumbers.isEmpty();
    }

    @Override
    public final io.reactivex.Completable load(HashSet current) {
        // The ids and the JSON body are built once and shared by every branch below.
        HashSet selectedIds = Collection.collectIds(current);
        Service service = this.service;
        JsonObject json = CollectionRequests.toJson(selectedIds);

        Issue issue = this.source;
        MyLibraryItem newspaper = issue != null ? issue.getNewspaper() : null;

        Set<Integer> pageNumbers = this.pageNumbers;

        // Without a given page set, look one up for these pages in the issue.
        CollectionItem pageSet = this.pageSet;
        // The lookup happens only when the issue has article regions; otherwise pageSet stays null
        // and a new page set is created.
        if (pageSet == null && newspaper != null && newspaper.articleRegions != null) {
            pageSet = newspaper.articleRegions.findPageSet(pageNumbers);
        }

        io.reactivex.Completable pageSync;
        if (pageSet == null) {
            // This branch calls issue.getId(), so it needs a source issue even when newspaper is
            // null.
            io.reactivex.Single addPage = PageSetRequests.addPagesToIssue(service, issue.getId(), pageNumbers);
            // The add response goes to PageSetCollectionsMapper together with the collections
            // JSON; ignoreElement then keeps only success or failure.
            io.reactivex.Single restrictions = addPage.flatMap(new PageSetCollectionsMapper(service, json));
            io.reactivex.Completable a = restrictions.ignoreElement();
            io.reactivex.Completable b = io.reactivex.Completable.fromAction(new PageSetAddedAction(0, newspaper));
            pageSync = a.andThen(b);
        } else {
            String name = pageSet.title;
            if (pageSet.matchesPageNumbers(pageNumbers)) {
                io.reactivex.Single update = PageSetRequests.updatePageSet(json, service, name);
                pageSync = update.ignoreElement();
                // PageSetClearedAction runs after the update only when the new selection is empty.
                if (selectedIds.isEmpty()) {
                    io.reactivex.Completable b = io.reactivex.Completable.fromAction(new PageSetClearedAction(newspaper));
                    pageSync = pageSync.andThen(b);
                }
            } else {
                // The pages differ: first update the page set's pages, then its collections.
                ApiRequest remove =
                        new ApiRequest(service, "v1/pagesets/" + name);
                JsonObject obj = new JsonObject();
                obj.add("pages", JsonHelper.toJsonArray(new java.util.ArrayList<>(pageNumbers)));
                remove.errorMessage = obj.toString();
                io.reactivex.Single put = remove.put();
                io.reactivex.Completable a = put.ignoreElement();
                io.reactivex.Single update2 = PageSetRequests.updatePageSet(json, service, name);
                io.reactivex.Completable b3 = update2.ignoreElement();
                // andThen subscribes to the collection update only after the page change
                // completes, so the pages are changed first.
                io.reactivex.Completable pageSync0 = a.andThen(b3);
                io.reactivex.Completable b = io.reactivex.Completable.fromAction(new PageSetUpdatedAction(newspaper, pageSet, pageNumbers));
                pageSync = pageSync0.andThen(b);
            }
        }

        // Every branch ends with PageSetSavedAction, which runs only if the page set requests
        // before it succeed.
        PageSetSavedAction savedAction = new PageSetSavedAction(this, selectedIds);
        io.reactivex.Completable b = io.reactivex.Completable.fromAction(savedAction);
        return pageSync.andThen(b);
    }
}
