/*
 * Selects orphaned issue folders. It accepts a directory whose name is longer than 20 characters
 * unless its absolute path equals, ignoring case, one of the given issue root files. Plain files
 * and short names are rejected, and an empty list accepts every long-named directory.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public final class IssueDirectoryFilter implements FileFilter
{
    public final List issues;

    public IssueDirectoryFilter(ArrayList issues)
    {
        this.issues = issues;
    }

    @Override
    public final boolean accept(File pathname)
    {
        if (pathname.getName().length() > 20 && pathname.isDirectory())
        {
            for (Object issue : issues)
            {
                File issueDir = ((File) issue);
                if (issueDir.getAbsolutePath().equalsIgnoreCase(pathname.getAbsolutePath()))
                {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

}
