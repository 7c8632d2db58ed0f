/*
 * Subclass of AnalyticsEvent that adds no members; VideoLayer extends it.
 */
package app.article2;

public class ContentLayout extends AnalyticsEvent {
}
