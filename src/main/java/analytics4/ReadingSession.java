/*
 * Holds the reading events of one named, typed session in a concurrent queue and decides whether
 * the session is ready to send. The JSON objects are static, so every session shares them.
 */
package analytics4;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ReadingSession implements Cloneable
{
    public String sessionId;
    public String accountId;
    public static JsonObject pagesJson;
    public static JsonObject articlesJson;
    public static JsonObject issuesJson;
    public static JsonObject eventsJson;
    public final String name;
    public final int type;
    /**
     * Z is a quoted literal, so the pattern itself adds no zone conversion.
     */
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    public ConcurrentLinkedQueue<ReadingEvent> events;
    /** The user's clock when the session is sent, and its offset from UTC in minutes (sign inverted). */
    public String userCurrentTime;
    public String userTimeOffset;

    public ReadingSession(String name, int type)
    {
        this.name = name;
        this.type = type;
        this.events = new ConcurrentLinkedQueue<>();
    }

    @Override
    public final ReadingSession clone()
    {
        try
        {
            ReadingSession clone = (ReadingSession)super.clone();
            // The queue is copied, so adding or removing events on the clone leaves the original
            // untouched. The event objects themselves are shared.
            clone.events = new ConcurrentLinkedQueue<>(this.events);
            return clone;
        }
        catch (CloneNotSupportedException e)
        {
            timber.log.Timber.e(e);
        }
        return null;
    }

    public final boolean canSend()
    {
        // An empty queue gives false. Otherwise a single event without items makes the result
        // false, for example two events where one is empty.
        boolean result = this.events.size() > 0;
        for (ReadingEvent event : this.events)
        {
            result &= event.hasItems();
        }

        return result;
    }
}
