/*
 * Shows a themed yes/no alert before an external link is opened, taking the context, theme and
 * strings from the holder's item view. Yes hands the holder and the link to OpenLinkClickListener,
 * and no only dismisses the dialog.
 */
package app.catalog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.nationalpost.android.R;

import app.comments2.CommentThreadAdapter;
import app.comments2.DialogDismissClickListener;
import app.comments2.OpenLinkClickListener;
import feedtheme.LinkClickSupport;


/**
 * Asks before a comment's external link is opened; target is the comment view holder.
 */
public final class ExternalLinkHandler implements LinkClickSupport.ExternalLinkListener {

	public final Object target;

	public ExternalLinkHandler(Object target) {
		this.target = target;
	}

	@Override
	public final void showExternalLinkDialog(String link) {
		// The cast throws ClassCastException if the target is not a comment view holder.
		CommentThreadAdapter.CommentViewHolder holder = (CommentThreadAdapter.CommentViewHolder) target;

		int theme = R.style.Theme_Pressreader_Info_Dialog_Alert;
		AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext(), theme);
		builder.setTitle(R.string.app_name);

		int messageRes = R.string.navigate_external_link;
		Context ctx = holder.itemView.getContext();
		// getString formats the link into the navigate_external_link text as its only argument.
		String message = ctx.getString(messageRes, link);
		builder.setMessage(message);

		builder.setNegativeButton(R.string.btn_no, new DialogDismissClickListener());
		builder.setPositiveButton(R.string.btn_yes, new OpenLinkClickListener(holder, link));

		builder.show();
	}
}
