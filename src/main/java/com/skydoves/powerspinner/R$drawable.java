/*
 * Exposes fixed integer identifiers as static constants; nothing here is computed or changed at
 * runtime.
 */
package com.skydoves.powerspinner;

public final class R$drawable {
  private R$drawable() { }

  public static final int powerspinner_arrow;

  public static final int powerspinner_arrow_vector = 2131231672;

  public static final int powerspinner_scrollbar = 2131231673;

  static {
    powerspinner_arrow = 2131231671;
  }
}
