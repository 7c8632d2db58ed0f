/*
 * Shows hotspot locations on a map, with a list of the same locations beside it or in a side
 * drawer, plus a search box with suggestions. Each CameraPosition delivered to the map callback
 * goes to loadHotspotsInView, which runs a background request and turns the JSON reply into
 * Hotspot objects. Those objects fill two shared lists: clusters, one map marker each, and
 * locations, the flattened rows of the list, sorted by distance. Submitting a search runs
 * searchHotspots, which fetches bounds and positions the map. Suggestions load through a delayed
 * handler message. searchTask is one slot shared by both loaders, and starting either cancels the
 * other.
 */
package com.evsanor.pressreader.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.c$2;
import com.google.android.gms.maps.c$4;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.ApiSession;
import com.evsanor.pressreader.android.core.TipSettings;
import com.evsanor.pressreader.android.core.net.api.ApiRequest;
import com.evsanor.pressreader.android.core.utils.DisplayUtils;
import com.evsanor.pressreader.android.core.utils.TipUtils;
import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchItemView;
import com.evsanor.pressreader.android.search.SearchListItem;
import com.evsanor.pressreader.android.tooltips.ToolTipView;
import com.evsanor.pressreader.android.tooltips.TooltipController;
import com.evsanor.pressreader.android.view.FloatingActionButton;
import com.evsanor.pressreader.android.view.MapWrapperLayout;
import com.evsanor.pressreader.android.view.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Besides the screen itself, implements the listener interface whose a(Location) method near the
 * end records each reported location. onDestroy unregisters it again.
 */
public class HotSpotMapActivity extends BaseActivity
		implements com.google.android.gms.maps.c.e {
    /**
     * The Handler message code for loading suggestions. Callers remove pending copies before
     * sending a new one, so a burst of requests collapses into one loadSuggestions call.
     */
    private static final int MESSAGE_HISTORY = 1239932;
    /**
     * Stays null until the map-ready callback in onCreate assigns it. searchHotspots and
     * loadSuggestions return or do nothing while it is null.
     */
    com.google.android.gms.maps.c map;
    /**
     * Holds the latest task from either searchHotspots or loadHotspotsInView. Each starter cancels
     * the previous task, and each onPostExecute returns early when cancelled, so only the newest
     * reply reaches the UI.
     */
    private AsyncTask<Void, Void, ?> searchTask;
    TooltipController tooltip;
    /**
     * Despite its name, this holds the task started by loadSuggestions. Each new call cancels it
     * before starting a fresh one.
     */
    AsyncTask<Void, Void, ?> clusterTask;
    ListView listView;
    TextView listHeaderText;
    View emptyView;
    ViewGroup listContainer;
    FloatingActionButton listToggleButton;
    View menuView;
    /**
     * Set to true when the toggle opens the list and to false in collapseList. The tooltip code
     * reads it to decide which tips apply on small screens.
     */
    boolean listOpen;
    /**
     * Reset and summed from each parsed Hotspot's locationsCount by the background tasks.
     * loadHotspotsInView's onPostExecute overwrites it with its own total.
     */
    int totalCount;
    /**
     * Top-level results that each get a marker. Marker clicks, the info window and the
     * more-locations tap all find a Hotspot by scanning this list for the matching marker.
     */
    List<Hotspot> clusters = null;
    /**
     * The adapter's data: each cluster followed by its extra locations, sorted by ascending
     * distance. When every cluster holds one location, it is the same list object as clusters.
     */
    List<Hotspot> locations = null;
    /**
     * Comes from the last known location, from a(Location), or from saved state. When set, it is
     * sent as myLat and myLng with every location request and used as the origin for directions.
     */
    Location lastLocation;
    /**
     * Cleared when the intent carries extras, so the first location fix does not move the map away
     * from the target the extras describe.
     */
    private boolean autoCenter = true;
    /**
     * Compared through Hotspot.equals, which looks only at lat, lng and title. A selection
     * therefore still matches the freshly parsed Hotspot after a reload.
     */
    Hotspot selectedHotspot;
    private MapWrapperLayout mapWrapper;
    private InfoWindowHolder infoWindowHolder;
    private View mapFragmentView;
    SearchView.SearchAutoComplete searchAutoComplete;
    SearchView searchView;
    /**
     * The search text that was last applied. It is saved across recreation, appended as pattern to
     * cluster requests, and lets searchHotspots skip a repeat of the same text.
     */
    String searchPattern;
    /**
     * click listeners
     */
    final OnClickListener dialListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked view's tag must be a Hotspot. The list adapter and the info window set
            // it before this listener can fire.
            Hotspot hotspot = (Hotspot) v.getTag();
            if (!TextUtils.isEmpty(hotspot.phone)) {
                try {
                    // Uri.fromParts builds a tel URI from the raw phone text. ACTION_DIAL only
                    // opens the dialer with that number, and the catch absorbs the case where no
                    // activity can handle it.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", hotspot.phone, null));
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    final OnClickListener websiteListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String url = ((Hotspot) v.getTag()).url;
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http")) {
                    url = String.format("http://%s", url);
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    final OnClickListener directionsListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Hotspot hotspot = (Hotspot) v.getTag();
            // Directions need an origin, so the tap is ignored until some location is known.
            if (lastLocation == null) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Locale.US keeps a dot as the decimal separator. A comma locale would otherwise
                // merge the digits into the comma-separated coordinate pairs.
                intent.setData(Uri.parse(String.format(Locale.US, "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s",
                        lastLocation.getLatitude(), lastLocation.getLongitude(),
                        hotspot.lat, hotspot.lng)));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHolder.app.getAnalyticsTracker()
                .trackScreen("/pressreader/HotSpotMap");

        setTitle(R.string.hotspothub_title);
        setContentView(R.layout.hotspotmap_layout);

        // Checked here as well as in handleIntentExtras, so autoCenter is already false when the
        // map callback calls loadLastKnownLocation.
        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.isEmpty()) {
            autoCenter = false;
        }

        // init tooltip
        tooltip = new TooltipController(HotSpotMapActivity.this, LayoutInflater.from(HotSpotMapActivity.this).inflate(R.layout.tooltip_hotspot_map, null)) {

            @Override
            protected void prepareTips() {

                // With tips turned off, the tip set is left exactly as it was loaded.
                if (!TipSettings.isEnabled()) {
                    return;
                }
                AppHolder.app.getTipsSettings();
                // Four tips are loaded by key. On a size class of 3 or below, if the general tip
                // is still pending, the set is reloaded without the distance tip.
                TipUtils.loadTips(tips, new String[]{"hotspot_map_general", "hotspot_map_list_header", "hotspot_map_distance", "hotspot_map_current_location"});
                if (tips.contains("hotspot_map_general") && DisplayUtils.sizeClass <= 3) {
                    tips.clear();
                    AppHolder.app.getTipsSettings();
                    TipUtils.loadTips(tips, new String[]{"hotspot_map_general", "hotspot_map_current_location", "hotspot_map_list_header"});
                }
                // addHeaderView in onCreate wraps the adapter, so the real HotspotListAdapter is
                // unwrapped before its items are read.
                ListAdapter adapter = listView.getAdapter();
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                // An empty list drops every tip. Otherwise the distance tip is kept only when the
                // nearest row, item 0 in the sorted list, has a positive distance.
                if (adapter == null || adapter.isEmpty()) {
                    tips.clear();
                } else {
                    Hotspot hotspot = (Hotspot) adapter.getItem(0);
                    if (hotspot.distance <= 0) {
                        tips.remove("hotspot_map_distance");
                    }
                }
                // On small size classes only the tips relevant to the current state stay. A closed
                // list drops the list tips, and an open list drops the current-location tip.
                if (DisplayUtils.sizeClass <= 3) {
                    if (!listOpen) {
                        tips.remove("hotspot_map_list_header");
                        tips.remove("hotspot_map_distance");
                    } else {
                        tips.remove("hotspot_map_current_location");
                    }
                }
                // The list-header and distance tips are never shown together. When both remain,
                // the header tip wins.
                if (tips.contains("hotspot_map_list_header") && tips.contains("hotspot_map_distance")) {
                    tips.remove("hotspot_map_distance");
                }
            }

            @Override
            protected void onShow() {
                // After the base class's onShow, the tips are shown again with showFor(2000).
                super.onShow();
                showFor(2000);
            }

            @Override
            public boolean shouldSkip() {
                // The small-screen open-list check comes first, so there it skips even a dismissed
                // controller. Otherwise a dismissed controller never skips and defers nothing to
                // the base rule.
                if (DisplayUtils.sizeClass <= 3 && listOpen) {
                    return true;
                }
                if (isDismissed()) {
                    return false;
                }
                return super.shouldSkip();
            }

            @Override
            protected void layoutTips(View tipsRoot) {

                // The tips start just under the action bar. The offset is the action bar height
                // resource minus five times the display density, about 5 dp.
                final int topOffset = (int) (HotSpotMapActivity.this.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - DisplayUtils.density * 5);

                ArrayList<Rect> existingTips = new ArrayList<Rect>();

                Rect targetRect = new Rect();
                Rect adjustedRect = new Rect();

                ToolTipView tipView = (ToolTipView) tipsRoot.findViewById(R.id.tipsGeneral);
                ToolTipView listHeaderView = (ToolTipView) tipsRoot.findViewById(R.id.tipsListHeader);
                ToolTipView distanceView = (ToolTipView) tipsRoot.findViewById(R.id.tipsDistance);
                ToolTipView locationView = (ToolTipView) tipsRoot.findViewById(DisplayUtils.sizeClass > 3 ? R.id.tipsLocation : R.id.tipsLocationBottom);
                ToolTipView listView = (ToolTipView) tipsRoot.findViewById(R.id.tipsList);

                listHeaderView.setVisibility(View.GONE);
                distanceView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);

                Display display = ((WindowManager) HotSpotMapActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                int offset = 0;

                // Size class 3 and up place separate header and distance tips. Smaller screens use
                // the single combined list tip in the else branch.
                if (DisplayUtils.sizeClass >= 3) {

                    offset = HotSpotMapActivity.this.listView.getMeasuredWidth();
                    // The offset keeps tips clear of a list shown at the right edge, and applies
                    // only in landscape with a size class above 3. For example, at 1920 by 1080
                    // with size class 4 the offset is the list's measured width, while in portrait
                    // it is 0.
                    if (outMetrics.widthPixels <= outMetrics.heightPixels || DisplayUtils.sizeClass <= 3) {
                        offset = 0;
                    }

                    ((RelativeLayout.LayoutParams) listHeaderView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] = offset > 0 ? RelativeLayout.TRUE : 0;
                    ((RelativeLayout.LayoutParams) distanceView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] = offset > 0 ? RelativeLayout.TRUE : 0;
                    listHeaderView.getTextView().setText(R.string.hotspots_listheader);
                    listHeaderView.setArrowVisibility(false, false, true, false);
                    ((RelativeLayout.LayoutParams) listHeaderView.getLayoutParams()).topMargin = topOffset;
                    ((RelativeLayout.LayoutParams) listHeaderView.getLayoutParams()).rightMargin = offset;
                    listHeaderView.setVisibility(tips.contains("hotspot_map_list_header") ? View.VISIBLE : View.GONE);

                    // The distance tip sits below the header tip: its top margin is topOffset plus
                    // the header tip's measured height plus 10 dp.
                    distanceView.getTextView().setText(R.string.hotspots_distance);
                    distanceView.setArrowVisibility(false, false, true, false);
                    ((RelativeLayout.LayoutParams) distanceView.getLayoutParams()).topMargin = topOffset + listHeaderView.getMeasuredHeight() + DisplayUtils.dpToPx(10);
                    ((RelativeLayout.LayoutParams) distanceView.getLayoutParams()).rightMargin = offset;
                    distanceView.setVisibility(tips.contains("hotspot_map_distance") ? View.VISIBLE : View.GONE);
                } else {
                    // The combined tip shows one text. The header text is preferred, and the
                    // distance text is used only when the header tip was removed.
                    if (tips.contains("hotspot_map_list_header")) {
                        listView.getTextView().setText(R.string.hotspots_listheader);
                    } else if (tips.contains("hotspot_map_distance")) {
                        listView.getTextView().setText(R.string.hotspots_distance);
                    }
                    ((RelativeLayout.LayoutParams) listView.getLayoutParams()).topMargin = DisplayUtils.dpToPx(200);
                    listView.setArrowVisibility(false, true, false, false, 3);
                    listView.setVisibility(tips.contains("hotspot_map_list_header") || tips.contains("hotspot_map_distance") ? View.VISIBLE : View.GONE);
                }

                // The app name is formatted into the general tip text.
                tipView.getTextView().setText(AppHolder.app.getString(R.string.hotspots_general, AppHolder.app.getString(R.string.app_name)));
                tipView.setVisibility(tips.contains("hotspot_map_general") ? View.VISIBLE : View.GONE);

                locationView.getTextView().setText(R.string.hotspots_current_location);
                // Large size classes anchor the location tip to the on-screen bounds of the
                // my-location button, letting layoutAt pick a Left or TopEnd arrow. Smaller
                // classes use the bottom variant with a fixed arrow.
                if (DisplayUtils.sizeClass > 3) {
                    ViewUtils.getScreenBounds(HotSpotMapActivity.this.findViewById(R.id.mapview_mylocation), targetRect, adjustedRect);
                    locationView.layoutAt(existingTips, targetRect, adjustedRect, new ToolTipView.ArrowPosition[]{ToolTipView.ArrowPosition.Left, ToolTipView.ArrowPosition.TopEnd});
                } else {
                    locationView.setArrowVisibility(false, false, false, true, 5);
                }
                locationView.setVisibility(tips.contains("hotspot_map_current_location") ? View.VISIBLE : View.GONE);
            }
        };

        // These keys match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mLastMyLocation")) {
                lastLocation = (Location) savedInstanceState.get("mLastMyLocation");
            }
            if (savedInstanceState.containsKey("mSearchPattern")) {
                searchPattern = savedInstanceState.getString("mSearchPattern");
            }
        }

        menuView = LayoutInflater.from(this)
                .inflate(R.layout.hotspotmap_menu, null);

        // The list panel has a fixed 320 dp width whether it sits inline or in the drawer.
        int w = DisplayUtils.dpToPx(320);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
        listView = (ListView) menuView.findViewById(R.id.listview);
        emptyView = menuView.findViewById(R.id.listview_emptyview);

        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.hotspotmap_listview_header, null);
        listHeaderText = (TextView) headerView.findViewById(R.id.listview_header_text);
        // The header is added before setAdapter. The resulting HeaderViewListAdapter wrapper is
        // what refreshListView and prepareTips unwrap.
        listView.addHeaderView(headerView);
        listView.setAdapter(new HotspotListAdapter());

        // May be null when the layout has no inline container. In that case the list always lives
        // in the drawer's secondary menu container.
        listContainer = (ViewGroup) findViewById(R.id.listview_stub);
        listToggleButton = (FloatingActionButton) findViewById(R.id.listview_switch);
        listToggleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // When drawerLayout.e(Gravity.RIGHT) holds or the inline container is showing, the
                // tap collapses the list. Otherwise it opens the list.
                if (drawerHelper.drawerLayout.e(Gravity.RIGHT)
                        || listContainer != null && listContainer.getVisibility() == View.VISIBLE) {
                    collapseList();
                } else {
                    listOpen = true;
                    // menuView must be detached from its current parent before addView, because a
                    // view can have only one parent. The drawer lock mode is set to 1 here and set
                    // back to 0 in collapseList.
                    if (listContainer != null && listContainer.getVisibility() == View.GONE) {
                        listContainer.setVisibility(View.VISIBLE);
                        ((ViewGroup) menuView.getParent()).removeView(menuView);
                        listContainer.addView(menuView);

                        drawerHelper.drawerLayout.setDrawerLockMode(1, Gravity.END);
                        findViewById(R.id.mapview_info).setVisibility(View.VISIBLE);
                        listToggleButton.setIconDrawable(R.drawable.mm_expand);
                    } else {
                        drawerHelper.drawerLayout.c(Gravity.END);
                    }
                    // The tips are shown again because prepareTips filters them on listOpen, which
                    // changed just above.
                    tooltip.showFor(1000);
                }
            }
        });
        // The panel starts inline when the layout has a container for it, and in the unlocked
        // drawer otherwise.
        if (listContainer != null) {
            listContainer.addView(menuView);
        } else {
            drawerHelper.getSecondaryMenuContainer()
                    .addView(menuView);
            drawerHelper.drawerLayout.setDrawerLockMode(0, Gravity.END);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().a(R.id.mapview);
        mapFragmentView = mapFragment.getView();
        mapFragment.a(new com.google.android.gms.maps.e() {
            @Override
            public void a(final com.google.android.gms.maps.c googleMap) {

                // Every later use of map depends on this assignment. That is why location loading
                // and intent handling run at the end of this callback rather than in onCreate.
                map = googleMap;
                googleMap.e();
                googleMap.a(HotSpotMapActivity.this);
                com.google.android.gms.maps.i uiSettings = googleMap.f();
                uiSettings.a();
                uiSettings.b();

                // The InfoWindowAdapter is wrapped in c$4 and passed to googleMap.a. A
                // RemoteException is rethrown as the unchecked RuntimeRemoteException.
                InfoWindowAdapter infoWindowAdapter = new InfoWindowAdapter();
                try {
                    googleMap.a.a(new c$4(googleMap, infoWindowAdapter));
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                // listeners
                googleMap.a(new com.google.android.gms.maps.c.c_2() {

                    @Override
                    public void a(LatLng latLng) {

                        // Receiving a LatLng here drops the current selection and rebinds the
                        // list, so the highlight clears.
                        selectedHotspot = null;
                        refreshListView();
                    }
                });
                // Finds the Hotspot whose marker equals the clicked one by scanning clusters. When
                // no cluster matches, the selection becomes null. Either way the list is rebound.
                com.google.android.gms.maps.c.d markerClickListener = new com.google.android.gms.maps.c.d() {

                    @Override
                    public boolean a(com.google.android.gms.maps.model.d marker) {
                        Hotspot selected = null;
                        for (Hotspot hotspot : clusters) {
                            if (marker.equals(hotspot.marker)) {
                                selected = hotspot;
                                break;
                            }
                        }
                        selectedHotspot = selected;
                        refreshListView();
                        return false;
                    }
                };
                try {
                    googleMap.a.a(new c$2(googleMap, markerClickListener));
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                googleMap.a(new com.google.android.gms.maps.c.b() {

                    @Override
                    public void a(CameraPosition cameraPosition) {
                        // Every CameraPosition delivered here reloads the hotspots for the visible
                        // region, with the current searchPattern.
                        loadHotspotsInView(cameraPosition);
                    }
                });
                // Runs after map is assigned, because a first location fix may pass a camera
                // position to map through moveCameraToLocation.
                loadLastKnownLocation();

                mapWrapper = (MapWrapperLayout) findViewById(R.id.map_relative_layout);
                mapWrapper.map = googleMap;
                // Passes the map and a 39 dp bottom offset to MapWrapperLayout, which later
                // receives the info window view through setMarkerWithInfoWindow.
                mapWrapper.bottomOffsetPixels = DisplayUtils.dpToPx(39);
                // One inflated info window is shared by every marker. InfoWindowAdapter refills it
                // each time it is asked for a view.
                View infoWindow = getLayoutInflater().inflate(R.layout.hotspotmap_infowindow, null);
                infoWindowHolder = new InfoWindowHolder(infoWindow);
                final View mapMyLocationBtn = findViewById(R.id.mapview_mylocation);
                mapMyLocationBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Asks for permission first, then moves only if a location is already
                        // known. A location granted later arrives through onPermissionsResult.
                        requestLocationPermission();
                        if (lastLocation != null) {
                            moveCameraToLocation(lastLocation);
                        }
                    }
                });
                requestLocationPermission();
                // Intent handling runs last, once map exists, since its bounds and search both go
                // through map.
                handleIntentExtras();
            }
        });

        View aboutButton = findViewById(R.id.hotspotmap_help_about);
        // Only some layouts contain the help button, hence the null check.
        if (aboutButton != null) {
            aboutButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppHolder.app.getHelpSettings();
                    startActivity(HelpUtils.createIntent("HotSpotMap"));
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are read back in onCreate under the same keys.
        outState.putParcelable("mLastMyLocation", lastLocation);
        outState.putString("mSearchPattern", searchPattern);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.hotspot_map, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) android.support.v4.view.e.b(searchItem);
        // On large tablets the search field stays expanded instead of collapsing to an icon.
        boolean horizontalTablet = DisplayUtils.isTablet() && DisplayUtils.sizeClass > 3;
        if (horizontalTablet) {
            // disable collapsing on tablet
            searchView.setIconifiedByDefault(false);
            searchView.clearFocus();
        }
        // A restored pattern is put back without submitting it (false), so no new search starts.
        // clearFocus keeps the suggestion dropdown closed.
        if (!TextUtils.isEmpty(searchPattern)) {
            searchView.setQuery(searchPattern, false);
            searchView.setIconified(false);
            searchView.clearFocus();
        }

        searchView.setQueryHint(AppHolder.app.getString(R.string.search_hotspots));
        searchView.setOnQueryTextListener(queryListener);
        // Keeps whatever text is in the field as searchPattern and reloads the current view with
        // it.
        searchView.setOnCloseListener(new SearchView.b() {

            @Override
            public boolean a() {
                handler.removeMessages(MESSAGE_HISTORY);
                searchPattern = searchView.getQuery()
                        .toString();
                loadHotspotsInView(map.a());
                return false;
            }
        });
        // Gaining focus loads suggestions at once, even with empty text, which shows history.
        // Losing focus drops any pending load.
        searchView.setOnSearchClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.hasFocus()) {
                    handler.sendEmptyMessage(MESSAGE_HISTORY);
                }
            }
        });
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handler.sendEmptyMessage(MESSAGE_HISTORY);
                } else {
                    handler.removeMessages(MESSAGE_HISTORY, null);
                }
            }
        });
        searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // A threshold of 0 lets the dropdown open for empty text, so history shows before anything
        // is typed.
        searchAutoComplete.setThreshold(0);
        searchAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handler.sendEmptyMessage(MESSAGE_HISTORY);
                } else {
                    handler.removeMessages(MESSAGE_HISTORY, null);
                }
            }
        });

        View closeButton = searchView.findViewById(R.id.search_close_btn);
        // Replaces the default close behaviour. With empty text, it collapses the field when
        // searchView.k holds. Otherwise it clears the text, keeps focus and forces the keyboard
        // open. Either way the view reloads without a pattern.
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchPattern = null;
                handler.removeMessages(MESSAGE_HISTORY);
                if (TextUtils.isEmpty(searchView.getQuery())) {
                    if (searchView.k) {
                        searchView.clearFocus();
                        searchView.setIconified(true);
                    }
                } else {
                    searchView.setQuery(null, true);
                    searchView.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                loadHotspotsInView(map.a());
            }
        });

        // The suggestion adapter's getView returns the prebuilt item views, so a selected position
        // is forwarded to that item's own OnClickListener2. Out-of-range positions, null views and
        // disabled views such as headers are ignored.
        searchView.setOnSuggestionListener(new SearchView.d() {

            @Override
            public boolean a(int position) {
                Adapter adapter = searchView.getSuggestionsAdapter();
                if (adapter == null || adapter.getCount() <= position || position < 0) {
                    return false;
                }
                View view = adapter.getView(position, null, null);
                if (view == null || !view.isEnabled()) {
                    return false;
                }
                if (view instanceof SearchItemView) {
                    ((SearchItemView) view).getOnClickListener2()
                            .onClick(view);
                    return true;
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * b reschedules suggestions 1000 ms after the latest call, so rapid calls load once. a drops
     * any pending load, clears focus and searches the trimmed text.
     */
    private final SearchView.c queryListener = new SearchView.c() {

        @Override
        public boolean b(String query) {

            handler.removeMessages(MESSAGE_HISTORY);
            handler.sendEmptyMessageDelayed(MESSAGE_HISTORY, 1000);
            return true;
        }

        @Override
        public boolean a(String query) {

            handler.removeMessages(MESSAGE_HISTORY);
            searchView.clearFocus();
            searchHotspots(query.trim());
            return true;
        }
    };

    @Override
    protected void onPause() {
        // Pending suggestion loads are dropped so none run while the screen is paused.
        handler.removeMessages(MESSAGE_HISTORY);
        super.onPause();
    }

    /**
     * Created during construction on the activity's thread, so loadSuggestions runs there and can
     * safely read the search view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_HISTORY) {
                loadSuggestions();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Cancels the previous suggestion task and builds a new one, doing nothing until map exists.
     * The map value is read here on the UI thread and captured for the background step.
     */
    private void loadSuggestions() {
        if (clusterTask != null) {
            clusterTask.cancel(true);
        }
        if (map != null) {
            final int zoom = (int) map.b();

            clusterTask = new AsyncTask<Void, Void, List<Hotspot>>() {

                // Capacity 5 matches the rowCount=5 sent with the history request.
                private List<String> historyQueries = new ArrayList<String>(5);
                private String queryText;

                @Override
                protected void onPreExecute() {
                    // The query text is read on the UI thread before the background step runs, so
                    // fetchSuggestions uses a fixed value.
                    queryText = searchView.getQuery()
                            .toString();
                }

                @Override
                protected List<Hotspot> doInBackground(Void... params) {
                    return fetchSuggestions();
                }

                @Override
                protected void onPostExecute(List<Hotspot> result) {

                    // A cancelled task skips onPostExecute. This check also covers a cancel that
                    // lands after doInBackground has finished.
                    if (isCancelled()) {
                        return;
                    }
                    final List<View> list = new ArrayList<View>();

                    // History entries come first under their own header. Picking one fills the
                    // field without submitting it and searches that text.
                    if (historyQueries.size() > 0) {
                        SearchHeaderListItem searchHeaderListItem = new SearchHeaderListItem(HotSpotMapActivity.this, null);
                        searchHeaderListItem.textView.setText(getString(R.string.history));
                        list.add(searchHeaderListItem);
                        for (int i = 0; i < historyQueries.size(); i++) {
                            final SearchListItem listItem = new SearchListItem(HotSpotMapActivity.this, null);
                            list.add(listItem);
                            final String query = historyQueries.get(i);
                            listItem.textView.setText(query);
                            listItem.setOnClickListener2(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchView.setQuery(query, false);
                                    searchView.clearFocus();
                                    searchHotspots(query);
                                }
                            });
                        }
                    }

                    // Hotspot matches follow under a second header, ordered by distance as sorted
                    // in fetchSuggestions.
                    if (result != null && result.size() > 0) {
                        SearchHeaderListItem searchHeaderListItem = new SearchHeaderListItem(HotSpotMapActivity.this, null);
                        searchHeaderListItem.textView.setText(getString(R.string.hotspots));
                        list.add(searchHeaderListItem);
                        for (int i = 0; i < result.size(); i++) {
                            final SearchListItem listItem = new SearchListItem(HotSpotMapActivity.this, null);
                            list.add(listItem);
                            final Hotspot hotspot = result.get(i);
                            listItem.textView.setText(hotspot.title);
                            listItem.setOnClickListener2(new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // A match that already has a marker is selected, highlighted
                                    // and shown through its marker, and the drawer closes unless
                                    // the list is inline. A match without a marker only recentres
                                    // at its lat and lng, keeping the map's current map.b() value.
                                    if (hotspot.marker != null) {
                                        selectedHotspot = hotspot;
                                        refreshListView();
                                        hotspot.marker.b();
                                        map.a(com.google.android.gms.maps.b.a(hotspot.marker.a()));
                                        if (listContainer == null || listContainer.getVisibility() == View.GONE) {
                                            collapseList();
                                        }
                                    } else {
                                        CameraPosition.a_2 builder = new CameraPosition.a_2();
                                        builder.a = new LatLng(hotspot.lat, hotspot.lng);
                                        builder.b = map.b();
                                        CameraPosition cameraPosition = builder.a();
                                        map.a(com.google.android.gms.maps.b.a(cameraPosition));
                                    }

                                    searchView.clearFocus();
                                }
                            });
                        }
                    }

                    // The clear-history link appears only when history exists. It sends
                    // fts/RemoveHistory in the background and then reloads suggestions, which
                    // comes back without history entries.
                    if (historyQueries.size() > 0) {
                        final SearchListItem listItem = new SearchListItem(HotSpotMapActivity.this, null);
                        list.add(listItem);
                        listItem.textView.setTextAppearance(HotSpotMapActivity.this, R.style.search_links);
                        listItem.textView.setText(getString(R.string.clear_history));
                        listItem.setOnClickListener2(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // clear queries and suggest again
                                AsyncTask<Void, Void, Void> clearHistoryTask = new AsyncTask<Void, Void, Void>() {

                                    @Override
                                    protected void onPostExecute(Void result) {

                                        // trigger suggestions
                                        loadSuggestions();
                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {

                                        String query = "SearchArea=2";
                                        ApiRequest request = new ApiRequest("fts/RemoveHistory");
                                        request.query = query;
                                        request.execute(ApiSession.getCurrent());
                                        return null;
                                    }
                                };
                                clearHistoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            }
                        });
                    }

                    // The cursor supplies only the row count and the _id column, one row per
                    // prebuilt view. getView returns those views by position, so the two a
                    // overrides are never needed.
                    MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id"});
                    for (int i = 0; i < list.size(); i++) {
                        matrixCursor.addRow(new Object[]{String.valueOf(i)});
                    }
                    searchView.setSuggestionsAdapter(new android.support.v4.widget.f(HotSpotMapActivity.this, matrixCursor) {
                        @Override
                        public View a(Context context, Cursor cursor, ViewGroup parent) {
                            return null;
                        }

                        @Override
                        public void a(View view, Cursor cursor) {

                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            return list.get(position);
                        }
                    });
                    // The dropdown opens only when there is something to show and the field still
                    // has focus. Otherwise it is closed.
                    if (list.size() > 0 && searchView.hasFocus()) {
                        searchAutoComplete.showDropDown();
                    } else {
                        searchAutoComplete.dismissDropDown();
                    }
                }

                // Sends two requests. The first fetches up to 5 history entries, the second up to
                // 5 matching locations. The second is skipped for empty text. For the text new
                // york the second query is zoomLevel=Z&pattern=new+york&rowCount=5, because
                // URLEncoder encodes a space as a plus sign.
                private List<Hotspot> fetchSuggestions() {

                    String params = null;
                    try {
                        params = String.format("SearchArea=%s&pattern=%s&rowCount=%s", 2, URLEncoder.encode(queryText, "UTF-8"), 5);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ApiRequest request = new ApiRequest("fts/GetHistory");
                    request.query = params;
                    JsonElement response = request.execute(ApiSession.getCurrent());
                    if (response != null && !isCancelled()) {
                        totalCount = 0;
                        JsonArray array = response.getAsJsonArray();
                        if (array != null) {
                            for (int i = 0; i < array.size(); i++) {
                                historyQueries.add(array.get(i)
                                        .getAsString());
                            }
                        }
                    }
                    if (isCancelled()) {
                        return null;
                    }
                    // Empty text returns no location matches, leaving only history and, if any,
                    // the clear link.
                    if (TextUtils.isEmpty(queryText)) {
                        return null;
                    }

                    String params2 = null;
                    try {
                        params2 = String.format("zoomLevel=%s&pattern=%s&rowCount=%s", zoom, URLEncoder.encode(queryText, "UTF-8"), 5);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The user's position is appended when known, so distances in the reply are
                    // measured from it.
                    if (lastLocation != null) {
                        params2 += String.format("&myLat=%s&myLng=%s", lastLocation.getLatitude(), lastLocation.getLongitude());
                    }
                    ApiRequest request2 = new ApiRequest("SponsorshipManager/SearchMiroVikLocations");
                    request2.query = params2;
                    JsonElement response2 = request2.execute(ApiSession.getCurrent());
                    if (response2 != null && !isCancelled()) {
                        totalCount = 0;
                        JsonArray array = response2.getAsJsonArray();
                        if (array != null) {
                            int len = array.size();
                            List<Hotspot> result = new ArrayList<Hotspot>(len);
                            for (int i = 0; i < len; i++) {
                                Hotspot hotspot = new Hotspot(array.get(i)
                                        .getAsJsonObject());
                                totalCount += hotspot.locationsCount;
                                result.add(hotspot);
                            }
                            // Orders matches by ascending distance. Comparing the longs directly
                            // avoids the overflow that subtracting them could cause. For distances
                            // 120, 0 and 35 the result is 0, 35, 120.
                            Collections.sort(result, new Comparator<Hotspot>() {

                                @Override
                                public int compare(Hotspot lhs, Hotspot rhs) {
                                    return lhs.distance < rhs.distance ? -1 : (lhs.distance == rhs.distance ? 0 : 1);
                                }
                            });
                            return result;
                        }
                    }
                    return null;
                }
            };
            // The thread-pool executor lets this task run alongside searchTask instead of queuing
            // behind it.
            clusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    protected void onDestroy() {

        if (clusters != null) {
            clusters.clear();
        }
        if (map != null) {
            // The cast selects the overload that takes this activity's listener type, undoing the
            // googleMap.a(this) call made in the map callback.
            map.d();
            map.a((com.google.android.gms.maps.c.e) null);
        }
        super.onDestroy();
    }

    final void requestLocationPermission() {
        // Asks for both location permissions. The answer comes back through onPermissionsResult.
        requestAppPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
    }

    private void loadLastKnownLocation() {

        // Either permission is enough to read the last known location.
        if (!AppHolder.app.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && !AppHolder.app.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }

        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                Criteria criteria = new Criteria();
                // getBestProvider with an empty Criteria and true returns only an enabled
                // provider, or null when none exists.
                String provider = locationManager.getBestProvider(criteria, true);
                if (!TextUtils.isEmpty(provider)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        // The camera moves only for the first location known, and only when no
                        // intent extras disabled autoCenter.
                        if (lastLocation == null && autoCenter) {
                            moveCameraToLocation(location);
                        }
                        lastLocation = location;
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    protected final void onPermissionsResult(Hashtable<String, Integer> permissions) {
        // Both permission keys must be in the result before the location is loaded.
        // loadLastKnownLocation then checks the actual grants itself.
        if (permissions.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION)
                && permissions.containsKey(Manifest.permission.ACCESS_FINE_LOCATION)) {
            loadLastKnownLocation();
        }
    }

    /**
     * Returns early without a map or when pattern equals searchPattern. pattern must not be null,
     * since equals is called on it. An empty pattern clears the search by reloading the current
     * view. Otherwise the task fetches the bounds of all matches and positions the map.
     */
    private void searchHotspots(String pattern) {
        if (map == null) {
            return;
        }

        if (pattern.equals(searchPattern)) {
            return;
        }
        searchPattern = pattern;

        if (TextUtils.isEmpty(searchPattern)) {
            loadHotspotsInView(map.a());
            return;
        }

        if (searchTask != null) {
            searchTask.cancel(true);
        }

        // Read on the UI thread and captured as an int for the background step.
        final int zoom = (int) map.b();

        searchTask = new AsyncTask<Void, Void, LatLngBounds>() {

            private Hotspot firstHotspot;

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected LatLngBounds doInBackground(Void... params) {

                String query = null;
                try {
                    // The pattern is URL-encoded, and the position is appended when known so that
                    // Distance values in the reply are measured from it.
                    query = String.format("zoomLevel=%s&pattern=%s", zoom, URLEncoder.encode(searchPattern, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (lastLocation != null) {
                    query += String.format("&myLat=%s&myLng=%s", lastLocation.getLatitude(), lastLocation.getLongitude());
                }
                ApiRequest request = new ApiRequest("SponsorshipManager/SearchMiroVikClustersWithBounds");
                request.query = query;
                JsonElement response = request.execute(ApiSession.getCurrent());
                JsonObject object = response != null ? response.getAsJsonObject() : null;
                if (object != null && !isCancelled()) {
                    totalCount = 0;
                    // The reply counts as a match only when all four corner values are nonzero.
                    // Any zero corner falls through to null, which reloads the plain view.
                    if (object.getAsJsonPrimitive("NELat")
                            .getAsDouble() != 0 && object.getAsJsonPrimitive("NELng")
                            .getAsDouble() != 0 && object.getAsJsonPrimitive("SWLat")
                            .getAsDouble() != 0 && object.getAsJsonPrimitive("SWLng")
                            .getAsDouble() != 0) {
                        JsonArray locations = object.getAsJsonArray("Locations");
                        if (locations != null && locations.size() > 0) {
                            for (int i = 0; i < locations.size(); i++) {
                                Hotspot info = new Hotspot(locations.get(i)
                                        .getAsJsonObject());
                                // Keeps the location with the smallest distance, which becomes the
                                // centring target when the user is not inside the bounds.
                                if (firstHotspot == null || info.distance < firstHotspot.distance) {
                                    firstHotspot = info;
                                }
                            }
                        }
                        return new LatLngBounds(new LatLng(object.getAsJsonPrimitive("SWLat")
                                .getAsDouble(), object.getAsJsonPrimitive("SWLng")
                                .getAsDouble()), new LatLng(object.getAsJsonPrimitive("NELat")
                                .getAsDouble(), object.getAsJsonPrimitive("NELng")
                                .getAsDouble()));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(LatLngBounds latLngBounds) {
                if (isCancelled()) {
                    return;
                }
                if (latLngBounds != null) {
                    // Width is the longitude span of the bounds, corrected by 360 when the bounds
                    // cross the antimeridian. For example, with west 170 and the other corner at
                    // -170, the difference -340 becomes 20.
                    double west = latLngBounds.b.c;
                    double width = latLngBounds.c.c - west;
                    width = width < 0 ? width + 360 : width;
                    // Finds the largest whole zoom at which the span fits the map view's width,
                    // assuming 256 pixels of world width at zoom 0. For a 1024 px view and a span
                    // of 20 degrees, 1024 * 360 / 20 / 256 = 72, log2(72) is about 6.17, and the
                    // floor is 6.
                    double newZoom = Math.floor(Math.log(mapFragmentView.getWidth() * 360 / width / 256.0) / Math.log(2.0));

                    // When newZoom exceeds map.c(), the bounds are fitted with 40 dp padding.
                    // Otherwise the map centres on the user, if inside the bounds, or on the
                    // nearest match, using map.c() as the builder's b value.
                    if (newZoom > map.c()) {
                        map.a(com.google.android.gms.maps.b.a(latLngBounds, DisplayUtils.dpToPx(40)));
                    } else {
                        if (lastLocation != null && latLngBounds.a(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))) {
                            CameraPosition.a_2 builder = new CameraPosition.a_2();
                            builder.a = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                            builder.b = map.c();
                            CameraPosition cameraPosition = builder.a();
                            map.a(com.google.android.gms.maps.b.a(cameraPosition));
                        } else {
                            CameraPosition.a_2 builder = new CameraPosition.a_2();
                            builder.a = new LatLng(firstHotspot.lat, firstHotspot.lng);
                            builder.b = map.c();
                            CameraPosition cameraPosition = builder.a();
                            map.a(com.google.android.gms.maps.b.a(cameraPosition));
                        }
                    }
                } else {
                    // No usable bounds clears back to a plain reload of the current view.
                    loadHotspotsInView(map.a());
                }
            }
        };

        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }

    /**
     * Cancels any running search or load and captures the zoom and visible region on the UI
     * thread. It then fetches clusters for that region, with searchPattern applied, and replaces
     * the markers and list. The camera callback and cleared searches call this.
     */
    private void loadHotspotsInView(CameraPosition cameraPosition) {
        if (searchTask != null) {
            searchTask.cancel(true);
        }

        final float zoom = cameraPosition.c;
        final VisibleRegion region = map.g()
                .a();

        searchTask = new AsyncTask<Void, Void, List<List<Hotspot>>>() {

            private int total;

            // Builds, for example, zoomLevel=12&northEastLat=...&southWestLng=..., followed by the
            // user's position and the encoded pattern when each exists.
            private JsonElement fetchClusters(double lat1, double lng1, double lat2, double lng2) {

                String query = String.format("zoomLevel=%s&northEastLat=%s&northEastLng=%s&southWestLat=%s&southWestLng=%s", (int) zoom, lat1, lng1, lat2, lng2);
                if (lastLocation != null) {
                    query += String.format("&myLat=%s&myLng=%s", lastLocation.getLatitude(), lastLocation.getLongitude());
                }
                if (!TextUtils.isEmpty(searchPattern)) {
                    try {
                        query += String.format("&pattern=%s", URLEncoder.encode(searchPattern, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                ApiRequest request = new ApiRequest("SponsorshipManager/SearchMiroVikClusters");
                request.query = query;
                return request.execute(ApiSession.getCurrent());
            }

            @Override
            protected List<List<Hotspot>> doInBackground(Void... params) {

                // Passes the captured region's two corner coordinates, north-east first, as
                // fetchClusters expects.
                JsonElement response = fetchClusters(region.f.c.b, region.f.c.c, region.f.b.b, region.f.b.c);
                if (response != null) {
                    if (isCancelled()) {
                        return null;
                    }
                    total = 0;
                    JsonArray array = response.getAsJsonArray();
                    // An empty or missing array returns null. Otherwise index 0 holds the clusters
                    // and index 1 the locations shown in the list.
                    if (array != null && array.size() > 0) {
                        int len = array.size();
                        final List<List<Hotspot>> results = new ArrayList<List<Hotspot>>(2);
                        List<Hotspot> result = new ArrayList<Hotspot>(len);
                        results.add(result);
                        for (int i = 0; i < len; i++) {
                            Hotspot hotspot = new Hotspot(array.get(i)
                                    .getAsJsonObject());
                            total += hotspot.locationsCount;
                            result.add(hotspot);
                        }
                        // total sums LocationsTotal over all clusters. When it equals the
                        // number of clusters, every cluster is a single location, and index 1
                        // reuses the same list. For example, totals 1,4,1 give 6 against 3
                        // clusters, so the flattened list is built instead.
                        if (total != len) {
                            // Each cluster is followed directly by its moreLocations. The capacity
                            // is total, the number of locations the server reported.
                            List<Hotspot> allHotspots = new ArrayList<Hotspot>(total);
                            for (Hotspot hotspot : result) {
                                allHotspots.add(hotspot);
                                if (hotspot.moreLocations != null) {
                                    allHotspots.addAll(hotspot.moreLocations);
                                }
                            }
                            results.add(allHotspots);
                        } else {
                            results.add(result);
                        }
                        // Only the list at index 1 is sorted. When both indexes hold the same
                        // list, the clusters end up in distance order too.
                        Collections.sort(results.get(1), new Comparator<Hotspot>() {

                            @Override
                            public int compare(Hotspot lhs, Hotspot rhs) {
                                return lhs.distance < rhs.distance ? -1 : (lhs.distance == rhs.distance ? 0 : 1);
                            }
                        });
                        return results;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<List<Hotspot>> result) {
                if (isCancelled()) {
                    return;
                }
                // The old cluster list is cleared and map.d() is called before the new lists are
                // installed, so markers from the previous reply are not kept.
                if (HotSpotMapActivity.this.clusters != null) {
                    HotSpotMapActivity.this.clusters.clear();
                }
                map.d();
                if (result != null) {
                    HotSpotMapActivity.this.clusters = result.get(0);
                    HotSpotMapActivity.this.locations = result.get(1);
                }

                refreshListView();

                boolean empty = HotSpotMapActivity.this.clusters == null || HotSpotMapActivity.this.clusters.size() == 0;
                if (empty) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    selectedHotspot = null;
                } else {
                    totalCount = total;
                    // The header shows how many locations were returned against the server's
                    // summed LocationsTotal.
                    listHeaderText.setText(AppHolder.app.getString(R.string.showing_count_total, locations.size(), total));
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    for (int i = 0; i < HotSpotMapActivity.this.clusters.size(); i++) {
                        Hotspot hotspot = HotSpotMapActivity.this.clusters.get(i);
                        // Each cluster gets a new marker from its stored options. The selected
                        // hotspot is matched by equals, its marker gets b(), and the list scrolls
                        // to its row, offset by the header count.
                        hotspot.marker = map.a(hotspot.markerOptions);
                        if (hotspot.equals(selectedHotspot)) {
                            hotspot.marker.b();
                            listView.smoothScrollToPosition(locations.indexOf(hotspot) + listView.getHeaderViewsCount());
                        }
                    }
                }
            }
        };
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    final void refreshListView() {
        // Posts to the UI thread so background callers can use it too. The cast relies on the
        // header wrapper set up in onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                tooltip.showFor(2000);
            }
        });
    }

    final void collapseList() {
        listOpen = false;
        // An inline list goes back into the drawer: the container is hidden, the drawer unlocked
        // and the panel moved into the secondary menu container. Without an inline list,
        // drawerLayout.d(Gravity.END) is called instead.
        if (listContainer != null && listContainer.getVisibility() == View.VISIBLE) {
            listContainer.setVisibility(View.GONE);
            drawerHelper.drawerLayout.setDrawerLockMode(0, Gravity.END);
            ((ViewGroup) menuView.getParent()).removeView(menuView);
            drawerHelper.getSecondaryMenuContainer()
                    .addView(menuView);
            findViewById(R.id.mapview_info).setVisibility(View.GONE);
            listToggleButton.setIconDrawable(R.drawable.mm_shrink);
        } else {
            drawerHelper.drawerLayout.d(Gravity.END);
        }
    }

    @Override
    public final void a(Location location) {
        // Same first-fix rule as loadLastKnownLocation: recentre only when no location was known
        // yet and autoCenter is on.
        if (lastLocation == null && autoCenter) {
            moveCameraToLocation(location);
        }
        lastLocation = location;
    }

    private void moveCameraToLocation(Location lastLocation) {
        CameraPosition.a_2 builder = new CameraPosition.a_2();
        builder.a = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        // Always uses a fixed 10.0F as the builder's b value, whatever the map's current value.
        builder.b = 10.0F;
        CameraPosition cameraPosition = builder.a();
        map.a(com.google.android.gms.maps.b.a(cameraPosition));
    }

    private void handleIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.isEmpty()) {
            autoCenter = false;
            LatLngBounds bounds = null;
            try {
                // Bounds are used only when all four corner keys are present, and are fitted with
                // 40 dp padding.
                if (getIntent().getExtras().containsKey("southWestLat")
                        && getIntent().getExtras().containsKey("southWestLng")
                        && getIntent().getExtras().containsKey("northEastLat")
                        && getIntent().getExtras().containsKey("northEastLng")) {
                    bounds = new LatLngBounds(new LatLng(getIntent().getExtras().getDouble("southWestLat"),
                            getIntent().getExtras().getDouble("southWestLng")),
                            new LatLng(getIntent().getExtras().getDouble("northEastLat"),
                                    getIntent().getExtras().getDouble("northEastLng")));
                    map.a(com.google.android.gms.maps.b.a(bounds, DisplayUtils.dpToPx(40)));
                }
                String search = getIntent().getExtras().getString("search");
                if (!TextUtils.isEmpty(search)) {
                    if (searchView != null) {
                        searchView.setQuery(search, false);
                    }
                    // With bounds, the search request is skipped and the text only becomes
                    // searchPattern, which the next cluster load sends as pattern. searchPattern
                    // is assigned after searchHotspots because that method returns early when the
                    // two are equal.
                    if (bounds == null) {
                        searchHotspots(search);
                    }
                    searchPattern = search;
                }
            } finally {
                // consume the extras so they are handled only once
                getIntent().putExtras(new Bundle());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntentExtras read the new extras instead of the old ones.
        setIntent(intent);
        handleIntentExtras();
    }

    /**
     * Holds the views of the single shared info window, plus one touch handler per tappable part.
     * The handlers take their marker from InfoWindowAdapter each time the window is filled.
     */
    final class InfoWindowHolder {

        final View root;
        final View panel;
        final ImageView statusIcon;
        final TextView titleText;
        final TextView addressText;
        final TextView contactText;
        final TextView urlText;
        final TextView distanceText;
        final TextView moreText;
        final TextView descriptionLabel;
        final TextView descriptionText;
        final View descriptionContainer;

        final MarkerTouchListener moreTouchListener;
        final MarkerTouchListener contactTouchListener;
        final MarkerTouchListener urlTouchListener;
        final MarkerTouchListener distanceTouchListener;
        final MarkerTouchListener descriptionTouchListener;

        public InfoWindowHolder(View view) {
            root = view;
            statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            titleText = (TextView) view.findViewById(R.id.title);
            addressText = (TextView) view.findViewById(R.id.address);
            contactText = (TextView) view.findViewById(R.id.contact);
            urlText = (TextView) view.findViewById(R.id.url);
            distanceText = (TextView) view.findViewById(R.id.distance);
            descriptionLabel = (TextView) view.findViewById(R.id.description);
            descriptionText = (TextView) view.findViewById(R.id.description_text);
            descriptionContainer = view.findViewById(R.id.description_text_container);
            panel = view.findViewById(R.id.panel_1);
            moreText = (TextView) view.findViewById(R.id.more);
            // Both drawables come from the same resource, and the second is tinted with the main
            // green. By MarkerTouchListener's parameter order, the untinted copy is moreText's
            // normal background and the tinted copy its pressed one.
            final Drawable infoWindowPressed = getResources().getDrawable(R.drawable.abc_btn_default_mtrl_shape);
            final Drawable infoWindowUnpressed = getResources().getDrawable(R.drawable.abc_btn_default_mtrl_shape);
            android.support.v4.a.a.a_2.a(infoWindowUnpressed, getResources().getColor(R.color.pressreader_main_green));

            // Finds the cluster that owns the marker, calls a.h() on its marker and clears the
            // selection. It then fits the cluster's southWest and northEast with 40 dp padding.
            moreTouchListener = new MarkerTouchListener(moreText, infoWindowPressed, infoWindowUnpressed) {
                @Override
                protected void onTap(View v, com.google.android.gms.maps.model.d marker) {

                    Hotspot selected = null;
                    for (Hotspot hotspot : clusters) {
                        if (marker.equals(hotspot.marker)) {
                            selected = hotspot;
                            break;
                        }
                    }

                    // close this info window
                    com.google.android.gms.maps.model.d selectedMarker = selected.marker;
                    try {
                        selectedMarker.a.h();
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    selectedHotspot = null;
                    // zoom accordingly
                    map.a(com.google.android.gms.maps.b.a(new LatLngBounds(selected.southWest, selected.northEast), DisplayUtils.dpToPx(40)));

                }
            };

            // A null normal background leaves these rows with no background when not pressed.
            // Contact and url taps reuse the list's dial and browse listeners, which read the
            // Hotspot tag set by InfoWindowAdapter.
            contactTouchListener = new MarkerTouchListener(contactText, null, getResources().getDrawable(R.drawable.abc_list_selector_background_transition_holo_dark)) {
                @Override
                protected void onTap(View v, com.google.android.gms.maps.model.d marker) {
                    // dial
                    HotSpotMapActivity.this.dialListener.onClick(v);
                }
            };
            urlTouchListener = new MarkerTouchListener(urlText, null, getResources().getDrawable(R.drawable.abc_list_selector_background_transition_holo_dark)) {
                @Override
                protected void onTap(View v, com.google.android.gms.maps.model.d marker) {
                    // browse url
                    HotSpotMapActivity.this.websiteListener.onClick(v);
                }
            };
            distanceTouchListener = new MarkerTouchListener(distanceText, getResources().getDrawable(R.drawable.hotspotmap_distance_bg_dark), getResources().getDrawable(R.drawable.hotspotmap_distance_bg_dark_pressed)) {
                @Override
                protected void onTap(View v, com.google.android.gms.maps.model.d marker) {

                    // directions
                    directionsListener.onClick(v);
                }

            };
            // Toggles the description. The label's tag records which hotspot's description is
            // open, so a refill for a different hotspot shows it closed. marker.b() is called
            // after every toggle.
            descriptionTouchListener = new MarkerTouchListener(descriptionLabel, null, getResources().getDrawable(R.drawable.abc_list_selector_background_transition_holo_dark)) {
                @Override
                protected void onTap(View v, com.google.android.gms.maps.model.d marker) {
                    if (descriptionContainer.getVisibility() == View.VISIBLE) {
                        descriptionContainer.setVisibility(View.GONE);
                        descriptionLabel.setTag(null);
                    } else {
                        descriptionContainer.setVisibility(View.VISIBLE);
                        Hotspot selected = null;
                        for (Hotspot hotspot : clusters) {
                            if (marker.equals(hotspot.marker)) {
                                selected = hotspot;
                                break;
                            }
                        }
                        descriptionLabel.setTag(selected);
                    }
                    marker.b();
                }
            };
        }

        /**
         * Registers itself as the view's touch listener and produces press feedback and taps by
         * hand. A down event swaps in the pressed background, and an up event fires onTap 150 ms
         * later if the press still holds.
         */
        public abstract class MarkerTouchListener implements View.OnTouchListener {

            private final View view;
            private final Drawable normalBackground;
            private final Drawable pressedBackground;
            private final Handler handler = new Handler();
            private boolean pressed = false;
            /**
             * Set by InfoWindowAdapter each time the window is filled, and may be null before
             * that. Both press changes call b() on it.
             */
            com.google.android.gms.maps.model.d marker;

            public MarkerTouchListener(View view, Drawable normalBackground, Drawable pressedBackground) {
                this.view = view;
                this.normalBackground = normalBackground;
                this.pressedBackground = pressedBackground;
                view.setOnTouchListener(this);
            }

            /**
             * Fires onTap only when unpress finds the view still pressed. A cancel, or a move
             * outside the view before the delay ends, clears the press first and suppresses the
             * tap.
             */
            private final Runnable tapRunnable = new Runnable() {
                @Override
                public void run() {
                    if (unpress()) {
                        onTap(view, marker);
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events outside the view's bounds end the press. Inside, down, up and cancel are
                // consumed, and any other action such as a move returns false.
                if (0 <= event.getX() && event.getX() <= view.getWidth() && 0 <= event.getY() && event.getY() <= view.getHeight()) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // A repeated down event while already pressed changes nothing but is
                            // still consumed.
                            if (!pressed) {
                                pressed = true;
                                handler.removeCallbacks(tapRunnable);
                                // setBackground exists only from JELLY_BEAN on, so older versions
                                // use setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    view.setBackgroundDrawable(pressedBackground);
                                } else {
                                    view.setBackground(pressedBackground);
                                }
                                if (marker != null) {
                                    marker.b();
                                }
                            }
                            return true;
                        case MotionEvent.ACTION_UP:
                            handler.postDelayed(tapRunnable, 150);
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                            unpress();
                            return true;
                    }
                } else {
                    unpress();
                    return true;
                }
                return false;
            }

            /**
             * Returns whether a press was active. This is what lets tapRunnable tell a live tap
             * from one already cancelled.
             */
            private boolean unpress() {
                if (pressed) {
                    pressed = false;
                    handler.removeCallbacks(tapRunnable);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackgroundDrawable(normalBackground);
                    } else {
                        view.setBackground(normalBackground);
                    }
                    if (marker != null) {
                        marker.b();
                    }
                    return true;
                }
                return false;
            }

            protected abstract void onTap(View v, com.google.android.gms.maps.model.d marker);

        }
    }

    /**
     * One map result, either a cluster, which carries bounds, a count and extra locations, or a
     * single location nested in one. Built from the JSON objects of the cluster and search
     * replies.
     */
    final class Hotspot {
        private String hotspotId;
        double lat;
        double lng;
        String address;
        String description;
        long distance;
        boolean enabled;
        boolean restricted;
        String title;
        String phone;
        String url;
        LatLng northEast;
        LatLng southWest;
        int locationsCount;
        List<Hotspot> moreLocations;
        MarkerOptions markerOptions;
        com.google.android.gms.maps.model.d marker;
        /**
         * Corners come from NELat, NELng, SWLat and SWLng when present. Otherwise both corners
         * equal the Lat and Lng point, and they stay null when neither exists. The other fields
         * come from the nested LocationInfo object when present, else from the object itself.
         */
        private Hotspot(JsonObject info) {

            JsonPrimitive neLat = info.getAsJsonPrimitive("NELat");
            if (neLat == null || neLat.isJsonNull()) {
                neLat = info.getAsJsonPrimitive("Lat");
                if (neLat != null && !neLat.isJsonNull()) {
                    northEast = new LatLng(neLat.getAsDouble(), info.getAsJsonPrimitive("Lng")
                            .getAsDouble());
                    southWest = new LatLng(info.getAsJsonPrimitive("Lat")
                            .getAsDouble(), info.getAsJsonPrimitive("Lng")
                            .getAsDouble());
                }
            } else {
                northEast = new LatLng(neLat.getAsDouble(), info.getAsJsonPrimitive("NELng")
                        .getAsDouble());
                southWest = new LatLng(info.getAsJsonPrimitive("SWLat")
                        .getAsDouble(), info.getAsJsonPrimitive("SWLng")
                        .getAsDouble());
            }

            parseFields(info.getAsJsonObject("LocationInfo") == null ? info : info.getAsJsonObject("LocationInfo"));

            JsonPrimitive locationsTotal = info.getAsJsonPrimitive("LocationsTotal");
            if (locationsTotal != null && !locationsTotal.isJsonNull()) {
                // locationsCount stays 0 when LocationsTotal is absent or null.
                locationsCount = locationsTotal.getAsInt();
            }

            JsonArray moreLocations = info.getAsJsonArray("MoreLocations");
            if (moreLocations != null && moreLocations.size() > 0) {
                this.moreLocations = new ArrayList<Hotspot>(moreLocations.size());
                for (int i = 0; i < moreLocations.size(); i++) {
                    // Extra locations go through parseFields only, so they have no bounds, no
                    // marker options and a locationsCount of 0.
                    Hotspot moreLocation = new Hotspot();
                    moreLocation.parseFields(moreLocations.get(i)
                            .getAsJsonObject());
                    this.moreLocations.add(moreLocation);
                }
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.c = title;
            // The icon depends on enabled, then restricted, then whether the cluster has more than
            // one location. For example, enabled, not restricted and a count of 3 gives
            // mm_hotspots_on, while a disabled hotspot with a count of 1 gives mm_hotspot_off.
            markerOptions.e = com.google.android.gms.maps.model.b.a(enabled ? (restricted ? (locationsCount > 1 ? R.drawable.mm_hotspots_restricted : R.drawable.mm_hotspot_restricted) : (locationsCount > 1 ? R.drawable.mm_hotspots_on : R.drawable.mm_hotspot_on)) : (locationsCount > 1 ? R.drawable.mm_hotspots_off : R.drawable.mm_hotspot_off));
            markerOptions.b = new LatLng(lat, lng);
            this.markerOptions = markerOptions;
        }

        /**
         * Lat, Lng, Enable, Restricted, Id and Title are read unconditionally. Address,
         * Description, Distance, Phone and Url are read only when not JSON null. Distance then
         * stays 0, which hides the distance text in both views.
         */
        private void parseFields(JsonObject json) {

            lat = json.getAsJsonPrimitive("Lat")
                    .getAsDouble();
            lng = json.getAsJsonPrimitive("Lng")
                    .getAsDouble();

            if (!json.get("Address")
                    .isJsonNull()) {
                address = json.getAsJsonPrimitive("Address")
                        .getAsString();
            }

            if (!json.get("Description")
                    .isJsonNull()) {
                description = json.getAsJsonPrimitive("Description")
                        .getAsString();
            }

            if (!json.get("Distance")
                    .isJsonNull()) {
                distance = json.getAsJsonPrimitive("Distance")
                        .getAsLong();
            }

            enabled = json.getAsJsonPrimitive("Enable")
                    .getAsBoolean();

            restricted = json.getAsJsonPrimitive("Restricted")
                    .getAsBoolean();

            hotspotId = json.getAsJsonPrimitive("Id")
                    .getAsString();

            title = json.getAsJsonPrimitive("Title")
                    .getAsString();

            if (!json.get("Phone")
                    .isJsonNull()) {
                phone = json.getAsJsonPrimitive("Phone")
                        .getAsString();
            }

            if (!json.get("Url")
                    .isJsonNull()) {
                url = json.getAsJsonPrimitive("Url")
                        .getAsString();
            }
        }

        private Hotspot() {
        }

        /**
         * Equality uses lat, lng and title only, so a hotspot parsed again from a later reply
         * equals the earlier one. Double.compare treats NaN as equal to itself and tells 0.0 from
         * -0.0.
         */
        @Override
        public boolean equals(Object o) {

            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Hotspot hotspot = (Hotspot) o;

            if (Double.compare(hotspot.lat, lat) != 0) {
                return false;
            }
            if (Double.compare(hotspot.lng, lng) != 0) {
                return false;
            }
            if (title != null ? !title.equals(hotspot.title) : hotspot.title != null) {
                return false;
            }

            return true;
        }
    }

    /**
     * Binds the locations list. With locations null, getCount returns 0 and getItem is never
     * called.
     */
    private final class HotspotListAdapter
            extends BaseAdapter {
        @Override
        public int getCount() {

            return locations == null ? 0 : locations.size();
        }

        @Override
        public Object getItem(int position) {

            return locations.get(position);
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Views are recycled, so every field, listener and visibility below is set again on
            // each bind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.hotspotmap_listview_item, null);
            }
            final Hotspot hotspot = (Hotspot) getItem(position);
            ImageView statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            TextView titleText = (TextView) convertView.findViewById(R.id.title);
            TextView addressText = (TextView) convertView.findViewById(R.id.address);
            TextView contactText = (TextView) convertView.findViewById(R.id.contact);
            TextView urlText = (TextView) convertView.findViewById(R.id.url);
            TextView distanceText = (TextView) convertView.findViewById(R.id.distance);
            TextView descriptionLabel = (TextView) convertView.findViewById(R.id.description);
            TextView descriptionText = (TextView) convertView.findViewById(R.id.description_text);
            final View descriptionContainer = convertView.findViewById(R.id.description_text_container);
            View panel = convertView.findViewById(R.id.panel_1);

            // The icon is tinted with one of three colours, by enabled first and then restricted.
            statusIcon.setColorFilter(getResources().getColor(hotspot.enabled ? (hotspot.restricted ? R.color.hotspot_restricted : R.color.hotspot_active) : R.color.hotspot_inactive), PorterDuff.Mode.SRC_ATOP);
            titleText.setText(hotspot.title);
            addressText.setText(hotspot.address);
            addressText.setVisibility(TextUtils.isEmpty(hotspot.address) ? View.GONE : View.VISIBLE);
            contactText.setText(hotspot.phone);
            contactText.setVisibility(TextUtils.isEmpty(hotspot.phone) ? View.GONE : View.VISIBLE);
            contactText.setTag(hotspot);
            contactText.setOnClickListener(dialListener);
            urlText.setText(hotspot.url);
            urlText.setVisibility(TextUtils.isEmpty(hotspot.url) ? View.GONE : View.VISIBLE);
            urlText.setTag(hotspot);
            urlText.setOnClickListener(websiteListener);
            distanceText.setText(getString(R.string.hotspotmap_distance, hotspot.distance));
            distanceText.setVisibility(hotspot.distance > 0 ? View.VISIBLE : View.GONE);
            distanceText.setTag(hotspot);
            distanceText.setOnClickListener(directionsListener);
            descriptionText.setText(hotspot.description);
            // The description always starts collapsed on bind. The panel row shows only when
            // distance or the description label is visible.
            descriptionContainer.setVisibility(View.GONE);
            descriptionLabel.setVisibility(TextUtils.isEmpty(hotspot.description) ? View.GONE : View.VISIBLE);
            panel.setVisibility(distanceText.getVisibility() == View.VISIBLE || descriptionLabel.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            descriptionLabel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (descriptionContainer.getVisibility() == View.VISIBLE) {
                        descriptionContainer.setVisibility(View.GONE);
                    } else {
                        descriptionContainer.setVisibility(View.VISIBLE);
                    }
                }
            });

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The same behaviour as a hotspot suggestion: select, highlight and show the
                    // marker, closing the drawer unless the list is inline. Without a marker it
                    // only recentres, keeping map.b().
                    if (hotspot.marker != null) {
                        selectedHotspot = hotspot;
                        refreshListView();
                        hotspot.marker.b();
                        map.a(com.google.android.gms.maps.b.a(hotspot.marker.a()));
                        if (listContainer == null || listContainer.getVisibility() == View.GONE) {
                            collapseList();
                        }
                    } else {
                        CameraPosition.a_2 builder = new CameraPosition.a_2();
                        builder.a = new LatLng(hotspot.lat, hotspot.lng);
                        builder.b = map.b();
                        CameraPosition cameraPosition = builder.a();
                        map.a(com.google.android.gms.maps.b.a(cameraPosition));
                    }
                }
            });

            // setBackgroundDrawable(null) clears a highlight left on a recycled row.
            if (hotspot.equals(selectedHotspot)) {
                convertView.setBackgroundColor(getResources().getColor(R.color.grey_2));
            } else {
                convertView.setBackgroundDrawable(null);
            }

            return convertView;
        }
    }

    private final class InfoWindowAdapter
            implements com.google.android.gms.maps.c.a_2 {

        @Override
        public View a(com.google.android.gms.maps.model.d marker) {

            // The same holder and view serve every marker. Each call refills them for the marker
            // given.
            final InfoWindowHolder holder = infoWindowHolder;

            Hotspot hotspot = null;
            for (Hotspot h : clusters) {
                if (marker.equals(h.marker)) {
                    hotspot = h;
                    break;
                }
            }

            // Unlike the list, the window tints only by enabled, with no separate restricted
            // colour.
            holder.statusIcon.setColorFilter(getResources().getColor(hotspot.enabled ? R.color.hotspot_active : R.color.hotspot_inactive), PorterDuff.Mode.SRC_ATOP);
            holder.titleText.setText(hotspot.title);
            holder.addressText.setText(hotspot.address);
            holder.addressText.setVisibility(TextUtils.isEmpty(hotspot.address) ? View.GONE : View.VISIBLE);
            holder.contactText.setText(hotspot.phone);
            holder.contactText.setTag(hotspot);
            holder.contactText.setVisibility(TextUtils.isEmpty(hotspot.phone) ? View.GONE : View.VISIBLE);
            holder.urlText.setText(hotspot.url);
            holder.urlText.setTag(hotspot);
            holder.urlText.setVisibility(TextUtils.isEmpty(hotspot.url) ? View.GONE : View.VISIBLE);
            holder.distanceText.setText(getString(R.string.hotspotmap_distance, hotspot.distance));
            holder.distanceText.setVisibility(hotspot.distance > 0 ? View.VISIBLE : View.GONE);
            holder.distanceText.setTag(hotspot);
            holder.descriptionText.setText(hotspot.description);
            // The description stays open only if it was already open for this same hotspot, as
            // recorded in the label's tag.
            holder.descriptionContainer.setVisibility(holder.descriptionContainer.getVisibility() == View.VISIBLE && hotspot.equals(holder.descriptionLabel.getTag()) ? View.VISIBLE : View.GONE);
            holder.descriptionLabel.setVisibility(TextUtils.isEmpty(hotspot.description) ? View.GONE : View.VISIBLE);
            holder.panel.setVisibility(holder.distanceText.getVisibility() == View.VISIBLE || holder.descriptionLabel.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            // Shows how many locations the cluster holds beyond this one. For example, a count of
            // 4 shows 3, and counts of 1 or less hide the text.
            holder.moreText.setText(getString(R.string.hotspotmap_more_locations, Integer.valueOf(hotspot.locationsCount - 1)));
            holder.moreText.setVisibility(hotspot.locationsCount > 1 ? View.VISIBLE : View.GONE);
            // Every touch handler gets the current marker so its press feedback and tap act on
            // this window.
            holder.moreTouchListener.marker = marker;
            holder.contactTouchListener.marker = marker;
            holder.urlTouchListener.marker = marker;
            holder.distanceTouchListener.marker = marker;
            holder.descriptionTouchListener.marker = marker;
            // The wrapper receives the marker together with the window view.
            mapWrapper.setMarkerWithInfoWindow(marker, holder.root);

            return holder.root;
        }

    }

}
