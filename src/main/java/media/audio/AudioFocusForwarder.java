package media.audio;

import android.media.AudioManager;

/**
 * OnAudioFocusChangeListener forwarding audio focus changes to a FocusListener, if one is set.
 */
public final class AudioFocusForwarder implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusManager.Listener delegate;

    public AudioFocusForwarder(AudioFocusManager.Listener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Copied into a local before the check, so the null test and the call use the same
        // reference.
        AudioFocusManager.Listener listener = this.delegate;
        // With no delegate, focus changes are dropped silently.
        if (listener != null) {
            listener.onAudioFocusChange(focusChange);
        }
    }
}
