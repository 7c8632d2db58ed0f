/*
 * Turns a Gson object describing a user's activity into public fields, keeping at most one main
 * kind of activity. A non-empty UserPosts array wins and only its first entry is kept. Otherwise a
 * non-empty Bookmarks array is gathered into a Bookmarks holder, or failing that a non-empty Votes
 * array just sets hasVotes. OtherUserPosts is read only when UserPosts is missing or empty.
 * UserComment is an inner class of Bookmarks, so each one is created through a Bookmarks instance.
 */
package app.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;

public final class UserActivity {

    public Comment userPosts;
    public Bookmarks bookmarks;
    public boolean hasVotes;
    public Comment otherUserPosts;

    public UserActivity(JsonElement jsonElement) {
        JsonObject result = jsonElement.getAsJsonObject();
        JsonElement userPosts1 = result.get("UserPosts");
        JsonElement bookmarks1 = result.get("Bookmarks");
        JsonElement votes = result.get("Votes");
        JsonElement otherUserPosts1 = result.get("OtherUserPosts");
        // A missing key gives Java null and an explicit JSON null gives JsonNull, so both are
        // checked before getAsJsonArray, which throws on anything that is not an array.
        if (userPosts1 != null && !userPosts1.isJsonNull() && userPosts1.getAsJsonArray().size() > 0) {
            this.userPosts = new Comment(userPosts1.getAsJsonArray().get(0).getAsJsonObject());
        } else {
            if (bookmarks1 != null && !bookmarks1.isJsonNull() && bookmarks1.getAsJsonArray().size() > 0) {
                final Bookmarks bookmarks = new Bookmarks();
                if (bookmarks1.isJsonArray()) {
                    bookmarks.comments = new ArrayList<>();
                    bookmarks.labels = new HashSet<>();
                }

                for (JsonElement jsonElement1 : bookmarks1.getAsJsonArray()) {
                    JsonObject jsonObject = jsonElement1.getAsJsonObject();
                    JsonElement labels = jsonObject.get("Labels");
                    if (labels != null && labels.isJsonArray()) {
                        for (JsonElement labelElement : labels.getAsJsonArray()) {
                            JsonObject labelObject = labelElement.getAsJsonObject();
                            // labels is a set, so a name shared by several bookmarks is stored
                            // once; two bookmarks both labelled News give one entry.
                            bookmarks.labels.add(labelObject.get("Name").getAsString());
                        }
                    }
                    JsonElement comment = jsonObject.get("Comment");
                    // Bookmarks whose Comment is JSON null add no UserComment, so comments can be
                    // shorter than the bookmark array.
                    if (!comment.isJsonNull()) {
                        ArrayList comments = bookmarks.comments;
                        // Inner-class creation ties each UserComment to this Bookmarks instance.
                        final Bookmarks.UserComment obj = bookmarks.new UserComment();

                        JsonObject jsonObject1 = jsonObject.get("UserProfile").getAsJsonObject();
                        obj.nickname = jsonObject1.get("Nickname").getAsString();
                        obj.photoUrl = jsonObject1.get("PhotoUrl").getAsString();
                        // The text is read from the bookmark's Comment element checked above.
                        obj.text = comment.getAsString();
                        comments.add(obj);
                    }
                }
                this.bookmarks = bookmarks;
            } else if (votes != null && !votes.isJsonNull() && votes.getAsJsonArray().size() > 0) {
                this.hasVotes = true;
            }

            // Read in the same else branch, so otherUserPosts stays null whenever userPosts is
            // set.
            if (otherUserPosts1 != null && !otherUserPosts1.isJsonNull() && otherUserPosts1.getAsJsonArray().size() > 0) {
                this.otherUserPosts = new Comment(otherUserPosts1.getAsJsonArray().get(0).getAsJsonObject());
            }
        }
    }

    /**
     * Leaves the object references null and hasVotes false.
     */
    public UserActivity() {}

    public final class Bookmarks {

        /**
         * Holds label names as Strings; comments holds UserComment objects.
         */
        public HashSet labels;
        public ArrayList comments;

        public final class UserComment {

            public String nickname;
            public String photoUrl;
            public String text;
        }
    }
}
