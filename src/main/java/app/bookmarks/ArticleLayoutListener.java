/*
 * Fills the copy-article text view with one styled block after its layout has run, because the
 * separator spans need contentView's measured width. The text is the headline, then the caption,
 * then a grey info line between two separator lines, then the body paragraphs. Each part has its
 * own size span.
 */
package app.bookmarks;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import app.logging.LineSpan;
import app.article2.Article;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;

import java.util.List;

public final class ArticleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CopyArticleView view;
    public final Article article;

    public ArticleLayoutListener(CopyArticleView view, Article article) {
        this.view = view;
        this.article = article;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the layout triggered by setting the text does not run this again.
        view.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        final SpannableStringBuilder sb = new SpannableStringBuilder();

        final Article article = this.article;
        if (article.getHeadline(true) != null && !article.getHeadline(true).isEmpty()) {
            sb.append(article.getHeadline(true).text).append("\n\n");
        }
        // The bold and 26sp spans run from 0 to the current length, so they cover only the
        // headline. With no headline they cover nothing.
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, view.getResources().getDisplayMetrics())), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = sb.length();
        if (article.getCaption() != null && !article.getCaption().isEmpty()) {
            sb.append(article.getCaption().text).append("\n\n");
            // The caption is 22sp, from its start through its trailing blank line.
            sb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, view.getResources().getDisplayMetrics())), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        final int infoStart = sb.length();
        // A single space carries the LineSpan, sized to the view's width, which draws the upper
        // separator.
        sb.append(" ");
        sb.setSpan(new LineSpan(view.contentView.getWidth()), sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The issue title and subhead are appended back to back, with nothing between them.
        if (article.issue != null)
            sb.append(article.issue.getTitle());
        if (article.getSubhead() != null && !article.getSubhead().isEmpty()) {
            sb.append(article.getSubhead().text);
        }
        sb.append("\n");
        // A second space carries the lower separator.
        sb.append(" ");
        sb.setSpan(new LineSpan(view.contentView.getWidth()), sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append("\n");
        // end closes the info block before the two blank lines, so the grey styling stops at the
        // lower separator.
        final int end = sb.length();
        sb.append("\n");
        sb.append("\n");
        start = sb.length();
        // If collecting the paragraphs fails, the text built so far is kept and the body stays
        // empty; each paragraph gets its own line, indented by two tabs.
        try {
            final List<String> paragraphs = article.collectText(true, true, false);
            for (String s : paragraphs) {
                sb.append("\t\t").append(s).append("\n");
            }
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
        sb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, view.getResources().getDisplayMetrics())), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Black covers the whole text; the grey span below is set later over the info block only.
        sb.setSpan(new ForegroundColorSpan(0xff000000), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The issue line between the two separators is smaller and grey.
        sb.setSpan(new ForegroundColorSpan(0xff888888), infoStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, view.getResources().getDisplayMetrics())), infoStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.contentView.setText(sb);
    }
}
