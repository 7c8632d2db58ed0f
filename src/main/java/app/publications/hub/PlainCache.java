/*
 * Abstract OneShotFlag subtype with one empty concrete variant, DefaultCache.
 */
package app.publications.hub;

import app.core.OneShotFlag;

public abstract class PlainCache extends OneShotFlag {

  public static final class DefaultCache extends PlainCache {
  }
}
