/*
 * Backs a RecyclerView that shows one article's comment thread: position 0 is a header with the
 * article title and thread-wide vote totals, and each later position shows one top-level comment
 * from the CommentsThread. onCreateViewHolder picks a holder by view type and onBindViewHolder
 * fills it, with CommentViewHolder.populate rendering a comment's byline, relative date,
 * HTML-escaped text (cut behind a show-more button past ten lines), tint, indent and attachments.
 * Taps on votes, reply, the menu, links and images go to listener objects that send Messages to
 * the shared handler or open dialogs; the adapter reads the thread but does not modify it.
 */
package app.comments2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.ArtifactInfo;
import app.activity.Comment;
import app.activity.CommentsThread;
import app.activity.PreviewImageRequest;
import app.article2.Article2;
import app.catalog.ExternalLinkHandler;
import app.core.ClickDispatcher;
import app.di.AppComponent3;
import app.image2.GlideConfig;
import app.library.DispatchClickListener;
import app.logging.BaseViewHolder;
import app.logging.RecyclableViewAdapter;
import app.media.VideoPreviewListener;
import app.pagepreview.TextScaleUtil;
import feedtheme.ClickableLinkMovementMethod;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.view.AvatarView;

import dimens.DeviceUtils;

import java.util.ArrayList;

public final class CommentThreadAdapter extends RecyclableViewAdapter {

    /**
     * Both formats are built once, when the class loads, from the application context, and serve
     * the absolute date that populate shows on posts a day old or older.
     */
    public static final java.text.DateFormat mediumDateFormat = DateFormat.getMediumDateFormat(AppComponent3.getInstance().appContext);
    public static final java.text.DateFormat timeFormat = DateFormat.getTimeFormat(AppComponent3.getInstance().appContext);

    /**
     * Supplies the top-level comments, title and vote totals; item count and position mapping read
     * its list on every call.
     */
    public final CommentsThread thread;

    /**
     * Given to each CommentViewHolder when it is created; when true, rows turn web URLs in the
     * comment text into links handled by ExternalLinkHandler.
     */
    public final boolean linkify;

    /**
     * Receives the vote, reply and menu Messages sent by the row listeners, which get it on every
     * bind.
     */
    public Handler handler;
    /**
     * Its accountNumber is compared with each comment's author to disable voting on, and to choose
     * the menu for, the user's own comments.
     */
    public Service service;

    public CommentThreadAdapter(final CommentsThread thread, BaseCommentsThreadView.CommentsHandler handler, Service service, boolean linkify) {
        super();
        this.thread = thread;
        this.handler = handler;
        this.service = service;
        this.linkify = linkify;
    }

    /**
     * Shared by the header and comment rows: writes both counters through format strings, then
     * tints the down icon red only when currentVote is -1 and the up icon green only when it is 1,
     * using color otherwise. mutate() comes first so the tint stays on this view's drawable
     * instead of landing on state shared with other views that use the same resource.
     */
    public static void bindVotes(int currentVote, int votesUp, int votesDown, ImageView up, ImageView down, TextView up2, TextView down2, int color) {
        Resources res = AppComponent3.getInstance().appContext.getResources();
        up2.setText(res.getString(R.string.bump_it_counter, votesUp));
        down2.setText(res.getString(R.string.dump_it_counter, votesDown));

        Drawable d = down.getDrawable().mutate();
        d.setColorFilter(currentVote == -1 ? res.getColor(R.color.red) : color, PorterDuff.Mode.SRC_IN);
        d = up.getDrawable().mutate();
        d.setColorFilter(currentVote == 1 ? res.getColor(R.color.green) : color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, so 4 top-level comments give 5 items and an empty thread
        // still shows the header.
        return thread.topLevelComments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the header at position 0; every other position uses type 0, the comment
        // row.
        return position == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        switch (vh.getItemViewType())  {
            case 1: {
                HeaderViewHolder hvh = (HeaderViewHolder)vh;
                hvh.title.setText(thread.articleTitle);

                int textColor = ContextCompat.getColor(hvh.itemView.getContext(), R.color.colorOnSecondary);
                // The vote bar is shown only when comment voting is enabled in the app
                // configuration.
                hvh.voteRootView.setVisibility(hvh.showVoteBar ? View.VISIBLE : View.GONE);

                CommentThreadAdapter.bindVotes(thread.currentVote, thread.likeCount, thread.hateCount, hvh.voteUpImage, hvh.voteDownImage,
                        hvh.voteUpCount, hvh.voteDownCount, textColor);

                // The two bar halves share the leftover space by weight, so 30 likes and 10
                // dislikes split it 3:1; setLayoutParams is called again so the changed weight
                // takes effect.
                LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams) hvh.voteBarUp.getLayoutParams();
                upParams.weight = thread.likeCount;
                hvh.voteBarUp.setLayoutParams(upParams);

                LinearLayout.LayoutParams downParams = (LinearLayout.LayoutParams) hvh.voteBarDown.getLayoutParams();
                downParams.weight = thread.hateCount;
                hvh.voteBarDown.setLayoutParams(downParams);

                ((ViewGroup)hvh.voteUpImage.getParent()).setOnClickListener(new ClickDispatcher(1, hvh));
                ((ViewGroup)hvh.voteDownImage.getParent()).setOnClickListener(new DispatchClickListener(1, hvh));
                break;
            }
            default: {
                CommentViewHolder cvh = (CommentViewHolder) vh;
                // Comment rows are shifted by one for the header, so position 3 binds
                // topLevelComments.get(2) with index 2.
                int i = position - 1;
                Comment comment = i < thread.topLevelComments.size() ? thread.topLevelComments.get(i) : null;
                cvh.bind(i, comment, handler, service);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;
        // Type 1 builds the header, type 2 a show-more row and type 3 a zero-height spacer, both
        // of these as SpacerViewHolder; any other type, including the 0 used for comments, builds
        // a CommentViewHolder that carries the adapter's linkify flag.
        switch (viewType) {
            case 1: {
                vh = new HeaderViewHolder(inflater.inflate(R.layout.article_comments_header, parent, false));
                break;
            }
            case 2: {
                vh = new SpacerViewHolder(inflater.inflate(R.layout.article_comment_show_more, parent, false));
                break;
            }
            case 3: {
                View spacer = new View(parent.getContext());
                spacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                vh = new SpacerViewHolder(spacer);
                break;
            }
            default: {
                View v = inflater.inflate(R.layout.article_comments_comment, parent, false);
                vh = new CommentViewHolder(v, linkify);
                break;
            }
        }
        return vh;
    }

    @Override
    public String toString() {
        // Debug text naming the adapter class and its current item count, header included.
        final StringBuilder sb = new StringBuilder();
        sb.append(" Adapter ").append(CommentThreadAdapter.class.getName()).append(" CommentThreadAdapter");
        sb.append(" Count ").append(getItemCount());
        return sb.toString();
    }

    /**
     * Holder for filler rows: both bind overloads are empty, so the row shows only the view it was
     * created with.
     */
    public static final class SpacerViewHolder extends CommentViewHolderBase {

        public SpacerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int index, Comment comment, Handler handler, Service service) {
        }

        @Override
        public void bind() {
        }
    }

    /**
     * Holder for one comment row: it finds the row's views once in the constructor and is refilled
     * by bind for each comment it is recycled onto.
     */
    public static final class CommentViewHolder extends CommentViewHolderBase {
        public static final int DEFAULT_POSITION = 0;

        public final TextView username, text, postDate, showMore;
        public final AvatarView avatar;
        public final ArticleImages images, videos;
        public final View contextMenu, headerLayout;
        public final View commentLayout, divider;

        public final View voteUpLayout, voteDownLayout;
        /**
         * Read from the app configuration when each holder is created; populate uses it to show or
         * hide the vote controls.
         */
        public final boolean votingEnabled = AppComponent3.getInstance().getAppConfiguration().getComments().getVotingEnabled();

        public final View actionFrame;
        public View replyLayout;
        public ImageView voteUpImage, voteDownImage;
        public TextView voteUpCount, voteDownCount;

        public final boolean linkifyText;

        public CommentViewHolder(View itemView, boolean linkify) {
            super(itemView);
            linkifyText = linkify;

            divider = itemView.findViewById(R.id.divider);
            headerLayout = itemView.findViewById(R.id.comment_layout_header);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            images = itemView.findViewById(R.id.comment_images);
            videos = itemView.findViewById(R.id.comment_videos);
            avatar = itemView.findViewById(R.id.avatar);
            username = itemView.findViewById(R.id.username);
            postDate = itemView.findViewById(R.id.post_date);
            contextMenu = itemView.findViewById(R.id.context_menu);
            text = itemView.findViewById(com.facebook.core.R.id.text);
            showMore = itemView.findViewById(R.id.text_more);
            voteDownLayout = itemView.findViewById(R.id.ll_vote_down);
            voteUpLayout = itemView.findViewById(R.id.ll_vote_up);

            actionFrame = itemView.findViewById(R.id.comment_action_frame);
            // The reply and vote views are looked up only when the layout has an action frame;
            // without one, replyLayout and the vote image and count fields stay null.
            if (actionFrame != null) {
                // The reply click target is the parent container of the reply view.
                replyLayout = (View) itemView.findViewById(R.id.reply).getParent();

                voteUpImage = itemView.findViewById(R.id.vote_up);
                voteDownImage = itemView.findViewById(R.id.vote_down);
                voteUpCount = itemView.findViewById(R.id.vote_up_count);
                voteDownCount = itemView.findViewById(R.id.vote_down_count);
            }
        }

        @Override
        public void bind() {
            // The no-argument bind touches only the avatar, passing it to GlideConfig.clearView;
            // the comment's content is set by the four-argument bind.
            GlideConfig.clearView(itemView.getContext(), avatar);
        }

        @Override
        public void bind(int index, Comment comment, Handler handler, Service service) {
            // With rebind false, populate also sets up link handling, the ten-line cut with its
            // show-more listener, and the attachment click listeners.
            populate(index, comment, false);

            ((View)voteUpImage.getParent()).setOnClickListener(new VoteUpClickListener(comment, handler, index));
            ((View) voteDownImage.getParent()).setOnClickListener(new VoteDownClickListener(comment, handler, index));

            replyLayout.setOnClickListener(new ReplyClickListener(handler, comment));

            contextMenu.setOnClickListener(new ContextMenuClickListener(this, handler, comment, service));

            final int defaultColor = ContextCompat.getColor(itemView.getContext(), R.color.colorOnSecondary);
            bindVotes(comment.currentVote, comment.getLikeItVotes(), comment.getHateItVotes(), voteUpImage, voteDownImage,
                    voteUpCount, voteDownCount, defaultColor);

            // The counter text uses the same colours as the icon tint: green for the user's up
            // vote, red for a down vote, colorOnSecondary otherwise.
            voteUpCount.setTextColor(comment.currentVote == 1 ? itemView.getResources().getColor(R.color.green) :
                    itemView.getResources().getColor(R.color.colorOnSecondary));

            voteDownCount.setTextColor(comment.currentVote == -1 ? itemView.getResources().getColor(R.color.red) :
                    itemView.getResources().getColor(R.color.colorOnSecondary));

            // A user cannot vote on their own comment, matched by account number; the vote
            // containers are disabled, not hidden.
            boolean currentUserComment = (service.accountNumber == comment.getUserAccountNumber());

            ((View) voteUpImage.getParent()).setEnabled(!currentUserComment);
            ((View) voteDownImage.getParent()).setEnabled(!currentUserComment);
        }

        /**
         * Fills every view from one comment; rebind true skips the one-time work (link setup, line
         * measuring and cutting, attachment click listeners) and sets the full text instead.
         */
        public void populate(int index, Comment comment, boolean rebind) {
            if (divider != null) {
                // Only the first comment shows the divider; INVISIBLE on the others keeps the
                // space it takes.
                divider.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            TextScaleUtil.applyByline(username);
            TextScaleUtil.applyByline(postDate);
            if (text != null) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        TextScaleUtil.getScaledBase() + TextScaleUtil.bodyOffset);
            }
            if (showMore != null) {
                showMore.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        TextScaleUtil.getScaledBase() + TextScaleUtil.bodyOffset);
            }
            if (voteUpLayout != null) {
                // Vote controls take no space when voting is switched off in the configuration.
                voteUpLayout.setVisibility(votingEnabled ? View.VISIBLE : View.GONE);
            }
            if (voteDownLayout != null) {
                voteDownLayout.setVisibility(votingEnabled ? View.VISIBLE : View.GONE);
            }

            // A comment without a profile shows an empty name and passes an empty photo URL to the
            // avatar.
            String userName = comment.getUserProfile() != null ? comment.getUserProfile().nickname : "";
            long postTimestamp = comment.getPostTimeStamp();
            String parentUserName = "";

            username.setText(userName);
            String updatedDate = "";
            // A timestamp of -1 is shown as not posted yet.
            if (postTimestamp != -1) {
                // Whole hours since posting, rounded down. Posted 25 hours ago takes the first
                // branch (bullet, medium date, a no-break space, then the time); 5 hours gives the
                // hours string with 5; 40 minutes gives 0 hours and falls through to the minutes
                // string with 40.
                int hoursAgo = (int) ((System.currentTimeMillis() - postTimestamp) / (1000 * 60 * 60));
                if (hoursAgo > 23) {
                    updatedDate = "\u2022 " + mediumDateFormat.format(postTimestamp) + "\u00A0"
                            + timeFormat.format(postTimestamp);
                } else if (hoursAgo > 0) {
                    updatedDate = AppComponent3.getInstance().appContext.getResources().getString(R.string.hours_ago, hoursAgo);
                } else {
                    final int minutes = (int) ((System.currentTimeMillis() - postTimestamp) / (1000 * 60));
                    updatedDate = AppComponent3.getInstance().appContext.getResources().getString(R.string.minutes_ago, minutes);
                }
            } else {
                updatedDate = postDate.getResources().getString(R.string.not_posted_yet);
            }
            postDate.setText(updatedDate);
            // Deleted comments hide the avatar, the name and date header and the action row,
            // leaving only the placeholder text.
            avatar.setVisibility(comment.isDeleted ? View.GONE : View.VISIBLE);
            avatar.setAvatar(userName, comment.getUserProfile() != null ? comment.getUserProfile().photoUrl : "");
            headerLayout.setVisibility(comment.isDeleted ? View.GONE : View.VISIBLE);
            if (actionFrame != null) {
                actionFrame.setVisibility(comment.isDeleted ? View.GONE : View.VISIBLE);
            }
            showMore.setVisibility(View.GONE);
            text.setEllipsize(TextUtils.TruncateAt.END);
            // Link setup runs only on a full bind; auto-linked web URLs are not made clickable by
            // default, and taps on them go through the custom movement method to this row's
            // ExternalLinkHandler.
            if (!rebind && this.linkifyText) {
                text.setAutoLinkMask(Linkify.WEB_URLS);
                text.setLinksClickable(false);
                ExternalLinkHandler linkHandler = new ExternalLinkHandler(this);
                ClickableLinkMovementMethod movementMethod = new ClickableLinkMovementMethod();
                movementMethod.linkListener = linkHandler;
                text.setMovementMethod(movementMethod);
            }
            // User text is HTML-escaped before markup is added, so tags typed into a comment show
            // as plain text while the added italic, bold and line-break tags are parsed. A reply
            // to a parent that is not deleted starts with @ and the parent author's escaped
            // nickname in bold.
            String commentText = comment.isDeleted ? ("<i>" + itemView.getResources().getString(R.string.deleted_comment) + "</i>" )
                    : (comment.parent != null && !comment.parent.isDeleted ? ("<b>@"
                    + TextUtils.htmlEncode(comment.parent.getUserProfile() != null ? comment.parent.getUserProfile().nickname : parentUserName)
                    + "</b> " + htmlEncodeText(comment.getText())) : htmlEncodeText(comment.getText()));
            // Newlines become line-break tags because Html.fromHtml treats a bare newline as
            // ordinary whitespace.
            String htmlText = commentText.replace("\n", "<br />");
            if (!rebind) {
                int availableWidth = text.getWidth();
                View parent = (View) text.getParent();
                // Walks up the parents while no positive width is known; the loop stops at the
                // first laid-out parent or at the top of the view hierarchy.
                while (availableWidth <= 0 && parent != null) {
                    availableWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                    parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
                }
                // Without a laid-out width, fall back to the screen width minus the comment padding.
                if (availableWidth <= 0) {
                    availableWidth = DeviceUtils.getDisplaySize(AppComponent3.getInstance().appContext).x - commentLayout.getPaddingLeft()
                            - commentLayout.getPaddingRight() + availableWidth;
                }

                // Lays out htmlText, tags included, with the text view's paint at the width found
                // above, to count lines before choosing whether to cut.
                StaticLayout staticLayout = new StaticLayout(htmlText, text.getPaint(), availableWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
                if (staticLayout.getLineCount() > 10) {
                    showMore.setVisibility(View.VISIBLE);
                    int visiblePartEnd = staticLayout.getLineEnd(7);
                    int lastSpace = htmlText.lastIndexOf(" ", visiblePartEnd - 1);
                    if (lastSpace < 0) {
                        lastSpace = visiblePartEnd;
                    }

                    String shortHtml = htmlText.substring(0, lastSpace) + "\u2026";
                    text.setText(Html.fromHtml(shortHtml, 0));
                } else {
                    text.setText(Html.fromHtml(htmlText, 0));
                }
                // The show-more listener keeps the uncut HTML so a tap shows the whole comment; it
                // is attached even when nothing was cut, but the button then stays hidden.
                showMore.setOnClickListener(new ShowMoreClickListener(this, htmlText));
            } else {
                text.setText(Html.fromHtml(htmlText, 0));
            }

            int colorId;
            // The background follows net votes: neutral for deleted or tied comments, positive
            // when likes lead, negative when dislikes lead.
            if (comment.isDeleted || comment.getLikeItVotes() == comment.getHateItVotes()) {
                colorId = R.color.colorSecondary;
            } else if (comment.getLikeItVotes() > comment.getHateItVotes()) {
                colorId = R.color.colorCommentsPositive;
            } else {
                colorId = R.color.colorCommentsNegative;
            }
            commentLayout.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), colorId));

            // Replies get twice the left indent of top-level comments: with a density of 2, 40 px
            // versus 80 px.
            commentLayout.setPadding((int) DeviceUtils.density * 20 * (comment.parent == null ? 1 : 2), commentLayout.getPaddingTop(),
                    commentLayout.getPaddingRight(), commentLayout.getPaddingBottom());

            // Computed after the new padding is set, so attachments in replies get less width than
            // those in top-level comments.
            int maxWidth = DeviceUtils.getDisplaySize(AppComponent3.getInstance().appContext).x - commentLayout.getPaddingLeft()
                    - commentLayout.getPaddingRight();

            // Clears attachments left from the comment this recycled row showed before.
            images.removeAllViews();
            videos.removeAllViews();

            // Image and video lists are read only when the general attachments list is non-empty;
            // each attachment is wrapped in a PreviewImageRequest before the strip binds it.
            if (comment.attachments != null && comment.attachments.size() > 0) {
                if (comment.imageAttachments != null && comment.imageAttachments.size() > 0) {
                    ArrayList<Article2> items = new ArrayList<>(comment.imageAttachments.size());
                    for (ArtifactInfo ai : comment.imageAttachments) {
                        items.add(new PreviewImageRequest(ai));
                    }

                    if (!rebind) {
                        // Click listeners are attached only on a full bind; a rebind keeps the
                        // ones already set.
                        images.clickListener = new GalleryImageClickListener(this, items);
                    }

                    images.bind(items, null, null, maxWidth);
                }

                if (comment.videoAttachments != null && comment.videoAttachments.size() > 0) {
                    ArrayList<Article2> items = new ArrayList<>();
                    for (ArtifactInfo ai : comment.videoAttachments) {
                        items.add(new PreviewImageRequest(ai));
                    }

                    if (!rebind) {
                        videos.clickListener = new VideoPreviewListener();
                    }

                    videos.bind(items, null, null, maxWidth);
                }
            }
        }

        /**
         * Escapes HTML special characters and returns null unchanged.
         */
        private static String htmlEncodeText(String value) {
            return value == null ? null : TextUtils.htmlEncode(value);
        }
    }

    /**
     * Base for comment-list holders, adding the bind overload that takes a comment, its list
     * index, the message handler and the service.
     */
    public abstract static class CommentViewHolderBase extends BaseViewHolder {
        public abstract void bind(int index, Comment comment, Handler handler, Service service);

        public CommentViewHolderBase(View itemView) {
            super(itemView);
        }
    }

    /**
     * Payload of vote Messages: the comment, the requested vote (1 or -1 from the vote buttons, 0
     * from the popup menu) and a position, which the vote buttons set to the row's adapter
     * position.
     */
    public static final class VoteRequest {
        public final Comment comment;
        public final int vote;
        public final int position;

        public VoteRequest(Comment comment, int vote, int position) {
            this.comment = comment;
            this.vote = vote;
            this.position = position;
        }
    }

    /**
     * Holder for the header row; as an inner class, each header is tied to the adapter that
     * created it.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        /** The adapter the header belongs to (its thread and handler load the next page). */
        public final CommentThreadAdapter adapter = CommentThreadAdapter.this;
        public final TextView voteUpCount, voteDownCount;
        public final ImageView voteBarUp, voteBarDown, voteUpImage, voteDownImage;
        public final TextView title;
        public final View voteRootView;
        /**
         * Read once per holder from the app configuration; onBindViewHolder uses it to show or
         * hide the vote bar.
         */
        public final boolean showVoteBar = AppComponent3.getInstance().getAppConfiguration().getComments().getVotingEnabled();

        public HeaderViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.article_title);
            voteUpCount = v.findViewById(R.id.vote_up_count);
            voteDownCount = v.findViewById(R.id.vote_down_count);
            voteUpImage = v.findViewById(R.id.vote_up_image);
            voteDownImage = v.findViewById(R.id.vote_down_image);
            voteBarUp = v.findViewById(R.id.vote_bar_up);
            voteBarDown = v.findViewById(R.id.vote_bar_down);
            voteRootView = v.findViewById(R.id.vote_root_view);
        }
    }
}
