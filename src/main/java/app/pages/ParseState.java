/*
 * Mutable state shared during one parse: the page in progress, the collected events and the
 * finished pages.
 */
package app.pages;

import java.util.ArrayList;
import java.util.LinkedList;

import app.article2.IssuePage;

public final class ParseState {
    public IssuePage currentPage;
    public LinkedList allEvents;
    public ArrayList pages;
}
