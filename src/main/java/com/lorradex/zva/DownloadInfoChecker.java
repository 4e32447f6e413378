/*
 * Answers three yes/no questions about a DownloadInfo: whether it may be downloaded, resumed or
 * retried.
 */
package com.lorradex.zva;

import com.lorradex.lzu.DownloadInfo;

public interface DownloadInfoChecker {
  boolean canDownload(DownloadInfo downloadInfo);
  
  boolean canResume(DownloadInfo downloadInfo);
  
  boolean canRetry(DownloadInfo downloadInfo);
}
