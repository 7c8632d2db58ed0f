package app.theme;

import graphics.ColorFactory;

/**
 * Theme colour constants, each built once at class initialisation through ColorFactory. Several
 * roles share one value, such as primary and background, or onSurface, outline and scrim.
 */
public final class Colors {
    /**
     * background is set by its field initializer, which runs before the static block because it
     * appears first.
     */
    public static final long background = ColorFactory.fromLong(4281058444L);
    /**
     * Every final field below must be assigned exactly once in the static block, or the class does
     * not compile.
     */
    public static final long error;
    public static final long errorContainer;
    public static final long inverseOnSurface;
    public static final long inverseSurface;
    public static final long onBackground;
    public static final long onError;
    public static final long onPrimary;
    public static final long onSurface;
    public static final long onSurfaceVariant;
    public static final long outline;
    public static final long outlineVariant;
    public static final long primary;
    public static final long scrim;
    public static final long secondary;
    public static final long secondaryContainer;
    public static final long shadow;
    public static final long surface;
    public static final long surfaceContainer;
    public static final long surfaceTint;
    public static final long surfaceVariant;
    public static final long tertiary;
    public static final long tertiaryContainer;
    public static final long white;

    static {
        // Results of calls that are not assigned are dropped; only assigned fields keep a colour.
        ColorFactory.fromLong(4280169515L);
        white = ColorFactory.fromLong(4294967295L);
        surfaceTint = ColorFactory.fromLong(4294572537L);
        ColorFactory.fromLong(4294967295L);
        onSurface = ColorFactory.fromLong(4278190080L);
        onPrimary = ColorFactory.fromLong(4294967295L);
        outline = ColorFactory.fromLong(4278190080L);
        surfaceVariant = ColorFactory.fromLong(4294967295L);
        scrim = ColorFactory.fromLong(4278190080L);
        shadow = ColorFactory.fromLong(4292292920L);
        ColorFactory.fromLong(4294967295L);
        secondary = ColorFactory.fromLong(4283914071L);
        secondaryContainer = ColorFactory.fromLong(4293322470L);
        ColorFactory.fromLong(4286151033L);
        ColorFactory.fromLong(4291875024L);
        tertiary = ColorFactory.fromLong(4284374622L);
        ColorFactory.fromLong(4294572537L);
        ColorFactory.fromLong(4293783021L);
        primary = ColorFactory.fromLong(4281058444L);
        ColorFactory.fromLong(4280169515L);
        onBackground = ColorFactory.fromLong(4294967295L);
        surface = ColorFactory.fromLong(4280031770L);
        ColorFactory.fromLong(4279374355L);
        onSurfaceVariant = ColorFactory.fromLong(4294967295L);
        inverseSurface = ColorFactory.fromLong(4294967295L);
        inverseOnSurface = ColorFactory.fromLong(4294967295L);
        error = ColorFactory.fromLong(4280169515L);
        onError = ColorFactory.fromLong(4294967295L);
        outlineVariant = ColorFactory.fromLong(4292292920L);
        ColorFactory.fromLong(4294967295L);
        surfaceContainer = ColorFactory.fromLong(4294967295L);
        tertiaryContainer = ColorFactory.fromLong(4281150251L);
        ColorFactory.fromLong(4286940549L);
        ColorFactory.fromLong(4281676852L);
        errorContainer = ColorFactory.fromLong(4287269514L);
        ColorFactory.fromLong(4279374355L);
        // This last call goes through fromInt rather than fromLong, and its result is also
        // dropped.
        ColorFactory.fromInt(654311423);
    }
}
