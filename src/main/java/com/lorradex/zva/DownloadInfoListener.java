/*
 * An IDownloadListener that also receives a DownloadInfo through onDownloadInfo.
 */
package com.lorradex.zva;

import com.lorradex.lzu.DownloadInfo;

public interface DownloadInfoListener extends IDownloadListener {
  void onDownloadInfo(DownloadInfo downloadInfo);
}
