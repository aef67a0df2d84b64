/*
 * Exposes fixed integer identifiers as static constants, read-only after class loading.
 */
package com.skydoves.powerspinner;

public final class R$layout {
  private R$layout() { }

  public static final int powerspinner_item_default_power;

  public static final int powerspinner_layout_body;

  public static final int powerspinner_layout_preference;

  static {
    // Each blank final above must be assigned exactly once, here, during class initialization.
    powerspinner_item_default_power = 2131494681;
    powerspinner_layout_body = 2131494682;
    powerspinner_layout_preference = 2131494683;
  }
}
