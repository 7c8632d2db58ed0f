/*
 * Contract for objects that report a single version description string.
 */
package app.libraryversion;

public interface VersionInfo {
    String getInfo();
}
