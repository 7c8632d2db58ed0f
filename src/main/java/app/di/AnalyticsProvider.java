/*
 * Declares the two analytics providers and keeps a Kotlin EnumEntries view of them, built once
 * from values() when the class loads.
 */
package app.di;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AnalyticsProvider {

    PressReader,
    Appsflyer;

    @NotNull
    private static final EnumEntries<AnalyticsProvider> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AnalyticsProvider> getEntries() {
        return entries;
    }
}
