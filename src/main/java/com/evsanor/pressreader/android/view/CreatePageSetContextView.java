/*
 * Builds a rounded panel of page-set actions for an issue, either for one given page set (pageSet
 * set, title and page picker hidden) or for the pages a user picks in the page picker. The
 * constructor wires the picker to selectedPages and updateMenu, then zips the page-set collection
 * request with the collections request and delivers the result on the main thread.
 * applyCollectionNames writes contributor names and earliest dates into the page sets that
 * getPageSets returns. updateMenu then rebuilds menuItems from those page sets and the selection,
 * followed by baseItems. Every request observer goes into one CompositeDisposable that is disposed
 * on detach.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.activity.CollectionItem;
import app.activity.Contributor;
import app.api.CollectionRequests;
import app.api.PageSetRequests;
import app.article3.CreatePageSetCallback;
import app.collections.viewmodel.ResultConsumer;
import app.core.NetworkUtils;
import app.gallery.ThrowableLogger;
import app.menu.BookmarkMenuItem;
import app.menu.ItemListAdapter;
import app.menu.StorageItem;
import app.pagepreview.SwitchConsumer;
import app.pagepreview.TargetFunctions;
import app.article2.Issue;
import dimens.DeviceUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CreatePageSetContextView extends FrameLayout {

    /**
     * Static, so one value is shared by every instance; each constructor resets it to 2dp in
     * pixels, and dispatchDraw uses it for the corner clip.
     */
    public static float cornerRadius;

    public final CollectionItem pageSet;
    public final int style;
    public final Issue source;
    public final Host host;
    public final Service service;
    public final ListView actionList;
    public final PagesView pagesView;
    public final TextView titleView;
    public final List<StorageItem> baseItems;
    /**
     * The adapter wraps this same list object, so updateMenu must clear and refill it in place; a
     * replacement list would never be shown.
     */
    public final ArrayList menuItems;
    public final ItemListAdapter adapter;
    /**
     * When false, updateMenu returns at once and the menu keeps the baseItems copied in the
     * constructor.
     */
    public final boolean active;

    /**
     * Holds the observers of the requests started in the constructor so onDetachedFromWindow can
     * cancel them together.
     */
    public final CompositeDisposable subscriptions;
    /** The pages picked in the page picker (1-based). */
    public final HashSet<Integer> selectedPages = new HashSet<>();

    public CreatePageSetContextView(Context context, List<StorageItem> baseItems, Issue source, int style,
                                    CollectionItem pageSet, Host host, Service service, boolean active) {

        super(context);
        this.source = source;
        this.style = style;
        this.pageSet = pageSet;
        this.host = host;
        this.service = service;
        this.active = active;
        this.baseItems = baseItems;
        this.menuItems = new ArrayList<>();
        this.menuItems.addAll(baseItems);
        this.subscriptions = new CompositeDisposable();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.create_pageset_context_view, this);

        cornerRadius = DeviceUtils.dpToPx(2);
        actionList = findViewById(R.id.context_menu_actions);

        pagesView = findViewById(R.id.page_set_view);
        titleView = findViewById(R.id.title);

        // With a given page set there is no picker, so the menu shows only baseItems until
        // updateMenu runs.
        if (pageSet != null) {
            findViewById(R.id.title_frame).setVisibility(GONE);
            findViewById(R.id.page_set_view_frame).setVisibility(GONE);
            adapter = new ItemListAdapter(context, menuItems);
            actionList.setAdapter(adapter);
        } else {
            // Each picker change replaces the whole selection rather than merging into it, then
            // rebuilds the menu.
            pagesView.setListener(pages -> {
                selectedPages.clear();
                selectedPages.addAll(pages);
                updateMenu(selectedPages);
            });
            // An alias of selectedPages, not a copy, so the picker and the consumer below read and
            // write the same set.
            HashSet<Integer> selectedLayout = selectedPages;
            if (source != null) {
                String issueId = source.getId();
                pagesView.setSelectedPages(selectedLayout);
                pagesView.setIssueId(issueId);
                // Connectivity is sampled once here; the picker's enabled state is not refreshed
                // later by this class.
                pagesView.setEnabled(app.core.NetworkUtils.isNetworkConnected());
            } else if (pageSet != null) {
                Single<CollectionItem> getPageSet = PageSetRequests.getPageSet(pageSet.service, pageSet.title);
                ConsumerSingleObserver<CollectionItem> obs = new ConsumerSingleObserver<>(
                        new SwitchConsumer(1, this, selectedLayout), Functions.ON_ERROR_MISSING);
                getPageSet.subscribe(obs);
                subscriptions.add(obs);
            }

            adapter = new ItemListAdapter(context, menuItems);
            actionList.setAdapter(adapter);
        }

        // Titles to request collections for: every page set of the issue's newspaper when no page
        // set was given, otherwise only its own title; the set stays empty if any link in the
        // source chain is null.
        Set<String> pageSetTitles = new HashSet<>();
        if (this.pageSet == null) {
            if (source != null && source.getNewspaper() != null && source.getNewspaper().getArticleRegions() != null) {
                List<CollectionItem> all = source.getNewspaper().getArticleRegions().getPageSets();
                if (all != null && all.size() > 0) {
                    for (CollectionItem item : all) {
                        pageSetTitles.add(item.title);
                    }
                }
            }
        } else {
            pageSetTitles.add(this.pageSet.title);
        }

        // zip emits only after both requests succeed; an error from either goes to ThrowableLogger
        // and no menu rebuild follows.
        Single zipped = Single.zip(PageSetRequests.getCollections(service, pageSetTitles),
                CollectionRequests.getCollections(service),
                new TargetFunctions(this))
                .observeOn(AndroidSchedulers.mainThread());
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResultConsumer(3, this), new ThrowableLogger());
        zipped.subscribe(observer);
        subscriptions.add(observer);
    }

    /**
     * Stores the raw json on the host's dialog, so host must be a CreatePageSetCallback. json must
     * be an array of objects with string "id" and "name"; contributors must hold an entry for each
     * title from getPageSets. Each contributor's name is looked up by id, and each page set's date
     * becomes its earliest contributor createdAt.
     */
    public static void applyCollectionNames(CreatePageSetContextView view, HashMap<String, Set<Contributor>> contributors,
                                                     JsonElement json) {

        ((CreatePageSetCallback) view.host).dialog.pageSetJson = json;

        JsonArray names = json.getAsJsonArray();
        HashMap<String, String> contributorNames = new HashMap<>();
        for (int i = 0; i < names.size(); ++i) {
            JsonObject d = names.get(i).getAsJsonObject();
            contributorNames.put(d.get("id").getAsString(), d.get("name").getAsString());
        }

        for (CollectionItem ci : view.getPageSets()) {
            Set<Contributor> items = contributors.get(ci.title);
            // Starting from the current time means a page set with an empty contributor set is
            // dated now; with contributors created 3 and 1 days ago, the date ends up 3 days ago.
            Date minDate = new Date();
            for (Contributor c : items) {
                // An id absent from json leaves the contributor's name null.
                c.name = contributorNames.get(c.id);
                if (c.getCreatedAt().before(minDate)) {
                    minDate = c.getCreatedAt();
                }
            }
            ci.setContributors(items);
            ci.date = minDate;
        }
    }

    /** applyCollectionNames under the name the page-set requests' zip (TargetFunctions) gives it. */
    public static void accumulate(CreatePageSetContextView view, HashMap<String, Set<Contributor>> contributors, JsonElement json) {
        applyCollectionNames(view, contributors, json);
    }

    /**
     * Returns a new list on each call: the given page set alone, otherwise the issue's page sets,
     * otherwise empty.
     */
    private List<CollectionItem> getPageSets() {
        List<CollectionItem> pageSets = new ArrayList<>();
        if (pageSet != null) {
            pageSets.add(pageSet);
        } else if (source != null && source.getNewspaper() != null && source.getNewspaper().getArticleRegions() != null
                && source.getNewspaper().getArticleRegions().getPageSets() != null) {

            pageSets.addAll(source.getNewspaper().getArticleRegions().getPageSets());
        }
        return pageSets;
    }

    /**
     * Without a given page set, page sets with no pages, no overlap with the selection, or an
     * empty selection are skipped; page sets without contributors are always skipped. Each kept
     * page set becomes a bookmarked item inserted at index 0, so they appear in reverse order
     * above the save item and baseItems. For a selection {3,4} and a page set on pages {4,5}, it
     * is kept, and its subtitle reads the selected-pages text only if matchesPageNumbers accepts
     * {3,4}, else a count of 2 pages.
     */
    public final void updateMenu(HashSet<Integer> selectedPages) {
        if (!active) {
            return;
        }
        menuItems.clear();
        List<CollectionItem> pageSets = getPageSets();
        boolean noneMatch = true;
        boolean found = false;
        boolean ownPageSet = false;

        for (CollectionItem each : pageSets) {
            if ((selectedPages.isEmpty() || Collections.disjoint(each.pageNumbers, selectedPages) || each.pageNumbers.isEmpty())
                    && pageSet == null) {

                continue;
            }

            if (each.contributors == null || each.contributors.size() == 0) {
                continue;
            }

            if (each.matchesPageNumbers(selectedPages)) {
                noneMatch = false;
            }

            String names = Contributor.joinNames(each.contributors);
            StringBuilder subtitle = new StringBuilder(each.matchesPageNumbers(selectedPages) ? getContext().getString(R.string.selected_pages) :
                    getContext().getString(R.string.count_pages, each.pageNumbers.size()));
            subtitle.append(TextUtils.isEmpty(names) ? "" : ", " + getContext().getString(R.string.collections) + ": " + names);
            BookmarkMenuItem item = new BookmarkMenuItem(getContext().getString(R.string.page_set_saved, CollectionItem.DISPLAY_DATE_FORMAT.format(each.date)),
                    subtitle.toString(),
                    new AccountDetailsEvent(this, each));
            item.selected = true;
            item.setBookmarked(true);
            menuItems.add(0, item);
            found = true;
        }

        // The page set counts as the user's own when its slug equals the signed-in user id.
        if (pageSet != null && pageSet.slug != null && pageSet.slug.equals(service.userInfo.getUserId())) {
            ownPageSet = true;
        }

        boolean savingOwnPageSet = pageSet != null && !ownPageSet;
        // The save item is offered only when no page set matched the selection, and either pages
        // are being picked or nothing was listed for someone else's page set. With no page set
        // given and a selection {7} that no page set matches, it is added.
        if (noneMatch && ((pageSet == null) || (!found && savingOwnPageSet))) {
            // The save action gets the live selectedPages set itself, or the given page set's page
            // numbers.
            StorageItem item = new StorageItem(R.drawable.ic_bookmark, getContext().getString(R.string.save_to_collection),
                    new ActionsConfig(this, pageSet, pageSet != null ? pageSet.pageNumbers : selectedPages));
            item.selected = true;
            // Connectivity is read at each rebuild, so the item's enabled state follows the latest
            // update.
            item.enabled = NetworkUtils.isNetworkConnected();
            menuItems.add(0, item);
        }

        menuItems.addAll(baseItems);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Clips all children to a rectangle of the canvas size with rounded corners;
        // restoreToCount removes the clip so later drawing outside this view is unaffected.
        int save = canvas.save();
        Path clip = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscriptions != null) {
            // Disposing cancels requests still in flight, so their results never reach a detached
            // view.
            subscriptions.dispose();
        }
    }

    /**
     * Rebuilds the menu from the pages picked so far, once the page sets and their collections
     * arrived.
     */
    public static final class UpdateTask implements Runnable {
        public final CreatePageSetContextView view;

        public UpdateTask(CreatePageSetContextView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Passes the shared selection set, so the rebuild uses whatever the picker or consumer
            // stored last.
            view.updateMenu(view.selectedPages);
        }
    }

    /** Runs the update on the view's thread. */
    public final void update(Runnable task) {
        // post queues the task on the view's message queue; it runs after the current work on that
        // thread.
        post(task);
    }

    public interface Host {
    }
}
