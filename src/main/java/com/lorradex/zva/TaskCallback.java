/*
 * Reports a task's outcome: onSuccess, or onError with a BaseException.
 */
package com.lorradex.zva;

import com.lorradex.tfg.BaseException;

public interface TaskCallback {
  void onError(BaseException exception);
  
  void onSuccess();
}
