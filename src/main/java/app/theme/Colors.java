/*
 * Exposes the theme palette as static long fields holding packed colours from ColorKt.Color. Only
 * background is set where it is declared. All the others are blank finals, each assigned once in
 * the static block in an order unrelated to their declarations.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Theme colour constants, each built once at class initialisation through Compose's Color. Several
 * roles share one value, such as primary and background, or onSurface, outline and scrim.
 */
public final class Colors {
    /**
     * Because it is initialised in its declaration, background is set before the static block
     * runs; Java runs static initialisers in textual order.
     */
    public static final long background = ColorKt.Color(4281058444L);
    /**
     * The compiler requires the static block to assign each of these blank finals exactly once.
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
        // Each Color call depends only on its argument, so these lines can be reordered without
        // changing any field's value.
        ColorKt.Color(4280169515L);
        // white, onPrimary, surfaceVariant, onBackground, onSurfaceVariant, inverseSurface,
        // inverseOnSurface, onError and surfaceContainer all get this same argument, so changing
        // one role means editing only its own line.
        white = ColorKt.Color(4294967295L);
        surfaceTint = ColorKt.Color(4294572537L);
        ColorKt.Color(4294967295L);
        onSurface = ColorKt.Color(4278190080L);
        onPrimary = ColorKt.Color(4294967295L);
        outline = ColorKt.Color(4278190080L);
        surfaceVariant = ColorKt.Color(4294967295L);
        scrim = ColorKt.Color(4278190080L);
        // shadow and outlineVariant get the same argument.
        shadow = ColorKt.Color(4292292920L);
        ColorKt.Color(4294967295L);
        secondary = ColorKt.Color(4283914071L);
        secondaryContainer = ColorKt.Color(4293322470L);
        ColorKt.Color(4286151033L);
        ColorKt.Color(4291875024L);
        tertiary = ColorKt.Color(4284374622L);
        ColorKt.Color(4294572537L);
        ColorKt.Color(4293783021L);
        primary = ColorKt.Color(4281058444L);
        ColorKt.Color(4280169515L);
        onBackground = ColorKt.Color(4294967295L);
        surface = ColorKt.Color(4280031770L);
        ColorKt.Color(4279374355L);
        onSurfaceVariant = ColorKt.Color(4294967295L);
        inverseSurface = ColorKt.Color(4294967295L);
        inverseOnSurface = ColorKt.Color(4294967295L);
        error = ColorKt.Color(4280169515L);
        onError = ColorKt.Color(4294967295L);
        outlineVariant = ColorKt.Color(4292292920L);
        ColorKt.Color(4294967295L);
        surfaceContainer = ColorKt.Color(4294967295L);
        tertiaryContainer = ColorKt.Color(4281150251L);
        ColorKt.Color(4286940549L);
        ColorKt.Color(4281676852L);
        errorContainer = ColorKt.Color(4287269514L);
        ColorKt.Color(4279374355L);
        // This last call takes an Int rather than a Long, and its result is also
        // dropped.
        ColorKt.Color(654311423);
    }
}
