package com.lorradex.zva;

import java.util.List;

/**
 * A forbidden flag that a forbidden list sets.
 */
public interface ForbiddenState {
  boolean isForbidden();
  
  void setForbiddenList(List<String> list);
}
