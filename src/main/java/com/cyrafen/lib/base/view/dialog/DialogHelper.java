/*
 * Static helper with one method taking an upgrade listener and a state code.
 */
package com.cyrafen.lib.base.view.dialog;

public final class DialogHelper {

  public static void notifyListener(UpgradeDialog.UpgradeListener listener, int state) {

  }

}
