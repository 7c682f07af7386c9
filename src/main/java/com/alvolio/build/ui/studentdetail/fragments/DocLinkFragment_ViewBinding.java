/*
 * Looks up the web view and title bar inside a given root view, stores them on a DocLinkFragment,
 * and clears both fields again on unbind.
 */
package com.alvolio.build.ui.studentdetail.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;

public class DocLinkFragment_ViewBinding implements Unbinder {
  private DocLinkFragment target;

  @UiThread
  public DocLinkFragment_ViewBinding(DocLinkFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from source or the view there has another type.
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.web_title_bar = Utils.findRequiredViewAsType(source, R.id.web_title_bar, "field 'web_title_bar'", BaseTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocLinkFragment target = this.target;
    // target is cleared before the fields, so a second unbind call finds it null and throws rather
    // than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
    target.web_title_bar = null;
  }
}
