/*
 * Callback contract that gives a name, a boolean flag hook and status notices carrying a
 * DownloadInfo.
 */
package com.lorradex.zva;

import com.lorradex.lzu.DownloadInfo;

public interface DownloadCallback {
  boolean applyFlag(boolean flag);
  
  String getName();
  
  void notifyStatus(int status, DownloadInfo downloadInfo, String text, String extra);
}
