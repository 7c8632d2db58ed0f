/*
 * Holds the list of pages that a parse produces.
 */
package app.pages;

import java.util.ArrayList;

public final class ParseResult {
    public ArrayList pages;
}
