/*
 * A row view for search lists: it inflates its layout into itself and keeps the title and avatar
 * views for an adapter to fill. When a parent temporarily detaches it, the avatar is cleared
 * before the platform's own handling.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

public class SearchListItem extends RelativeLayout {

    public final TextView titleView;
    public final AvatarView avatarView;

    public SearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_list_item, this);
        findViewById(R.id.imageParent);
        titleView = findViewById(com.facebook.core.R.id.title);
        avatarView = findViewById(R.id.avatar);
        findViewById(R.id.contentView);
        findViewById(R.id.divider);
    }

    @Override
    public final void onStartTemporaryDetach() {
        avatarView.clear();
        super.onStartTemporaryDetach();
    }
}
