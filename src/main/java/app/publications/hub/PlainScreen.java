/*
 * Abstract OneShotFlag subtype with one empty concrete variant, DefaultScreen.
 */
package app.publications.hub;

import app.core.OneShotFlag;

public abstract class PlainScreen extends OneShotFlag {

  public static final class DefaultScreen extends PlainScreen {
  }
}
