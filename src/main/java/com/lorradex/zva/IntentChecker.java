/*
 * Contract that returns whether a given Intent is accepted.
 */
package com.lorradex.zva;

import android.content.Intent;

public interface IntentChecker {
  boolean acceptIntent(Intent intent);
}
