package com.evsanor.pressreader.android.core.catalog;

import java.util.Date;

/**
 * One issue date of a title, as the issue lists and the calendar show it: the date, the title's
 * cid and the versions of the issue that the server names.
 */
public class IssueDateInfo {
    public Date date;
    public String cid;
    public String issueId;
    public String editionId;
    public int issueVersion;
    public String expungeId;

    public IssueDateInfo() {
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    /** The issue a title stands for: its own issue date, else its latest issue. */
    public IssueDateInfo(Newspaper newspaper) {
        this.date = newspaper.issueDate != null ? newspaper.issueDate : newspaper.latestIssueDate;
        this.cid = newspaper.cid;
        this.issueId = newspaper.issueId;
        this.issueVersion = newspaper.issueVersion;
        this.expungeId = newspaper.expungeVersion;
    }

    public Date getIssueDate() {
        return date;
    }

    public Date getDate() {
        return date;
    }

    /** Two entries are the same issue when they name the same date of the same title. */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IssueDateInfo)) return false;
        IssueDateInfo that = (IssueDateInfo) other;
        return (date == null ? that.date == null : date.equals(that.date))
                && (cid == null ? that.cid == null : cid.equals(that.cid));
    }

    @Override
    public int hashCode() {
        return 31 * (date != null ? date.hashCode() : 0) + (cid != null ? cid.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "IssueDateInfo(cid=" + cid + ", date=" + date + ")";
    }
}
