/*
 * Backs the search suggestion list. items holds the rows, and ResultsFilter fills it.
 * ResultsFilter.search merges up to four RxJava streams. Each stream shown here writes its slice
 * (sources, history, recommendations) into the one ResultsHolder in results and emits that holder.
 * onResults then rebuilds items from the holder in SectionType order: one header per non-empty
 * section, then that section's rows. Each row's view type is its ItemType ordinal, so each
 * ListItem binds only views of its own kind.
 */
package app.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import app.di.AppComponent3;
import app.api.CatalogItemParser;
import app.api.SearchApi;
import app.context.NavigationRouter;
import app.core.NetworkUtils;
import streams.SwitchFunction;
import app.gallery.DispatchFunction;
import app.gallery.ServiceCursorHelper;
import app.purchase.ListMergeAdapter;
import app.util.IndexedFunction;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

import dimens.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SearchResultsAdapter extends BaseSearchAdapter
{
  public static final int VIEW_TYPE_DEFAULT = 0;
  /**
   * reset clears this set rather than disposing it, so new subscriptions can still be added
   * afterwards.
   */
  public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  public final ArrayList items = new ArrayList();
  /**
   * reset disposes this set, so any disposable added to it later is disposed at once.
   */
  public final io.reactivex.disposables.CompositeDisposable searchDisposables = new io.reactivex.disposables.CompositeDisposable();
  public final SearchView view;
  public final ResultsFilter filter = new ResultsFilter(this);
  /**
   * This is the target of every search stream. search swaps in a fresh holder for an empty query,
   * so slices from an earlier query do not linger.
   */
  public ResultsHolder results = new ResultsHolder();

  public SearchResultsAdapter(SearchView paramSearchView)
  {
    this.view = paramSearchView;
  }

  /**
   * Zips the remote search history (getMaxItems(), 5 and the query are passed through) with the
   * local HistoryLoader result, which is read on the io scheduler. A remote failure becomes an
   * empty list, so ResultsMerger then falls back to the local list. The merged holder is emitted
   * once.
   */
  public static io.reactivex.Observable loadRecommendations(SearchResultsAdapter paramSearchResultsAdapter, ResultsHolder paramResultsHolder, String paramString)
  {
    return io.reactivex.Single.zip(SearchApi.getSearchHistory(paramSearchResultsAdapter.getMaxItems(), 5, paramString).onErrorReturn(new HistoryErrorMapper()), io.reactivex.Single.fromCallable(new HistoryLoader(AppComponent3.current().getDbAdapter(), paramString)).subscribeOn(io.reactivex.schedulers.Schedulers.io()), new ResultsMerger(paramResultsHolder)).toObservable();
  }

  /**
   * Does nothing here. Subclasses can override it.
   */
  public void onHotSpotSelected(HotSpotInfo paramHotSpotInfo)
  {
  }

  /**
   * Returns an empty list at once, so the hot-spots section stays hidden unless a subclass
   * overrides this.
   */
  public io.reactivex.Single<List<HotSpotInfo>> fetchHotSpots(String paramString)
  {
    return io.reactivex.Single.just(new ArrayList<>());
  }

  /**
   * Used as the first argument of the remote history request. Subclasses can override it.
   */
  public int getMaxItems()
  {
    return 4;
  }

  @Override
  public final void reset()
  {
    this.disposables.clear();
    this.searchDisposables.dispose();
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // Ids are positions, so they change whenever items is rebuilt.
    return paramInt;
  }

  @Override
  public final int getItemViewType(int paramInt)
  {
    // The ordinal always falls in 0 to getViewTypeCount() - 1, which ListView requires.
    return ((ListItem)this.items.get(paramInt)).type.ordinal();
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    return ((ListItem)this.items.get(paramInt)).bindView(paramView);
  }

  @Override
  public final int getViewTypeCount()
  {
    return ItemType.values().length;
  }

  @Override
  public final Filter getFilter()
  {
    return this.filter;
  }

  /**
   * The search contract behind getFilter. search builds the streams, and onResults turns a holder
   * into rows.
   */
  public static final class ResultsFilter extends SearchFilterBase<SearchResultsAdapter.ResultsHolder>
  {
    public final SearchResultsAdapter adapter;

    public ResultsFilter(SearchResultsAdapter paramSearchResultsAdapter)
    {
      this.adapter = paramSearchResultsAdapter;
    }

    /** The adapter's shared results, which each search step's mapper fills and returns. */
    public final SearchResultsAdapter.ResultsHolder getResults()
    {
      return this.adapter.results;
    }

    @Override
    public final void onResults(SearchResultsAdapter.ResultsHolder paramResultsHolder)
    {
      // items is cleared first. A null holder therefore leaves at most the advanced-search row.
      this.adapter.items.clear();
      ArrayList localArrayList = this.adapter.items;
      SearchView localSearchView = this.adapter.view;
      if (paramResultsHolder != null)
      {
        ArrayList localArrayList1 = new ArrayList();
        // Sections are visited in SectionType declaration order: Sources, HotSpots, History,
        // Recommendations.
        Iterator localIterator = Arrays.asList(SearchResultsAdapter.SectionType.values()).iterator();
        while (localIterator.hasNext())
          localArrayList1.add((SearchResultsAdapter.SectionType)localIterator.next());
        localIterator = localArrayList1.iterator();
        while (localIterator.hasNext())
        {
          SearchResultsAdapter.SectionType localSectionType = (SearchResultsAdapter.SectionType)localIterator.next();
          if (SearchResultsAdapter.SectionType.Sources.equals(localSectionType))
          {
            List localList = paramResultsHolder.content.sources;
            // Null and empty lists are both skipped, so a section no stream has filled shows no
            // header.
            if ((localList != null) && (!localList.isEmpty()))
            {
              // One formatter, in the device locale, is shared by all source rows built in this
              // pass.
              SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
              localArrayList.add(this.adapter.new HeaderItem(SearchResultsAdapter.ItemType.SourcesHeader, localSearchView.getContext().getString(R.string.local_store_title)));
              for (int i = 0; i < localList.size(); i++)
                localArrayList.add(new SourceItemBinder(this.adapter, (Newspaper)localList.get(i), SearchResultsAdapter.ItemType.Sources, localSimpleDateFormat));
            }
          }
          else if (SearchResultsAdapter.SectionType.HotSpots.equals(localSectionType))
          {
            List localList = paramResultsHolder.content.hotSpots;
            if ((localList != null) && (!localList.isEmpty()))
            {
              localArrayList.add(this.adapter.new HeaderItem(SearchResultsAdapter.ItemType.HotSpotsHeader, localSearchView.getContext().getString(R.string.hotspots)));
              for (int i = 0; i < localList.size(); i++)
                localArrayList.add(new HotSpotItemBinder(this.adapter, (HotSpotInfo)localList.get(i), SearchResultsAdapter.ItemType.HotSpots));
            }
          }
          else if (SearchResultsAdapter.SectionType.History.equals(localSectionType))
          {
            List localList = paramResultsHolder.content.history;
            if ((localList != null) && (!localList.isEmpty()))
            {
              localArrayList.add(this.adapter.new HeaderItem(SearchResultsAdapter.ItemType.HistoryHeader, localSearchView.getContext().getString(R.string.history)));
              for (int i = 0; i < localList.size(); i++)
                localArrayList.add(new HistoryItemBinder(this.adapter, (HistoryEntry)localList.get(i), SearchResultsAdapter.ItemType.History));
              // The clear-history row follows a non-empty history only while the network is
              // connected. For example, two history entries, a connection, no other sections and
              // advanced search support give five rows: HistoryHeader, two History rows,
              // ClearSearch and AdvancedSearch.
              if (NetworkUtils.isNetworkConnected())
                localArrayList.add(new ClearHistoryItem(this.adapter, SearchResultsAdapter.ItemType.ClearSearch));
            }
          }
          else if (SearchResultsAdapter.SectionType.Recommendations.equals(localSectionType))
          {
            List localList = paramResultsHolder.content.recommendations;
            if ((localList != null) && (!localList.isEmpty()))
            {
              localArrayList.add(this.adapter.new HeaderItem(SearchResultsAdapter.ItemType.RecommendationsHeader, localSearchView.getContext().getString(R.string.suggestions)));
              for (int i = 0; i < localList.size(); i++)
                localArrayList.add(new SuggestionItemBinder(this.adapter, (SearchApi.SearchTerm)localList.get(i), SearchResultsAdapter.ItemType.Recommendations));
            }
          }
        }
      }
      // Added after every section, so when present it is always the last row.
      if ((NetworkUtils.isNetworkConnected()) && (DeviceUtils.supportsAdvancedSearch()))
        localArrayList.add(new AdvancedSearchItem(this.adapter, SearchResultsAdapter.ItemType.AdvancedSearch));
      Activity localActivity = NavigationRouter.RouterLookup.getActivity(localSearchView.getContext());
      // The list is notified only while the hosting activity is alive. A failure is logged and
      // passed to getPushService().onError rather than thrown.
      if ((localActivity != null) && (!localActivity.isFinishing()))
      {
        try
        {
          this.adapter.notifyDataSetChanged();
        }
        catch (Throwable localThrowable)
        {
          timber.log.Timber.e(localThrowable);
          AppComponent3.current().getPushService().onError(localThrowable);
        }
      }
    }

    @Override
    public final io.reactivex.Observable<SearchResultsAdapter.ResultsHolder> search(String paramString)
    {
      ArrayList localArrayList = new ArrayList();
      // The reset must happen before the streams below read adapter.results, so they all write
      // into the fresh holder.
      if (TextUtils.isEmpty(paramString))
        this.adapter.results = new SearchResultsAdapter.ResultsHolder();
      boolean bool = AppComponent3.current().getUserSettings().isOnline();
      io.reactivex.functions.Function localIdentity = io.reactivex.internal.functions.Functions.identity();
      // Offline: only the locally stored history and suggestions are searched
      if (!bool)
      {
        io.reactivex.Scheduler localScheduler = io.reactivex.schedulers.Schedulers.io();
        // Both offline loaders read the local database on the io scheduler. A failure to read
        // suggestions becomes an empty list.
        localArrayList.add(io.reactivex.Single.fromCallable(new HistoryLoader(AppComponent3.current().getDbAdapter(), paramString)).subscribeOn(localScheduler).map(new IndexedFunction(1, this)).toObservable());
        localArrayList.add(io.reactivex.Single.fromCallable(new SuggestionLoader(AppComponent3.current().getDbAdapter(), paramString)).onErrorReturnItem(new ArrayList<>()).subscribeOn(localScheduler).map(new SwitchFunction(2, this)).toObservable());
        // flatMap subscribes to every stream at once and emits the holder each time one of them
        // finishes, in the order they complete rather than list order.
        return io.reactivex.Observable.fromIterable(localArrayList).flatMap(localIdentity);
      }
      // Online with an empty query, only the paired remote and local history is loaded.
      if (TextUtils.isEmpty(paramString))
        return SearchResultsAdapter.loadRecommendations(this.adapter, this.adapter.results, paramString);
      SearchResultsAdapter localSearchResultsAdapter = this.adapter;
      // Asks the catalog for the top five publications for the query, by rank. A failed request
      // becomes an empty list before SourcesMapper stores it, which hides the sources section.
      ApiRequest localApiRequest = new ApiRequest(ServiceCursorHelper.currentService(), "catalog/publications");
      localApiRequest.addQueryParameter("orderBy", "rank desc");
      localApiRequest.addQueryParameter("q", paramString);
      localApiRequest.addQueryParameter("limit", String.valueOf(5));
      localArrayList.add(localApiRequest.get().map(new CatalogItemParser()).onErrorReturn(new SourcesErrorMapper()).map(new SourcesMapper(this)).toObservable());
      localArrayList.add(localSearchResultsAdapter.fetchHotSpots(paramString).map(new DispatchFunction(2, this)).toObservable());
      localArrayList.add(SearchResultsAdapter.loadRecommendations(localSearchResultsAdapter, localSearchResultsAdapter.results, paramString));
      SearchResultsAdapter.ResultsHolder localResultsHolder = localSearchResultsAdapter.results;
      // Remote recommendations (10 is passed) are zipped with local suggestions. A failure on
      // either side becomes an empty list, so the zip still emits into the holder read just above.
      localArrayList.add(io.reactivex.Single.zip(SearchApi.getRecommendations(10, paramString).onErrorReturn(new RecommendationErrorMapper()), io.reactivex.Single.fromCallable(new SuggestionLoader(AppComponent3.current().getDbAdapter(), paramString)).onErrorReturnItem(new ArrayList<>()).subscribeOn(io.reactivex.schedulers.Schedulers.io()), new ListMergeAdapter(localResultsHolder)).toObservable());
      return io.reactivex.Observable.fromIterable(localArrayList).flatMap(localIdentity);
    }
  }

  /**
   * A non-static inner class, so bindView can reach the adapter's view for a Context.
   */
  public final class HeaderItem extends SearchResultsAdapter.ListItem
  {
    public final String title;

    public HeaderItem(SearchResultsAdapter.ItemType paramItemType, String paramString)
    {
      super(null, paramItemType);
      this.title = paramString;
    }

    @Override
    public final View bindView(View paramView)
    {
      // The cast relies on ListView recycling views by view type.
      SearchHeaderListItem localSearchHeaderListItem = (SearchHeaderListItem)paramView;
      if (localSearchHeaderListItem == null)
        localSearchHeaderListItem = new SearchHeaderListItem(SearchResultsAdapter.this.view.getContext(), null);
      localSearchHeaderListItem.getTxtTitle().setText(this.title);
      return localSearchHeaderListItem;
    }
  }

  /**
   * The constructor makes sure content is never null, so streams can write slices without a null
   * check.
   */
  public static final class ResultsHolder extends SearchResults<SearchResultsAdapter.ResultsData>
  {
    public ResultsHolder()
    {
      this.content = new SearchResultsAdapter.ResultsData();
    }
  }

  /**
   * Each list stays null until the stream that fills it sets it. onResults treats null as empty.
   */
  public static final class ResultsData
  {
    public List<HistoryEntry> history;
    public List<HotSpotInfo> hotSpots;
    public List<SearchApi.SearchTerm> recommendations;
    public List<Newspaper> sources;
  }

  /**
   * Declaration order is the order in which onResults lays out the sections.
   */
  public enum SectionType
  {
    Sources,
    HotSpots,
    History,
    Recommendations
  }

  /**
   * An inner class. Subclasses outside the adapter call super through an adapter instance, as in
   * adapter.super(...).
   */
  public abstract class ListItem
  {
    public final Object data;
    public final SearchResultsAdapter.ItemType type;

    public ListItem(Object paramObject, SearchResultsAdapter.ItemType paramItemType)
    {
      this.data = paramObject;
      this.type = paramItemType;
    }

    public abstract View bindView(View paramView);
  }

  /**
   * The ordinals are the list's view types. Adding, removing or reordering values changes them and
   * getViewTypeCount.
   */
  public enum ItemType
  {
    SourcesHeader,
    Sources,
    SourcesNMore,
    HotSpotsHeader,
    HotSpots,
    HistoryHeader,
    History,
    RecommendationsHeader,
    Recommendations,
    AdvancedSearch,
    ClearSearch
  }
}
