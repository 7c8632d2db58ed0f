/*
 * Lets the user pick collections for an article, open a create panel and delete collections, all
 * in one dialog whose panels swap in place. onCreate drives setup: it inflates the layout,
 * bindViews wires views, listeners and event subscriptions, loadItems fetches collections through
 * the presenter and installs the adapter, and resize sizes the window. Each stream subscribed here
 * goes into disposables, which the dismiss listener clears. showProgress, dismissProgress and
 * CancelListener share the progress dialog, and updateSaveButton recomputes the done button
 * whenever the selection changes.
 */
package app.bookmarks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DeleteErrorConsumer;
import app.analytics.ListConsumer;
import app.article2.Article;
import app.article3.PresenterResultConsumer;
import app.bundles.DispatchingConsumer;
import app.comments2.BookmarkCollectionsAdapter;
import app.core.NetworkUtils;
import app.di.AppComponent3;
import app.di.ComponentHolder;
import app.mirovik.presenter.PresenterErrorConsumer;
import app.library.CollectionDialogClickListener;
import app.mylibrary3.CollectionMapper;
import app.toolbar.MultiActionClickListener;

import app.bookmarks.CollectionEvent;
import bookmarkevents.SelectionChangedEvent;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.TrackerCallbackConsumer;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import dimens.DeviceUtils;

import io.reactivex.disposables.CompositeDisposable;

import feed.collections.BaseCollectionLoader;
import feed.collections.CollectionLoader;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.CallbackCompletableObserver;

import reactive.ValueRelay;

import io.reactivex.Completable;
import io.reactivex.Single;

import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;

import social.ArticleCollectionsRepository;
import social.CollectionUpdateTask;

import androidx.appcompat.view.ContextThemeWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.Set;

public class EditBookmarkDialog extends ResizableDialog {
    /**
     * Upper limit in pixels for the dialog width, converted once from 450 by DeviceUtils.dpToPx.
     */
    public static final int MAX_WIDTH = DeviceUtils.dpToPx(450);
    public BookmarkCollectionsAdapter adapter;
    public LinearLayout bookmarksContainer;
    public RecyclerView bookmarkList;
    public Collection collection;
    public View createLabel;
    public TextView createLabelButton;
    public TextView deleteLabelButton;
    public View deletionView;
    public BaseCollectionLoader presenter;
    /**
     * Shared by showProgress, dismissProgress and CancelListener; null means no progress dialog is
     * tracked. Being volatile, a write made on one thread is seen by the next read on another.
     */
    public volatile ProgressDialog progressDialog;
    public TextView titleView;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final boolean hasSelection;
    public View labelList;
    public CheckBox labelPublic;
    public TextInputLayout labelName;
    public TextView doneButton;
    public View dialogBack;
    public final Service service;
    public Set<String> selectedIds;

    public EditBookmarkDialog(Context context, Service service, HashSet<String> hashSet) {
        super(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert));
        this.service = service;
        // True only for a non-null, non-empty set; it switches updateSaveButton to its delete/save
        // mode and lets showContent reveal the deletion view.
        this.hasSelection = hashSet != null && hashSet.size() > 0;
        // Set here, so a dialog built by either constructor releases its subscriptions on dismiss.
        this.setOnDismissListener(new DialogDismissListener(this));
    }

    public EditBookmarkDialog(Context context, Service service, JsonElement jsonElement, HashSet<String> hashSet, Article article) {
        this(context, service, hashSet);
        // Builds the presenter: injected dependencies first, then service, article, cached JSON
        // and preselected keys. CollectionsDialog passes null JSON, keys and article.
        CollectionLoader collectionLoader = new CollectionLoader();
        AppComponent3.current();
        ComponentHolder.component.inject(collectionLoader);
        collectionLoader.service = service;
        collectionLoader.request = article;
        collectionLoader.cachedJson = jsonElement;
        collectionLoader.selectedKeys = hashSet;
        this.presenter = collectionLoader;
    }

    @Override
    public void resize() {
        Point screenSize = DeviceUtils.getScreenSize(getContext());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        // Sets only the width: 90% of the screen width, capped at MAX_WIDTH, replacing
        // ResizableDialog's width and height rules; the height stays as copied. E.g. a 1000 px
        // screen gives 900 px unless MAX_WIDTH is lower.
        int width = (int) (((double) screenSize.x) * 0.9d);
        if (width > MAX_WIDTH) {
            width = MAX_WIDTH;
        }
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    public void showPanel(int listVisibility, int createVisibility, int doneVisibility, int titleRes) {
        // Clears collection on every panel switch; DeleteClickListener deletes whatever this field
        // holds, so the field needs a new value before the delete button is used.
        this.collection = null;
        // The visibility arguments are View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE.
        this.labelList.setVisibility(listVisibility);
        this.createLabel.setVisibility(createVisibility);
        this.doneButton.setVisibility(doneVisibility);
        this.titleView.setText(titleRes);
    }

    public final void deleteSelected(HashSet<Collection> hashSet) {
        // Deletes the given collections through the presenter's Completable, subscribed on the io
        // scheduler and observed on the main thread. Success runs DismissRunnable, which closes
        // the progress dialog and this dialog; failure goes to PresenterErrorConsumer kind 3. No
        // progress dialog is shown here.
        Completable completable = this.presenter.load(hashSet).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DismissRunnable dismissRunnable = new DismissRunnable(this);
        PresenterErrorConsumer presenterErrorConsumer = new PresenterErrorConsumer(3, this);
        CallbackCompletableObserver completionObserver = new CallbackCompletableObserver(presenterErrorConsumer, dismissRunnable);
        completable.subscribeWith(completionObserver);
        this.disposables.add(completionObserver);
    }

    /**
     * Unconfirmed, shows a confirmation that calls back here confirmed; only then deletes.
     */
    public final void deleteCollection(Collection collection, Runnable runnable, boolean confirmed) {
        if (!confirmed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.btn_delete);
            builder.setMessage(R.string.dialogs_dlg_confirm_delete_collection);
            builder.setPositiveButton(R.string.btn_delete, new ConfirmDeleteListener(this, collection, runnable));
            builder.setNegativeButton(R.string.btn_cancel, new DismissOnClickListener());
            builder.create().show();
        } else {
            // The progress dialog appears before the request; on success RemoveCollectionConsumer
            // dismisses it.
            showProgress();
            BaseCollectionLoader presenter = this.presenter;
            ArticleCollectionsRepository repository = presenter.articleCollectionsRepository;
            Service service = presenter.service;
            Single deleteSource;
            // When online, the delete is a DELETE request to collections/<id>/; when offline, a
            // CollectionUpdateTask runs as a callable against the local repository. Either way the
            // result is handled on the main thread.
            if (NetworkUtils.isNetworkConnected()) {
                ApiRequest apiRequest = new ApiRequest(service, "collections/" + collection.id + "/");
                apiRequest.httpMethod = "DELETE";
                deleteSource = apiRequest.execute();
            } else {
                deleteSource = new SingleFromCallable<>(new CollectionUpdateTask(repository, collection));
            }
            Single mainThreadSingle = deleteSource.observeOn(AndroidSchedulers.mainThread());
            // Success removes the collection from the list adapter and then runs runnable; the
            // observer joins disposables, so a dismiss cancels a pending delete.
            RemoveCollectionConsumer removeCollectionConsumer = new RemoveCollectionConsumer(this, collection, runnable);
            DeleteErrorConsumer deleteErrorConsumer = new DeleteErrorConsumer(6, this);
            ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(removeCollectionConsumer, deleteErrorConsumer);
            mainThreadSingle.subscribeWith(callbackObserver);
            this.disposables.add(callbackObserver);
        }
    }

    public final void dismissProgress() {
        // Does nothing when null; the reference is cleared even when the dialog is no longer
        // showing, so showProgress will create a new one.
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
    }

    public final void showError(Throwable th) {
        // Shows an alert titled with the connection-error string, with the throwable's message as
        // its body.
        AppComponent3.current().getBooksProvider().createSimpleAlertDialog(getContext(), AppComponent3.current().appContext.getResources().getString(R.string.error_connection), th.getMessage()).show();
    }

    public final void showProgress() {
        // Builds a new progress dialog only when none is tracked or the tracked one is hidden, so
        // repeated calls while one is showing reuse it. A touch outside cancels it, and
        // CancelListener then sets the field to null.
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = AppComponent3.current().getBooksProvider().createProgressDialog(getContext(), AppComponent3.current().appContext.getResources().getString(R.string.dlg_processing), true, null);
            this.progressDialog.setCanceledOnTouchOutside(true);
            this.progressDialog.setOnCancelListener(new CancelListener(this));
        }
    }

    public void bindViews() {
        // Needs the content view already set; every view field used later by showPanel,
        // showContent and updateSaveButton is assigned here.
        this.labelList = findViewById(R.id.label_list);
        this.createLabel = findViewById(R.id.create_label);
        this.createLabelButton = (TextView) findViewById(R.id.create_label_button);
        this.deleteLabelButton = (TextView) findViewById(R.id.delete_label_button);
        this.dialogBack = findViewById(R.id.dialog_back);
        this.doneButton = (TextView) findViewById(R.id.dialog_done);
        this.titleView = (TextView) findViewById(com.facebook.core.R.id.title);
        this.deletionView = findViewById(R.id.bookmark_deletetion_view);
        this.deletionView.setOnClickListener(new MultiActionClickListener(1, this));
        this.labelName = (TextInputLayout) findViewById(R.id.label_name);
        this.labelPublic = (CheckBox) findViewById(R.id.label_make_public);
        this.bookmarkList = (RecyclerView) findViewById(R.id.bookmarks);
        this.bookmarksContainer = (LinearLayout) findViewById(R.id.bookmarks_container);
        getContext();
        this.bookmarkList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.createLabelButton.setText(AppComponent3.current().appContext.getString(R.string.collection_save).toUpperCase());
        this.deleteLabelButton.setText(AppComponent3.current().appContext.getString(R.string.btn_delete).toUpperCase());
        this.dialogBack.setOnClickListener(new BackClickListener(0, this));
        this.doneButton.setOnClickListener(new DoneClickListener(this, 0));
        this.createLabelButton.setOnClickListener(new CollectionDialogClickListener(1, this));
        this.deleteLabelButton.setOnClickListener(new DeleteClickListener(this));
        // Two app-wide event subscriptions: each selection change re-runs the done-button logic
        // through LoadCollectionsConsumer kind 0, and collection events go to DispatchingConsumer
        // kind 4. Both end on dismiss through disposables.
        ValueRelay relay = ValueRelay.DEFAULT;
        this.disposables.add(relay.flowOf(SelectionChangedEvent.class).subscribe(new LoadCollectionsConsumer(0, this)));
        this.disposables.add(relay.flowOf(CollectionEvent.class).subscribe(new DispatchingConsumer(4, this)));
    }

    public void loadItems() {
        BaseCollectionLoader presenter = this.presenter;
        // Fetches with flag false and flat-maps the result through CollectionMapper kind 3. On the
        // main thread, SwitchConsumer kind 0 installs the resulting adapter and calls showContent,
        // and errors go to PresenterResultConsumer kind 1.
        Single items = presenter.loadItems(false);
        CollectionMapper collectionMapper = new CollectionMapper(3, presenter);
        Single mainThreadSingle = new SingleFlatMap<>(items, collectionMapper).observeOn(AndroidSchedulers.mainThread());
        SwitchConsumer switchConsumer = new SwitchConsumer(0, this);
        PresenterResultConsumer presenterResultConsumer = new PresenterResultConsumer(1, this);
        ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(switchConsumer, presenterResultConsumer);
        mainThreadSingle.subscribeWith(callbackObserver);
        this.disposables.add(callbackObserver);
    }

    public void showContent() {
        findViewById(R.id.progressMessage).setVisibility(8);
        this.bookmarksContainer.setVisibility(0);
        // The deletion view appears only when the dialog opened with a selection.
        if (this.hasSelection) {
            this.deletionView.setVisibility(0);
        }
        updateSaveButton();
    }

    /**
     * Shows the create-label input in place of the list (the collection options panel).
     */
    public void showCreateLabel() {
        showPanel(8, 0, 8, R.string.collection_options);
    }

    public void hideKeyboardAndShowList() {
        ((InputMethodManager) AppComponent3.current().appContext.getSystemService("input_method")).hideSoftInputFromWindow(this.bookmarkList.getWindowToken(), 0);
        showPanel(0, 8, 0, R.string.bookmark);
    }

    public void refreshCollections() {
        // Reloads without mapping: successes go to ListConsumer kind 4 and errors to
        // TrackerCallbackConsumer kind 6, both on the main thread.
        Single mainThreadSingle = this.presenter.loadItems(false).observeOn(AndroidSchedulers.mainThread());
        ListConsumer listConsumer = new ListConsumer(4, this);
        TrackerCallbackConsumer trackerCallbackConsumer = new TrackerCallbackConsumer(6, this);
        ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(listConsumer, trackerCallbackConsumer);
        mainThreadSingle.subscribeWith(callbackObserver);
        this.disposables.add(callbackObserver);
    }

    public final void updateSaveButton() {
        BookmarkCollectionsAdapter adapter = this.adapter;
        // A missing adapter counts as an empty selection.
        int size = (adapter != null ? adapter.selected : new HashSet<>()).size();
        boolean anySelected = size > 0;
        int colorRes = R.color.grey_1;
        // Without a starting selection the button only saves: it is enabled and green once
        // anything is checked, otherwise disabled and grey.
        if (!this.hasSelection) {
            this.doneButton.setText(R.string.collection_save);
            this.doneButton.setEnabled(anySelected);
            this.doneButton.setTextColor(getContext().getResources().getColor(anySelected ? R.color.pressreader_main_green : colorRes));
            return;
        }
        BookmarkCollectionsAdapter adapter2 = this.adapter;
        HashSet hashSet = adapter2 != null ? adapter2.selected : new HashSet<>();
        BaseCollectionLoader presenter = this.presenter;
        // With a starting selection, the button is enabled only when matchesSelection is false and
        // canSelect is true, and its label reads delete when nothing is checked. E.g. unchecking
        // everything gives size 0, so the label reads delete, shown red if enabled and grey if
        // not.
        boolean matches = presenter.matchesSelection(hashSet);
        this.doneButton.setText(!anySelected ? R.string.btn_delete : R.string.collection_save);
        this.doneButton.setEnabled(!matches && presenter.canSelect());
        TextView textView = this.doneButton;
        Resources resources = getContext().getResources();
        // The colour follows the enabled state: grey when disabled, green with something checked,
        // red with nothing checked.
        if (!matches && presenter.canSelect()) {
            if (anySelected) {
                colorRes = R.color.pressreader_main_green;
            } else {
                colorRes = R.color.red;
            }
        }
        textView.setTextColor(resources.getColor(colorRes));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Requesting no title must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.edit_bookmark_layout, null));
        // bindViews has to come before loadItems, whose result handler puts the adapter on
        // bookmarkList and shows bookmarksContainer, both found in bindViews; resize runs last,
        // once the window has its content.
        bindViews();
        loadItems();
        resize();
    }
}
