/*
 * Carries the generic type ArrayList<LayoutRect> to Gson when it reads the stored rects JSON.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.article2.LayoutRect;

class ExpungeListType extends TypeToken<ArrayList<LayoutRect>> {
    public ExpungeListType() {}
}
