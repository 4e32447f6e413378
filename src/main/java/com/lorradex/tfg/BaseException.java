package com.lorradex.tfg;

/**
 * Error raised by a download.
 */
public class BaseException extends Exception {
}
