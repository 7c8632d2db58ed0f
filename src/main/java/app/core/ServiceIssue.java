/*
 * Extends the issue metadata with service name, schedule, preview URL, versions and feature flags.
 */
package app.core;

public interface ServiceIssue extends IssueMetadata {

    String getServiceName();

    String getSchedule();

    String getPreviewUrl();

    boolean getEnableSmart();

    String getExpungeVersion();

    int getIssueVersion();

    boolean hasSupplements();

    boolean isRadioSupported();

}
