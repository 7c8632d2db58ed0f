/*
 * Single-method test for whether some reader condition is enabled.
 */
package app.gallery;

public interface ReaderCondition {
	boolean isEnabled();
}
