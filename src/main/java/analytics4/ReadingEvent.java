/*
 * Base for reading events: shared timing fields, plus an item check and a JSON form.
 */
package analytics4;

import com.google.gson.JsonObject;

public abstract class ReadingEvent
{
    public String startTime;
    public long duration;
    public long readingDuration;

    public abstract boolean hasItems();

    public abstract JsonObject toJson();
}
