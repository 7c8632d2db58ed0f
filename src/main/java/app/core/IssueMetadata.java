/*
 * Read-only view of an issue: its cid, title, date, and free or sponsored flags.
 */
package app.core;

import java.util.Date;

public interface IssueMetadata {

    String getCid();

    String getTitle();

    Date getIssueDate();

    boolean isFree();

    boolean isSponsored();

}
