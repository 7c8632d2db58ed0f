package app.di;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntries;
import enumsupport.EnumEntriesFactory;

public enum AnalyticsProvider {

    PressReader,
    Appsflyer;

    /**
     * Built once from values(), in declaration order.
     */
    @NotNull
    private static final EnumEntries<AnalyticsProvider> entries = EnumEntriesFactory.create(values());

    @NotNull
    public static EnumEntries<AnalyticsProvider> getEntries() {
        return entries;
    }
}
