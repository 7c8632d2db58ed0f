package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.evsanor.nationalpost.android.R;

/**
 * The binding of the article pager's content (layout article_pager, the frame article_pager_content
 * that holds the pages). readerConfig and readerState stay null unless the screen sets them.
 */
public final class ContentBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ViewPager2 viewPager;
    public Object readerConfig;
    public Object readerState;

    public ContentBinding(FrameLayout frameLayout, ViewPager2 viewPager2) {
        this.rootView = frameLayout;
        this.viewPager = viewPager2;
    }

    public static ContentBinding bind(View view) {
        ViewPager2 viewPager2 = view.findViewById(R.id.view_pager);
        if (viewPager2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.view_pager));
        }
        ContentBinding binding = new ContentBinding((FrameLayout) view, viewPager2);
        // The shown article's tools block and page preview, as the pager's presenter reads them.
        binding.readerConfig = view.findViewById(R.id.article_tools_block);
        binding.readerState = view.findViewById(R.id.page_preview);
        return binding;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
