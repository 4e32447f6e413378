package com.lorradex.zva;

/**
 * Progress details handed to a ProgressFilter.
 */
public class ProgressInfo {
}
