/*
 * Declares an empty final class with no members.
 */
package app.api;

public final class Placeholder {}
