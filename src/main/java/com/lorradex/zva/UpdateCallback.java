/*
 * Contract that receives a pair of ints through onUpdate.
 */
package com.lorradex.zva;

public interface UpdateCallback {
  void onUpdate(int first, int second);
}
