/*
 * Static helpers for issue calls: deleteMessages posts message ids through HttpRequestHelper,
 * readIssueDateAttributes copies parser attributes into a shared IssueDateInfo, and
 * getPagesMetadata issues an ApiRequest GET for page metadata.
 */
package app.api;

import io.reactivex.Single;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import app.core.MutableRef;
import logging.Logger2;

import java.util.List;

import org.xml.sax.Attributes;

public final class IssueApi {
    public static void deleteMessages(final Service service, final List<Long> messageIds) {
        // Null or empty input sends nothing.
        if (messageIds == null || messageIds.size() == 0) {
            return;
        }

        StringBuilder xml = new StringBuilder();
        // Each id becomes a self-closing element, e.g. ids 7 and 9 give <message id='7'/><message
        // id='9'/>; a null element fails on unboxing.
        for (long id : messageIds) {
            xml.append("<message");
            xml.append(" id='").append(id).append("'");
            xml.append("/>");
        }

        HttpRequestHelper requestHelper = new HttpRequestHelper("delete-messages", false);
        requestHelper.extraParams = xml.toString();
        requestHelper.request(service, null);
    }

    public static void readIssueDateAttributes(MutableRef<IssueDateInfo> issueDateInfo, Attributes a) {
        // expunge-id wins over expunge-version, and with neither present the old expungeId stays.
        // issueDateInfo.value must already be set.
        if (a.getIndex("expunge-id") != -1) {
            issueDateInfo.value.expungeId = a.getValue("expunge-id");
        } else if (a.getIndex("expunge-version") != -1) {
            issueDateInfo.value.expungeId = a.getValue("expunge-version");
        }
        try {
            // A non-numeric issue-version is logged and leaves the previous value in place.
            String issueVersion = a.getValue("issue-version");
            if(issueVersion != null)
                issueDateInfo.value.issueVersion = Integer.parseInt(issueVersion);
        } catch (NumberFormatException e) { Logger2.log(e); }
        if (a.getIndex("cid") != -1) {
            issueDateInfo.value.cid = a.getValue("cid");
        }
    }

    public static Single getPagesMetadata(Service service, String cid, int... pages) {
        StringBuilder xml = new StringBuilder();
        boolean first = true;

        // Joins page numbers with commas and no spaces, e.g. 1, 2, 5 becomes 1,2,5; no pages gives
        // an empty string.
        for (int page : pages) {
            if (first) {
                first = false;
            } else {
                xml.append(",");
            }
            xml.append(page);
        }

        ApiRequest request = new ApiRequest(service, "pagesmetadata");
        request.addQueryParameter("issue", cid);
        request.addQueryParameter("pagenumbers", xml.toString());
        return request.get();
    }
}
