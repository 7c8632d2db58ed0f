package app.mirovik.location;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;

import java.util.Comparator;

/**
 * Orders HotSpotInfo objects by their distance field, nearest first. It uses explicit comparisons
 * because subtracting two longs could overflow the int result.
 */
public final class HotspotDistanceComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        HotSpotInfo firstInfo = (HotSpotInfo) first;
        long firstDistance = firstInfo.distance;
        long secondDistance = ((HotSpotInfo) second).distance;
        if (firstDistance < secondDistance) {
            return -1;
        }
        return firstDistance == secondDistance ? 0 : 1;
    }
}
