package app.files;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files and every directory except "thumbnail".
 */
public final class ThumbnailFileFilter implements FileFilter
{
    @Override
    public final boolean accept(File pathname)
    {
        // Only a directory named exactly "thumbnail" is rejected.
        return pathname.isFile() || !pathname.getName().equals("thumbnail");
    }
}
