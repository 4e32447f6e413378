/*
 * Gives JsonHandler implementations a getValues that always returns null.
 */
package com.lorradex.zva;

import com.lorradex.gr.ClassMeta;

@ClassMeta(value = {0, 1, 121, 40})
public abstract class BaseJsonHandler implements JsonHandler {
  public int[] getValues() {
    return null;
  }
}
