/*
 * Base type for download states. Its one Downloading state has instances that are all equal, all
 * hash to the same value and all print with a fixed progress of zero.
 */
package download;

public abstract class DownloadState
{
    public static final class Downloading extends DownloadState
    {
        @Override
        public final boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (!(obj instanceof Downloading))
                return false;
            ((Downloading) obj).getClass();
            return true;
        }

        @Override
        public final int hashCode()
        {
            return Integer.hashCode(0);
        }

        @Override
        public final String toString()
        {
            return "Downloading(progress=0)";
        }
    }
}
