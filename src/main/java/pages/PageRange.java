package pages;

import java.util.ArrayList;
import java.util.List;

/**
 * One page range of an issue's PDF, as the download reply lists it: the first and last
 * page (From, To) and the urls of its parts.
 */
public final class PageRange {
    public int from;
    public int to;
    public final List<String> texts = new ArrayList<>();
    // Download progress of the range's document, in percent.
    public int progress;
}
