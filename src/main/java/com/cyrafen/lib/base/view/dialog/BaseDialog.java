/*
 * Base for full-screen, non-cancelable dialogs whose subclasses supply a layout and optional
 * hooks. The constructor runs a fixed sequence: drop the title, call onPreCreate, inflate and bind
 * the layout, call initViews, build the show animator, then stretch the window with a transparent
 * background. show starts that animator and dismiss cancels it, while closing by back key or by a
 * tap on the background is opt-in through overridable flags.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

import com.cyrafen.lib.base.R;

/**
 * 方法使用顺序 1.给需要设置的字段赋值 2.onPreCreate() 3.initViews(初始化ui)
 */
public abstract class BaseDialog extends AppCompatDialog {

  protected Context context;

  protected AnimatorSet showAnimator;

  public BaseDialog(Context context) {
    super(context);
    this.context = context;
    // Must come before setContentView, because window features cannot be requested once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // These hooks run inside the superclass constructor, so a subclass's own field initializers
    // have not run yet when they are called.
    onPreCreate();
    setupWindow(context);
  }

  private void setupWindow(Context context) {

    setContentView(View.inflate(context, getLayoutRes(), null));

    // ButterKnife finds the binding class for the runtime subclass and fills its fields from this
    // dialog's window.
    ButterKnife.bind(this);

    initViews();

    // Built after binding so an override can animate bound views; a null result means show plays
    // no animation.
    showAnimator = createShowAnimator();

    android.view.WindowManager.LayoutParams mParams = getWindow().getAttributes();

    mParams.height = WindowManager.LayoutParams.MATCH_PARENT;

    mParams.width = WindowManager.LayoutParams.MATCH_PARENT;

    getWindow().setAttributes(mParams);

    getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    // With framework cancelling off, back and outside-tap closing depend only on onKeyDown and the
    // background listener below.
    setCancelable(false);

    // 设置空白区域点击消失
    if (findViewById(R.id.layout_dialog_bg) != null) {
      findViewById(R.id.layout_dialog_bg).setOnClickListener(view -> {
        if (isOutsideTapDismissible()) {
          dismiss();
        }
      });
    }

  }

  protected AnimatorSet createShowAnimator() {
    return null;
  }

  abstract protected int getLayoutRes();

  protected void initViews() {

  }

  protected boolean isBackCancelable() {
    return false;
  }

  @Override
  public void dismiss() {
    super.dismiss();

    // Cancelling also leaves the animator unstarted, so a later show can start it again.
    if (showAnimator != null && showAnimator.isRunning()) {
      showAnimator.cancel();
    }

  }

  /**
   * 触摸空白区域是否可以dismiss
   */
  protected boolean isOutsideTapDismissible() {
    return false;
  }

  protected void onBackKeyPressed() {
    dismiss();
  }

  protected void onPreCreate() {

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The key is still passed to the superclass afterwards, whether or not it was handled here.
    if (isBackCancelable() && keyCode == KeyEvent.KEYCODE_BACK) {
      onBackKeyPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void show() {
    super.show();
    if (showAnimator != null && !showAnimator.isStarted()) {
      showAnimator.start();
    }
  }
}
