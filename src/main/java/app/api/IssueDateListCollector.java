package app.api;

import android.sax.StartElementListener;

import app.core.MutableRef;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import org.xml.sax.Attributes;

import java.util.List;

/**
 * On each date element of an issue-dates reply, starts a new entry in the list and reads the
 * element's attributes into it; the element's text (the date) is set on the same entry by the
 * listener that shares the holder.
 */
public final class IssueDateListCollector implements StartElementListener {
    public final MutableRef<Object> holder;
    public final List<IssueDateInfo> dates;

    public IssueDateListCollector(MutableRef<Object> holder, List<IssueDateInfo> dates) {
        this.holder = holder;
        this.dates = dates;
    }

    @Override
    public final void start(Attributes attributes) {
        IssueDateInfo info = new IssueDateInfo();
        holder.value = info;
        MutableRef<IssueDateInfo> ref = new MutableRef<>(info);
        IssueApi.readIssueDateAttributes(ref, attributes);
        dates.add(info);
    }
}
