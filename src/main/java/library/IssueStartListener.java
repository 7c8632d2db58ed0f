/*
 * Runs at the start of each issue element. It bumps a shared Long counter, reads the type and id
 * attributes, and decides whether to create a new MyLibraryItem. Newspaper and purchase-advise
 * items go to listOut and update items go to updates; other types leave the holder empty, so later
 * text listeners skip that element. ids receives the id of every created item and of every element
 * with another type.
 */
package library;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import logging.Logger2;
import app.core.MutableRef;

public final class IssueStartListener implements StartElementListener {

    /**
     * This Long counter is shared across elements, and its value after the increment is stored on
     * each new item.
     */
    public final MutableRef issueHolder;
    public final List listOut;
    public final MutableRef holder;
    public final List ids;
    public final List updates;
    public final SimpleDateFormat dateFormat;
    public final Service service;

    public IssueStartListener(
            MutableRef issueHolder, ArrayList listOut, MutableRef holder,
            ArrayList ids, ArrayList updates, SimpleDateFormat dateFormat, Service service
    ) {
        this.issueHolder = issueHolder;
        this.listOut = listOut;
        this.holder = holder;
        this.ids = ids;
        this.updates = updates;
        this.dateFormat = dateFormat;
        this.service = service;
    }

    @Override
    public final void start(Attributes attrs) {
        SimpleDateFormat sdf = dateFormat;
        // The holder must already hold a Long; if it held 2, this element sees 3.
        issueHolder.value = (Long)issueHolder.value + 1;
        String type = attrs.getValue("type");
        // Both attributes must be present: a missing type or a non-numeric id throws.
        long id = Long.parseLong(attrs.getValue("id"));
        if (type.equalsIgnoreCase("newspaper") ||
                type.equalsIgnoreCase("newspaper-purchase-advise")) {
            // A null listOut means these items are not wanted, and their id is then not recorded
            // either.
            if (listOut == null) {
                holder.value = null;
            } else {
                holder.value = new MyLibraryItem();
                MyLibraryItem item = (MyLibraryItem) holder.value;
                boolean isPurchaseAdvise = type.equalsIgnoreCase("newspaper-purchase-advise");
                // isFreeFlag is true only for the purchase-advise type.
                item.isFreeFlag = isPurchaseAdvise;
                listOut.add(holder.value);
                ids.add(id);
            }
        } else if (type.equalsIgnoreCase("newspaper-update")) {
            if (updates == null) {
                holder.value = null;
            } else {
                holder.value = new MyLibraryItem();
                updates.add(holder.value);
                ids.add(id);
            }
        } else {
            // Other types produce no item, but their id is still added to ids.
            holder.value = null;
            ids.add(id);
        }
        if (holder.value != null) {
            MutableRef<MyLibraryItem> itemHolder = holder;
            itemHolder.value.downloadId = id;
            try {
                String sentTime = attrs.getValue("sent-time");
                // A sent-time that fails to parse is logged, and lastSyncTime keeps its default.
                itemHolder.value.lastSyncTime = sdf.parse(sentTime).getTime();
            } catch (ParseException e1) {
                Logger2.log(e1);
            }
            itemHolder.value.serviceName = service.getName();
            // lastReadTime takes the counter value, such as 3 for the element counted third.
            itemHolder.value.lastReadTime = (Long) issueHolder.value;
        }
    }

}
