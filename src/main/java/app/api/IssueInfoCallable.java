/*
 * Callable that asks for the latest issue info of several newspapers in one get-latest-issue-info
 * request and returns the parsed response node, which may be null.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import xml.XmlNode;

import java.util.List;
import java.util.concurrent.Callable;

public final class IssueInfoCallable implements Callable<XmlNode> {

    public final List<Newspaper> newspapers;
    public final Service service;

    public IssueInfoCallable(Service service, List<Newspaper> newspapers) {
        super();
        this.newspapers = newspapers;
        this.service = service;
    }

    @Override
    public final XmlNode call() {
        final HttpRequestHelper requestHelper = new HttpRequestHelper("get-latest-issue-info", true);
        StringBuilder cidList = new StringBuilder();
        // Each cid becomes one element; cids 1 and 2 give "<cid>1</cid><cid>2</cid>". An empty
        // list leaves extraParams as "".
        for (Newspaper newspaper : newspapers) {
            cidList.append("<cid>").append(newspaper.cid).append("</cid>");
        }
        requestHelper.extraParams = cidList.toString();
        // The request runs synchronously here, so responseNode is read only after it returns.
        requestHelper.request(service, null);
        return requestHelper.responseNode;
    }
}
