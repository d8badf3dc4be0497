/*
 * A ButterKnife binding for ProtocolActivity. It assigns mWebView from the source view, and unbind
 * clears it. A second unbind throws IllegalStateException.
 */
package com.cyrafen.module.flash.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.flash.R;

public class ProtocolActivity_ViewBinding implements Unbinder {

  private ProtocolActivity target;

  public ProtocolActivity_ViewBinding( ProtocolActivity target,  View source) {
    this.target = target;

    // This throws if the webView id is missing or is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.mWebView = null;
  }
}
