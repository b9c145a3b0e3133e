/*
 * Callback that reports a permission request as granted, never and refused lists, or through
 * noPermission.
 */
package com.zenvivo.recorder.util.permission;

import java.util.List;

public interface OnPermission {

    void hasPermission(List<String> granted, List<String> never, List<String> refused);

    void noPermission();
}
