/*
 * Loads an article's comment thread from JSON. It reads the vote and post counts, turns each post
 * into a Comment indexed by post id and attaches replies to parents that were already seen. It
 * then flattens the tree depth first into topLevelComments. Fields set before load (articleId,
 * articleTitle, issueId, firstAuthor) are kept, and load fills them only when they are empty or
 * null.
 */
package app.activity;

import json.JsonHelper;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import logging.Logger2;

final public class CommentsThread {

    public Service service;
    public String articleId, articleTitle, issueId, firstAuthor;

    public int likeCount, hateCount, postsCount, currentVote;

    // -- after load
    public LinkedHashMap<String, Comment> commentsById;
    public ArrayList<app.activity.Comment> topLevelComments;

    /**
     * Appends the comment and then each of its replies recursively, so every reply follows its
     * parent. For example, A with replies B and C, where B has a reply D, gives A, B, D, C.
     */
    public final void collectReplies(Comment child) {
        topLevelComments.add(child);
        ArrayList<Comment> replies = child.getReplies();
        if (replies != null && replies.size() > 0) {
            for (app.activity.Comment i : child.getReplies()) {
                collectReplies(i);
            }
        }
    }

    /**
     * The data may be wrapped under "comments" or be the object itself. The vote, count and Posts
     * keys are read without fallbacks, so a missing one throws from this method.
     */
    public final void load(Service service, JsonObject json) {
        this.service = service;

        JsonObject comments = json.has("comments") ? json.get("comments").getAsJsonObject() : json;

        if (TextUtils.isEmpty(articleId)) articleId = comments.get("ArticleId")
                .getAsString();
        if (TextUtils.isEmpty(articleTitle)) articleTitle = comments.get("ArticleTitle")
                .getAsString();
        if (TextUtils.isEmpty(issueId)) {
            issueId = JsonHelper.getString(comments, "IssueId", (String) null);
        }

        likeCount = comments.get("LikeItVotes")
                .getAsInt();
        hateCount = comments.get("HateItVotes")
                .getAsInt();
        // An explicit JSON null for the current vote becomes 0.
        currentVote = comments.get("CurrentArticleVote")
                .isJsonNull()
                ? 0 : comments.get("CurrentArticleVote")
                .getAsInt();
        postsCount = comments.get("PostsCount")
                .getAsInt();

        JsonArray arr = comments.get("Posts")
                .getAsJsonArray();

        // A LinkedHashMap keeps the server's post order, which the flattening step below relies
        // on.
        this.commentsById = new LinkedHashMap<>(arr.size());
        for (int i = 0; i < arr.size(); i++) {
            JsonObject v = arr.get(i)
                    .getAsJsonObject();
            // A post that fails to parse is logged and skipped, and the rest of the thread still
            // loads.
            try {
                final app.activity.Comment c = new app.activity.Comment(v);
                // A repeated post id replaces the earlier entry in the map.
                this.commentsById.put(c.getPostId(), c);
                final String parent = c.getParentPostId();
                // A parent id that is empty or "0" marks a top-level post. A reply is attached
                // only when its parent appeared earlier in the array; otherwise it stays
                // unattached and is later flattened as its own root.
                if (!TextUtils.isEmpty(parent) && !"0".equals(parent) && this.commentsById.containsKey(
                        parent)) {
                    this.commentsById.get(parent)
                            .addReply(c);
                }
                // Takes the profile photo URL of the first post by the service's account, or ""
                // when that post has no profile, and once firstAuthor is set it is not changed.
                if (firstAuthor == null && service.accountNumber == c.getUserAccountNumber()) {
                    firstAuthor = c.getUserProfile() != null ? c.getUserProfile().photoUrl : "";
                }

            } catch (Throwable th) {
                Logger2.log(th);
            }
        }

        // Walks the posts in map order and flattens only those not already listed, so replies
        // added under a parent are not started again as roots.
        topLevelComments = new ArrayList<>(commentsById.size());
        for (app.activity.Comment i : this.commentsById.values()) {
            if (!topLevelComments.contains(i)) {
                collectReplies(i);
            }
        }
    }
}
