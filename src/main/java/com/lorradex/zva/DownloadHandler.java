/*
 * Contract that starts a DownloadInfo, possibly throwing BaseException, and verifies one.
 */
package com.lorradex.zva;

import com.lorradex.lzu.DownloadInfo;
import com.lorradex.tfg.BaseException;

public interface DownloadHandler {
  void start(DownloadInfo downloadInfo) throws BaseException;
  
  boolean verify(DownloadInfo downloadInfo);
}
