/*
 * Parses a catalog response's cids node into Newspaper objects, one per child, reading the issue
 * date, the activation time and optional version, flag and size attributes. A child is dropped
 * when its date is missing or cannot be parsed. It is kept only when some field differs from the
 * value the new Newspaper held. Dates use US-locale patterns with day and second precision. The
 * root node is released after the loop, and a null root gives an empty list.
 */
package app.catalog;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import xml.XmlNode;
import timber.log.Timber;

public final class IssueListParser implements Callable {

	public final XmlNode json;

	public IssueListParser(XmlNode json) {
		this.json = json;
	}

	// Returns only the newspapers whose catalog fields were set from the response.
	@Override
	public final Object call() {
		ArrayList<Newspaper> result = new ArrayList<>();

		Locale locale = Locale.US;
		// SimpleDateFormat is not thread-safe, so both formats are created anew inside each call.
		final DateFormat dateFormatDay = new SimpleDateFormat("yyyy-MM-dd", locale);
		final DateFormat dateFormatSeconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);

		XmlNode root = json;
		if (root != null) {
			for (XmlNode node : root.getChild("cids").children) {
				Newspaper newspaper = new Newspaper();
				// Cids are lowercased with the US locale so the result does not depend on the
				// device locale.
				newspaper.cid = node.getAttribute("cid").toLowerCase(Locale.US);

				boolean changed;
				// The issue date decides whether the child is used at all. An empty or unparsable
				// value skips it, and the comparison sets the starting value of changed.
				try {
					String dateValue = node.getAttribute("date");
					if (TextUtils.isEmpty(dateValue)) {
						continue;
					}

					Date latestDate = dateFormatDay.parse(dateValue);
					if (!latestDate.equals(newspaper.latestIssueDate)) {
						newspaper.latestIssueDate = latestDate;
						changed = true;
					} else {
						changed = false;
					}
				} catch (ParseException e) {
					Timber.e(e);
					continue;
				}

				// Activation falls back to the current time when missing or unparsable. For
				// example, a value holding only a day fails the seconds pattern and becomes now.
				Date activated;
				try {
					String activatedValue = node.getAttribute("activated");
					if (TextUtils.isEmpty(activatedValue)) {
						activated = new Date();
					} else {
						activated = dateFormatSeconds.parse(activatedValue);
					}
				} catch (ParseException e) {
					activated = new Date();
					Timber.e(e);
				}

				if (!activated.equals(newspaper.activationDate)) {
					newspaper.activationDate = activated;
					changed = true;
				}

				// Each optional attribute is applied only when present. Integer.parseInt throws
				// NumberFormatException on non-numeric text, which is not caught here and ends the
				// call.
				if (node.getAttribute("layout-version") != null) {
					int layoutVersion = Integer.parseInt(node.getAttribute("layout-version"));
					changed |= newspaper.layoutVersion != layoutVersion;
					newspaper.layoutVersion = layoutVersion;
				}

				if (node.getAttribute("sound-disabled") != null) {
					int soundDisabled = Integer.parseInt(node.getAttribute("sound-disabled"));
					changed |= newspaper.radioDisabled != soundDisabled;
					newspaper.radioDisabled = soundDisabled;
				}

				// expunge-id takes precedence, and expunge-version is read only when expunge-id is
				// absent.
				if (node.getAttribute("expunge-id") != null) {
					String expungeId = node.getAttribute("expunge-id");
					changed |= !expungeId.equals(newspaper.expungeVersion);
					newspaper.expungeVersion = expungeId;
				} else if (node.getAttribute("expunge-version") != null) {
					String expungeVersion = node.getAttribute("expunge-version");
					changed |= !expungeVersion.equals(newspaper.expungeVersion);
					newspaper.expungeVersion = expungeVersion;
				}

				if (node.getAttribute("issue-version") != null) {
					int issueVersion = Integer.parseInt(node.getAttribute("issue-version"));
					changed |= newspaper.issueVersion != issueVersion;
					newspaper.issueVersion = issueVersion;
				}

				if (node.getAttribute("width") != null) {
					int width = Integer.parseInt(node.getAttribute("width"));
					changed |= newspaper.pageWidth != width;
					newspaper.pageWidth = width;
				}

				if (node.getAttribute("height") != null) {
					int height = Integer.parseInt(node.getAttribute("height"));
					changed |= newspaper.pageHeight != height;
					newspaper.pageHeight = height;
				}

				// changed is OR-ed across all the fields, so one differing field is enough to keep
				// the paper.
				if (changed) {
					result.add(newspaper);
				}
			}

			root.release();
		}

		return result;

	}

}
