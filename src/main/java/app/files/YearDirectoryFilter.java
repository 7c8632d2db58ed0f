/*
 * Accepts directories whose names are longer than 20 characters and contain any of the given
 * strings anywhere in the name. Plain files and shorter names are rejected, as is everything when
 * the list is empty.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public final class YearDirectoryFilter implements FileFilter
{
    public final List names;

    public YearDirectoryFilter(ArrayList names)
    {
        this.names = names;
    }

    @Override
    public final boolean accept(File pathname)
    {
        if (pathname.getName().length() > 20 && pathname.isDirectory())
        {
            for (Object name : names)
            {
                if (pathname.getName().contains((String) name))
                {
                    return true;
                }
            }
        }

        return false;
    }

}
