/*
 * Contract to apply a JSONObject and to report a text label.
 */
package com.lorradex.zva;

import org.json.JSONObject;

public interface JsonHandler {
  void applyJson(JSONObject json);
  
  String getLabel();
}
