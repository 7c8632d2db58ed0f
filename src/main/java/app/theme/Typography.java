/*
 * Builds one static TypeScale of fifteen text styles when the class is first loaded. All styles
 * share the default font family and the same final mask; title and label styles use medium weight
 * and the rest use normal. Labels are built before bodies, but bodies are passed to TypeScale
 * before labels.
 */
package app.theme;

import font.FontFamilies;
import font.FontFamily;
import font.FontWeight;

import material.TypeScale;

import text.TextStyle;

import unit.TextUnits;

public final class Typography {

    public static final TypeScale styles;

    static {

        FontFamily fontFamily = FontFamilies.DEFAULT;
        FontWeight normal = FontWeight.NORMAL;
        FontWeight medium = FontWeight.MEDIUM;

        // Arguments: font size, weight, family, letter spacing, line height, default-argument mask
        TextStyle displayLarge = new TextStyle(TextUnits.fromInt(57), normal, fontFamily, TextUnits.fromDouble(-0.25), TextUnits.fromInt(64), 16645977);
        // Whole-number letter spacing goes through fromInt and fractional spacing through
        // fromDouble; displayLarge is the only style with negative spacing.
        TextStyle displayMedium = new TextStyle(TextUnits.fromInt(45), normal, fontFamily, TextUnits.fromInt(0), TextUnits.fromInt(52), 16645977);
        TextStyle displaySmall = new TextStyle(TextUnits.fromInt(36), normal, fontFamily, TextUnits.fromInt(0), TextUnits.fromInt(44), 16645977);
        TextStyle headlineLarge = new TextStyle(TextUnits.fromInt(32), normal, fontFamily, TextUnits.fromInt(0), TextUnits.fromInt(40), 16645977);
        TextStyle headlineMedium = new TextStyle(TextUnits.fromInt(28), normal, fontFamily, TextUnits.fromInt(0), TextUnits.fromInt(36), 16645977);
        TextStyle headlineSmall = new TextStyle(TextUnits.fromInt(24), normal, fontFamily, TextUnits.fromInt(0), TextUnits.fromInt(32), 16645977);
        TextStyle titleLarge = new TextStyle(TextUnits.fromInt(22), normal, fontFamily, TextUnits.fromInt(0), TextUnits.fromInt(28), 16645977);
        TextStyle titleMedium = new TextStyle(TextUnits.fromInt(16), medium, fontFamily, TextUnits.fromDouble(0.15), TextUnits.fromInt(24), 16645977);
        TextStyle titleSmall = new TextStyle(TextUnits.fromInt(14), medium, fontFamily, TextUnits.fromDouble(0.1), TextUnits.fromInt(20), 16645977);
        // labelLarge takes exactly the same arguments as titleSmall but is a separate object, so
        // editing one line does not change the other.
        TextStyle labelLarge = new TextStyle(TextUnits.fromInt(14), medium, fontFamily, TextUnits.fromDouble(0.1), TextUnits.fromInt(20), 16645977);
        TextStyle labelMedium = new TextStyle(TextUnits.fromInt(12), medium, fontFamily, TextUnits.fromDouble(0.5), TextUnits.fromInt(16), 16645977);
        TextStyle labelSmall = new TextStyle(TextUnits.fromInt(11), medium, fontFamily, TextUnits.fromDouble(0.5), TextUnits.fromInt(16), 16645977);
        // Body styles use normal weight with non-zero letter spacing, whereas the other
        // normal-weight styles, apart from displayLarge, use 0.
        TextStyle bodyLarge = new TextStyle(TextUnits.fromInt(16), normal, fontFamily, TextUnits.fromDouble(0.5), TextUnits.fromInt(24), 16645977);
        TextStyle bodyMedium = new TextStyle(TextUnits.fromInt(14), normal, fontFamily, TextUnits.fromDouble(0.25), TextUnits.fromInt(20), 16645977);
        TextStyle bodySmall = new TextStyle(TextUnits.fromInt(12), normal, fontFamily, TextUnits.fromDouble(0.4), TextUnits.fromInt(16), 16645977);

        // TypeScale takes its styles by position, so this argument order, not the variable names,
        // decides which slot each style fills.
        styles = new TypeScale(
                displayLarge,
                displayMedium,
                displaySmall,
                headlineLarge,
                headlineMedium,
                headlineSmall,
                titleLarge,
                titleMedium,
                titleSmall,
                bodyLarge,
                bodyMedium,
                bodySmall,
                labelLarge,
                labelMedium,
                labelSmall
        );
    }
}
