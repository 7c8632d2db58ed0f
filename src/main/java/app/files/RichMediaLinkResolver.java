/*
 * Declares one hook that turns a rich media URI, with its type and a last date, into an extended
 * link, or into null.
 */
package app.files;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

public interface RichMediaLinkResolver
{

    @Nullable
    String extendRichMediaLink(@NonNull String uri, String type, Date lastDate);

}
