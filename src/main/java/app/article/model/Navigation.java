package app.article.model;

/**
 * What an issue's reading position is: the sections, pages and article of an open issue
 * (NavigationState), or nothing (EmptyNavigation). A marker: its implementations hold the members.
 */
public interface Navigation {
}
