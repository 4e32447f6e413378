package com.lorradex.gr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Metadata numbers attached to a class.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ClassMeta {
  /**
   * With CLASS retention the values are kept in class files but cannot be read by reflection at
   * run time.
   */
  int[] value();
}
