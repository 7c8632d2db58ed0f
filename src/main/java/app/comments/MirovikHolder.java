package app.comments;

import app.mirovik.Mirovik;

/**
 * Mutable holder for one Mirovik, which may be null.
 */
public final class MirovikHolder {
    public Mirovik mirovik;
}
