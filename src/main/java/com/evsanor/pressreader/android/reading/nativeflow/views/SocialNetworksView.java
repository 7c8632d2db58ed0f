/*
 * Row of contact and social network buttons built from the social_networks layout. It has only the
 * constructor that takes attributes, which is the one the layout inflater calls.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.nationalpost.android.R;

/**
 * View with buttons for social networks and other contact channels.
 */
public class SocialNetworksView extends LinearLayout {

    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated children to this view and returns this
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.social_networks, this);
        view.findViewById(R.id.communicate_facebook);
        view.findViewById(R.id.communicate_twitter);
        view.findViewById(R.id.communicate_google);
        view.findViewById(R.id.communicate_web);
        view.findViewById(R.id.communicate_email);
        view.findViewById(R.id.communicate_phone);
    }

}
