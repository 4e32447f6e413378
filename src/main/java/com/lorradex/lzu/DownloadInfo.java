package com.lorradex.lzu;

/**
 * A download the callbacks are about.
 */
public class DownloadInfo {
}
