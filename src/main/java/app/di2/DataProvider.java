/*
 * Exposes one shared instance; the class has no fields or methods.
 */
package app.di2;

public final class DataProvider {
    public static final DataProvider INSTANCE = new DataProvider();
}
