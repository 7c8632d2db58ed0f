/*
 * Reads the ArticleOrigin stored under ArticleFragment.mode from a Bundle; returns null when the
 * key is absent or holds another type.
 */
package app.article;

import android.os.Bundle;

import java.io.Serializable;

import app.article3.ArticleOrigin;

public final class ModeBundle {
    public static Serializable getMode(Bundle bundle) {
        return bundle.getSerializable("ArticleFragment.mode", ArticleOrigin.class);
    }
}
