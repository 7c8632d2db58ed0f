/*
 * Background task that builds the search-suggestion dropdown for the text in the activity's search
 * view. In the background it fetches the user's search history and then matching opinions and
 * trends; on the UI thread it turns them into a list of views and installs them through
 * OpinionTrendsActivity$27$6. History entries, opinion rows and tag labels get click listeners
 * from the nested $27 classes, which reach the activity through this task's activity field.
 */
package com.evsanor.pressreader.android;

import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.ApiSession;
import com.evsanor.pressreader.android.core.net.api.ApiRequest;
import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchListItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

final class OpinionTrendsActivity$27 extends AsyncTask {
    final OpinionTrendsActivity activity;
    private String queryText;
    /**
     * Filled by fetchSuggestions in the background and read in onPostExecute; AsyncTask makes
     * those background writes visible on the UI thread.
     */
    final List<String> searchHistory;

    OpinionTrendsActivity$27(OpinionTrendsActivity opiniontrendsactivity) {
        searchHistory = new ArrayList<>(3);
        activity = opiniontrendsactivity;
        // Read once here, so both background requests use the text as it was when the task was
        // created.
        queryText = activity.searchView.getQuery().toString();
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return fetchSuggestions();
    }

    @Override
    protected final void onPostExecute(Object result) {
        JsonElement jsonelement = (JsonElement)result;
        if (isCancelled())
            return;
        List items = new ArrayList();
        // Views are added in display order: history header and entries, opinions header and rows,
        // tags header and one row of labels, then the clear-history item.
        if (searchHistory.size() > 0) {
            SearchHeaderListItem header = new SearchHeaderListItem(activity, null);
            header.titleView.setText(activity.getString(R.string.history));
            items.add(header);
            for (int i = 0; i < searchHistory.size(); i++) {
                SearchListItem item = new SearchListItem(activity, null);
                items.add(item);
                String s = searchHistory.get(i);
                item.titleView.setText(s);
                item.setOnClickListener2(new OpinionTrendsActivity$27$1(this, s));
            }

        }
        // A null or JSON-null response skips the opinion and tag sections while history still
        // shows; otherwise the response must be an object with Opinions and Trends arrays.
        if (jsonelement != null && !jsonelement.isJsonNull()) {
            JsonObject jsonobject = jsonelement.getAsJsonObject();
            JsonArray opinions = jsonobject.get("Opinions").getAsJsonArray();
            if (opinions.size() > 0) {
                SearchHeaderListItem header = new SearchHeaderListItem(activity, null);
                header.titleView.setText("Popular Opinions");
                items.add(header);
                for (int j = 0; j < opinions.size(); j++) {
                    OpinionTrendsActivity.OpinionRow row = new OpinionTrendsActivity.OpinionRow(activity);
                    items.add(row);
                    JsonObject opinionJson = opinions.get(j).getAsJsonObject();
                    // The same Opinion object is handed to both the row's click listener and its
                    // follow listener.
                    OpinionTrendsActivity.Opinion opinion = new OpinionTrendsActivity.Opinion(opinionJson);
                    row.titleView.setText(opinion.title);
                    row.countView.setText(String.valueOf(opinion.count));
                    row.followIcon.setImageResource(opinion.followed ? R.drawable.i_check : R.drawable.i_plus_gray);
                    row.clickListener = new OpinionTrendsActivity$27$2(this, opinion);
                    row.followButton.setOnClickListener(new OpinionTrendsActivity$27$3(this, opinion, row));
                }

            }
            JsonArray trends = jsonobject.get("Trends").getAsJsonArray();
            if (trends.size() > 0) {
                SearchHeaderListItem header = new SearchHeaderListItem(activity, null);
                header.titleView.setText("Popular tags");
                items.add(header);
                // All tags share one TrendsRow; each tag becomes a label inflated into its
                // labelsLayout, with a listener that applies that tag.
                OpinionTrendsActivity.TrendsRow trendsRow = new OpinionTrendsActivity.TrendsRow(activity);
                items.add(trendsRow);
                for (int l = 0; l < trends.size(); l++) {
                    String trend = trends.get(l).getAsJsonObject().get("Text").getAsString();
                    OpinionTrendsActivity$27$4 listener = new OpinionTrendsActivity$27$4(this, trend);
                    View label = LayoutInflater.from(trendsRow.getContext()).inflate(R.layout.opinion_trend_label, trendsRow.labelsLayout, false);
                    TextView title = (TextView)label.findViewById(R.id.title);
                    title.setText(trend);
                    title.setOnClickListener(listener);
                    trendsRow.labelsLayout.addView(label);
                }

            }
        }
        // The clear-history item is appended last, and only when history exists.
        if (searchHistory.size() > 0) {
            SearchListItem clearItem = new SearchListItem(activity, null);
            items.add(clearItem);
            clearItem.titleView.setTextAppearance(activity, R.style.search_links);
            clearItem.titleView.setText(activity.getString(R.string.clear_history));
            clearItem.setOnClickListener2(new OpinionTrendsActivity$27$5(this));
        }
        // One cursor row per view, with _id values "0" to n-1, so the adapter's row count matches
        // items; for example 2 history entries, 3 opinions and 4 tags give 3 + 4 + 2 + 1 = 10
        // rows.
        MatrixCursor cursor = new MatrixCursor(new String[] {
            "_id"
        });
        for (int j1 = 0; j1 < items.size(); j1++)
            cursor.addRow(new Object[] {
                String.valueOf(j1)
            });

        activity.searchView.setSuggestionsAdapter(new OpinionTrendsActivity$27$6(this, activity, cursor, items));
        // The dropdown is shown only when there is at least one view and the search view still has
        // focus; otherwise it is dismissed.
        if (items.size() > 0 && activity.searchView.hasFocus()) {
            activity.suggestionsView.showDropDown();
            return;
        } else {
            activity.suggestionsView.dismissDropDown();
            return;
        }
    }

    private JsonElement fetchSuggestions() {
        String s;
        try {
            // The history request sends SearchArea and rowCount both as 3, with the pattern
            // URL-encoded as UTF-8.
            s = String.format("SearchArea=%s&pattern=%s&rowCount=%s", new Object[] {
                Integer.valueOf(3), URLEncoder.encode(queryText, "UTF-8"), Integer.valueOf(3)
            });
        }
        catch (UnsupportedEncodingException unsupportedencodingexception) {
            unsupportedencodingexception.printStackTrace();
            // If encoding fails, the request's query is left null.
            s = null;
        }
        ApiRequest historyRequest = new ApiRequest("fts/GetHistory");
        historyRequest.query = s;
        JsonElement history = historyRequest.execute(ApiSession.getCurrent());
        // History is collected only from an array response and only while the task is still
        // running; each element is read as a string.
        if (history != null && !isCancelled() && history.isJsonArray()) {
            JsonArray jsonarray = history.getAsJsonArray();
            for (int i = 0; i < jsonarray.size(); i++)
                searchHistory.add(jsonarray.get(i).getAsString());

        }
        // Cancellation after the history request skips the opinions request and yields null.
        if (isCancelled())
            return null;
        String s1;
        try {
            // The opinions search asks for a rowCount of 5.
            s1 = String.format("pattern=%s&rowCount=%s", new Object[] {
                URLEncoder.encode(queryText, "UTF-8"), Integer.valueOf(5)
            });
        }
        catch (UnsupportedEncodingException unsupportedencodingexception1) {
            unsupportedencodingexception1.printStackTrace();
            s1 = null;
        }
        ApiRequest opinionsRequest = new ApiRequest("Opinions/SearchOpinions");
        opinionsRequest.query = s1;
        return opinionsRequest.execute(ApiSession.getCurrent());
    }
}
