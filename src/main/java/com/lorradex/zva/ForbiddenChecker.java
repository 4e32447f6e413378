/*
 * Contract that returns a boolean verdict for a given ForbiddenState.
 */
package com.lorradex.zva;

public interface ForbiddenChecker {
  boolean checkForbidden(ForbiddenState forbiddenState);
}
