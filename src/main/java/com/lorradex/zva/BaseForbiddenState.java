/*
 * Holds a forbidden flag for ForbiddenState implementations, which setForbiddenList raises.
 */
package com.lorradex.zva;

import com.lorradex.gr.ClassMeta;
import java.util.List;

@ClassMeta(value = {0, 1, 121, 37})
public abstract class BaseForbiddenState implements ForbiddenState {
  public boolean forbidden = false;
  
  @Override
  public boolean isForbidden() {
    return this.forbidden;
  }
  
  @Override
  public void setForbiddenList(List<String> list) {
    // This only ever sets the flag to true, so a null or empty list leaves it unchanged.
    if (list != null && !list.isEmpty())
      this.forbidden = true; 
  }
}
