/*
 * Queues a report about an article post as an offline action. Each call builds an ArchiveRequest
 * whose JSON body holds the article id, post id and reason code. If a matching request is already
 * queued, it is updated rather than added again.
 */
package social;

import app.api.request.ApiRequest;
import app.api.request.ArchiveRequest;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.offline.OfflineActionManager;

import java.util.concurrent.Callable;

public final class ArticleReportTask implements Callable {
    public final String articleId;
    public final String postId;
    public final int reportReason;
    public final Service service;

    public ArticleReportTask(int reportReason, Service service, String articleId,
                      String postId) {
        this.articleId = articleId;
        this.postId = postId;
        this.reportReason = reportReason;
        this.service = service;
    }

    @Override
    public final Object call() {
        ArchiveRequest archiveRequest = new ArchiveRequest();
        // The post id is stored both as the request's value and inside the body, and the same
        // string is used for both.
        String postId = archiveRequest.value = this.postId;
        JsonObject body = new JsonObject();
        body.addProperty("article_id", this.articleId);
        body.addProperty("post_id", postId);
        // The integer reason is boxed, so the body serialises it as a JSON number, for example
        // "report": 3.
        body.addProperty("report", Integer.valueOf(this.reportReason));
        archiveRequest.body = body;

        Service tempService = this.service;
        // If a matching request is found, the update reuses that request's timestamp. A repeated
        // report therefore replaces the queued entry while keeping its original queue time.
        ApiRequest queued = (ArchiveRequest) OfflineActionManager.find(tempService, archiveRequest);
        if (queued == null) {
            return OfflineActionManager.add(tempService, archiveRequest);
        }
        return OfflineActionManager.update(tempService, archiveRequest, queued.timestamp);
    }
}
