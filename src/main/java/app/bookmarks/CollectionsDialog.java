/*
 * Turns the edit-bookmark dialog into a plain collection list for one user: the done button stays
 * invisible, the title reads collections, and items come from presenter.loadItems(true) sorted by
 * CollectionSorter. It is built through the five-argument parent constructor with null JSON,
 * selection and article, so hasSelection is false and the deletion view never appears. Loading and
 * refreshing both deliver on the main thread, and their observers go into disposables, which the
 * parent's dismiss listener clears.
 */
package app.bookmarks;

import android.graphics.Point;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.di.AppComponent3;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ErrorCallbackConsumer;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ErrorForwardingConsumer;
import com.evsanor.pressreader.android.core.analytics.customprofiles.PanelUpdateConsumer;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import dimens.DeviceUtils;

import feed.collections.CollectionSorter;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import androidx.appcompat.view.ContextThemeWrapper;

import io.reactivex.internal.operators.single.SingleMap;

import io.reactivex.android.schedulers.AndroidSchedulers;

import registration.ValueConsumer;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public final class CollectionsDialog extends EditBookmarkDialog {
    public static final int DEFAULT_FLAG = 0;
    public final Collection currentCollection;
    public Placeholder placeholder;
    public final String userId;

    public interface Placeholder {
    }

    public CollectionsDialog(ContextThemeWrapper themedContext, Service service, String userId, Collection collection) {
        super(themedContext, service, null, null, null);
        this.userId = userId;
        this.currentCollection = collection;
    }

    public static ArrayList excludeAllCollection(List list) {
        ArrayList arrayList = new ArrayList();
        for (Collection collection : (List<Collection>) list) {
            if (!collection.id.equals("all")) {
                arrayList.add(collection);
            }
        }
        return arrayList;
    }

    @Override
    public final void resize() {
        Point screenSize = DeviceUtils.getScreenSize(getContext());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        // Sets only the width, 90% of the screen width capped at MAX_WIDTH; the height stays as
        // copyFrom took it from the window. E.g. a 1000 px wide screen gives 900, kept unless
        // MAX_WIDTH is smaller.
        int i = (int) (((double) screenSize.x) * 0.9d);
        if (i > MAX_WIDTH) {
            i = MAX_WIDTH;
        }
        layoutParams.width = i;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public final void closeDialog() {
        dismiss();
    }

    @Override
    public final void showPanel(int listVisibility, int createVisibility, int doneVisibility, int titleRes) {
        super.showPanel(listVisibility, createVisibility, doneVisibility, titleRes);
        // Visibility 4 is INVISIBLE, so after every panel switch, including the parent's own
        // calls, the done button keeps its space but is hidden.
        this.doneButton.setVisibility(4);
    }

    @Override
    public final void bindViews() {
        super.bindViews();
        this.doneButton.setVisibility(4);
        this.titleView.setText(R.string.collections);
    }

    @Override
    public final void loadItems() {
        // Loads with flag true, unlike the parent's false, and sorts through CollectionSorter
        // instead of flat-mapping through CollectionMapper; the observer joins disposables, so
        // dismissing cancels it.
        Single items = this.presenter.loadItems(true);
        Single mainThreadSingle = new SingleMap<>(items, new CollectionSorter()).observeOn(AndroidSchedulers.mainThread());
        ValueConsumer valueConsumer = new ValueConsumer(6, this);
        ErrorCallbackConsumer errorCallbackConsumer = new ErrorCallbackConsumer(5, this);
        ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(valueConsumer, errorCallbackConsumer);
        mainThreadSingle.subscribeWith(callbackObserver);
        this.disposables.add(callbackObserver);
    }

    @Override
    public final void showContent() {
        // Unlike the parent, never shows the deletion view; 8 is GONE and 0 is VISIBLE.
        findViewById(R.id.progressMessage).setVisibility(8);
        this.bookmarksContainer.setVisibility(0);
        updateSaveButton();
    }

    @Override
    public final void hideKeyboardAndShowList() {
        ((InputMethodManager) AppComponent3.current().appContext.getSystemService("input_method")).hideSoftInputFromWindow(this.bookmarkList.getWindowToken(), 0);
        // Shows the list, hides the create panel and sets the collections title; the done slot is
        // made visible and then hidden again by the override.
        showPanel(0, 8, 0, R.string.collections);
    }

    @Override
    public final void refreshCollections() {
        // Uses the same source as loadItems, but successes go to PanelUpdateConsumer and errors to
        // ErrorForwardingConsumer.
        Single items = this.presenter.loadItems(true);
        Single mainThreadSingle = new SingleMap<>(items, new CollectionSorter()).observeOn(AndroidSchedulers.mainThread());
        PanelUpdateConsumer panelUpdateConsumer = new PanelUpdateConsumer(4, this);
        ErrorForwardingConsumer errorForwardingConsumer = new ErrorForwardingConsumer(3, this);
        ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(panelUpdateConsumer, errorForwardingConsumer);
        mainThreadSingle.subscribeWith(callbackObserver);
        this.disposables.add(callbackObserver);
    }
}
