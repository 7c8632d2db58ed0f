package app.logging;

import com.evsanor.pressreader.android.view.AvatarView;

/**
 * Runnable that sets a stored avatar URL on an AvatarView when run, so the update can be queued
 * instead of made at once.
 */
public final class AvatarUpdater implements Runnable {
    public final AvatarView view;
    public final String url;

    public AvatarUpdater(AvatarView avatarView, String url) {
        this.view = avatarView;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.setAvatarUrl(this.url);
    }
}
