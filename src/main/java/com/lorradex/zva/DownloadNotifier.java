/*
 * Single-method hook that receives a DownloadInfo together with a text.
 */
package com.lorradex.zva;

import com.lorradex.lzu.DownloadInfo;

public interface DownloadNotifier {
  void onNotify(DownloadInfo downloadInfo, String text);
}
