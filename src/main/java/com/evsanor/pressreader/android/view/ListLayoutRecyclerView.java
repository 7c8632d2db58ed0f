/*
 * Wraps a RecyclerView with a header, title, see-all link and an empty-state hint. The constructor
 * inflates pr_list_layout, and outside edit mode adds a vertical RecyclerViewEx to the root
 * container. setAdapter moves the AdapterObserver to the new adapter and sets the header and hint
 * from its item count. From then on the observer's callbacks keep them in step as data changes,
 * and setList can swap in a different RecyclerView.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.nationalpost.android.R;

import app.context.NavigationRouter;
import logging.Logger2;

public class ListLayoutRecyclerView extends LinearLayout {
	
	public final ViewGroup stateParent;
	public final TextView emptyHint;
	public final View header;
	public interface Listener {
	}

	public int height;
	public RecyclerView recyclerView;
    public final AdapterObserver adapterObserver = new AdapterObserver();
    public final TextView titleView;
    public final TextView seeAllView;
	public final View toolbarTitleView;

	/**
	 * Each overridden callback re-runs updateEmptyState, so data changes refresh the header and
	 * empty hint.
	 */
	private class AdapterObserver extends RecyclerView.AdapterDataObserver {

		@Override
		public void a() {
			updateEmptyState();
		}

		@Override
		public void d(int positionStart, int itemCount) {
			updateEmptyState();
		}

		@Override
		public void f(int positionStart, int itemCount) {
			updateEmptyState();
		}

		/**
		 * The hint shows only when an adapter exists with zero items; without an adapter it is
		 * left as it was. The header is VISIBLE only with at least one item, otherwise INVISIBLE,
		 * so it keeps its space.
		 */
		public final void updateEmptyState(){
			RecyclerView.Adapter adapter = getAdapter();
			if(adapter!=null){
				emptyHint.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
			}
			header.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
			getAdapter();
		}
	}

	
	public ListLayoutRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.pr_list_layout, this);

		stateParent = findViewById(R.id.stateParent);
		emptyHint = findViewById(R.id.txtEmptyHint);
		header = findViewById(R.id.header);
		emptyHint.setVisibility(View.GONE);
		titleView = findViewById(R.id.title);
        seeAllView = findViewById(R.id.txtSeeAll);
		toolbarTitleView = findViewById(R.id.toolbarTitle);

		// Layout previews stop before the list is built, leaving recyclerView null.
		if (isInEditMode()) {
			return;
		}

		recyclerView = new RecyclerViewEx(getContext(), null);
		getRoot().addView(recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		// lp and getLayoutParams return the same params object that addView assigned, so both
		// edits set the list to MATCH_PARENT both ways.
		ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
		recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;	
	}

	public void setListener(Listener l) {
	}
	
	/**
	 * Needs layout params to exist already, as they do once the view is inflated into a parent.
	 */
	public void setHeight(int h) {
		height = h;
		getLayoutParams().height = height;
		requestLayout();
	}
	
	public void setTitle(final String title) {
		titleView.setText(title);	
		// A null or empty title hides the toolbar title, while the resource overload below always
		// shows it.
		toolbarTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}
	
	public void setTitle(int res) {
		titleView.setText(res);
		toolbarTitleView.setVisibility(View.VISIBLE);
	}
	
	public ViewGroup getRoot() {
		return findViewById(R.id.viewRoot);
	}
	
	public ViewGroup getStateParent() {
		return stateParent;
	}
	
	/**
	 * Replaces everything in the root with list; later getAdapter and setAdapter calls act on it.
	 */
	public void setList(RecyclerView list) {
		ViewGroup parent = getRoot();
		parent.removeAllViews();
		parent.addView(list);
		recyclerView = list;
	}
	
	public RecyclerView getCurrentList() {
		return recyclerView;
	}

	public TextView getSeeAll() {
		return seeAllView;
	}

	public View getToolbarTitle() {
		return toolbarTitleView;
	}

	/**
	 * Passing the current adapter skips the swap and only refreshes the header, hint and
	 * visibility. Unregister and register failures, such as unregistering an observer never
	 * registered, are logged rather than thrown.
	 */
	public void setAdapter(RecyclerView.Adapter adapter) {
		boolean sameAdapter = getAdapter()==adapter;
		if(!sameAdapter && getAdapter()!=null && getAdapter().hasObservers()) {
			try {
				getAdapter().unregisterAdapterDataObserver(adapterObserver);
			} catch (Throwable t) {
				Logger2.log(t);
			}
		}

		if(!sameAdapter) {
			recyclerView.setAdapter(adapter);
		}

		if(!sameAdapter&&adapter!=null){
			try {
				adapter.registerAdapterDataObserver(adapterObserver);
			} catch (Throwable t) {
				Logger2.log(t);
			}
		}

		RecyclerView.Adapter a = getAdapter();
		boolean isAdapterHasContent = a != null && a.getItemCount() > 0;
		header.setVisibility(isAdapterHasContent ? View.VISIBLE : View.INVISIBLE);

		Activity activity = NavigationRouter.RouterLookup.getActivity(getContext());
		// With no activity, or one that is finishing, the method stops after the header update,
		// leaving the hint and list visibility as they were.
		if(activity==null||activity.isFinishing()){
			return;
		}

		RecyclerView.Adapter rva = getAdapter();
		// A null adapter is not treated as empty, so the hint is hidden.
		boolean isEmpty = rva != null && rva.getItemCount() == 0;
		if (isEmpty) {
			emptyHint.setVisibility(View.VISIBLE);
		}else{
			emptyHint.setVisibility(View.GONE);
		}

		setCurrentListVisibility(View.VISIBLE);
		// Visibility is set now and again from the message queue once the current work has run.
		post(() -> setCurrentListVisibility(View.VISIBLE));
	}
	
	public void setCurrentListVisibility(int visibility) {
		ViewGroup parent = getRoot();
		for (int i = 0; i != parent.getChildCount(); ++i) {
			View v = parent.getChildAt(i);
			v.setVisibility(visibility);
		}
	}

	public RecyclerView.Adapter getAdapter() {
		return recyclerView.getAdapter();
	}
}
