package app.api;

import android.sax.Element;
import android.text.TextUtils;

import ads.IssueInfo;
import com.evsanor.pressreader.android.core.Service;
import library.MyLibraryItem;
import logging.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * The advertisement issues the service schedules for the library's titles: the library sends the
 * cids of its items (one <cid> tag each, as get-latest-issue-info does) and gets back one <issue>
 * per scheduled advertisement issue, which MyLibrary attaches to the matching items
 * (IssueInfo.attachIssue).
 */
public final class ServerItemSync {

    private ServerItemSync() {
    }

    /**
     * Asks the service for the scheduled advertisement issues of the items' titles. No service or
     * no items asks nothing and gives an empty list; a failed request throws to the caller, which
     * logs it.
     */
    public static ArrayList<IssueInfo> merge(Service service, List<MyLibraryItem> items) {
        final ArrayList<IssueInfo> issues = new ArrayList<>();
        if (service == null || items == null || items.isEmpty()) {
            return issues;
        }
        LinkedHashSet<String> cids = new LinkedHashSet<>();
        for (MyLibraryItem item : items) {
            if (!TextUtils.isEmpty(item.getCid())) {
                cids.add(item.getCid());
            }
        }
        StringBuilder cidList = new StringBuilder();
        for (String cid : cids) {
            cidList.append("<cid>").append(HttpRequestHelper.escapeXml(cid)).append("</cid>");
        }

        HttpRequestHelper requestHelper = new HttpRequestHelper("get-scheduled-issues", false);
        requestHelper.extraParams = cidList.toString();
        Element issue = requestHelper.responseSaxElement.getChild("issues").getChild("issue");
        issue.setStartElementListener(attributes -> {
            IssueInfo info = new IssueInfo();
            info.cid = attributes.getValue("cid");
            // The issue date is yyyyMMdd, as the issue ids that attachIssue matches carry it.
            String date = attributes.getValue("date");
            if (info.cid == null || TextUtils.isEmpty(date)) {
                return;
            }
            try {
                info.date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date);
            } catch (ParseException e) {
                Logger2.logError(e);
                return;
            }
            info.edition = attributes.getValue("edition");
            info.folder = attributes.getValue("folder");
            info.title = attributes.getValue("title");
            info.pdfUrl = attributes.getValue("pdf-url");
            info.thumbnailUrl = attributes.getValue("thumbnail-url");
            info.linkUrl = attributes.getValue("link-url");
            info.openToAll = "1".equals(attributes.getValue("open-to-all"));
            info.bagUrl = attributes.getValue("bag-url");
            info.adviceBagUrl = attributes.getValue("advice-bag-url");
            info.unreadBagUrl = attributes.getValue("unread-bag-url");
            info.newsstandBagUrl = attributes.getValue("newsstand-bag-url");
            info.newsstandAdviceBagUrl = attributes.getValue("newsstand-advice-bag-url");
            info.newsstandUnreadBagUrl = attributes.getValue("newsstand-unread-bag-url");
            issues.add(info);
        });
        requestHelper.request(service, null);
        return issues;
    }
}
