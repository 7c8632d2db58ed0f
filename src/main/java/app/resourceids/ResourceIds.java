/*
 * Groups int resource identifiers into static arrays by kind of attribute, from one to four values
 * each; the arrays are shared and mutable, so elements should not be changed.
 */
package app.resourceids;

public final class ResourceIds {
  public static final int[] themeAttrs = {
      2130969100,
      2130969673
  };

  public static final int[] dimenAttrs = {
      2130969791
  };

  public static final int[] colorAttrs = {
      2130969105,
      2130969151,
      2130969185,
      2130969420
  };

  public static final int[] pageAttrs = {
      2130968714,
      2130968715,
      2130968716
  };

  public static final int[] menuAttrs = {
      2130968760
  };

  public static final int[] iconAttrs = {
      2130969798
  };
}
