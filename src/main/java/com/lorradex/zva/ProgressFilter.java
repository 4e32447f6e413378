/*
 * Contract that receives current and total amounts with a ProgressInfo and returns a boolean.
 */
package com.lorradex.zva;

public interface ProgressFilter {
  boolean onProgress(long current, long total, ProgressInfo progressInfo);
}
