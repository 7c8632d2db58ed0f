// Stand-in for Play services' open-source licences screen (play-services-oss-licenses, not served
// here): an activity under the title the settings screen sets, listing the licence notices the app
// ships in its assets (licenses/*.txt, one file a library; none ship here, so the list is empty).
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends Activity {
    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        List<String> names = new ArrayList<>();
        try {
            String[] files = getAssets().list("licenses");
            if (files != null) {
                for (String file : files) {
                    names.add(file.endsWith(".txt") ? file.substring(0, file.length() - 4) : file);
                }
            }
        } catch (IOException ignored) {
            // no licence notices shipped
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
