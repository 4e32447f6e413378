package com.lorradex.zva;

/**
 * Download listener that DownloadInfoListener extends.
 */
public interface IDownloadListener {
}
