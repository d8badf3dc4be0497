/*
 * View helpers for layout height, the soft keyboard, password fields, bold text and tap feedback.
 * inflateFullHeight inflates a layout without attaching it and sets its height to the screen
 * height minus a dp offset converted by DensityUtils. togglePasswordVisible swaps both the eye
 * icon and the EditText's transformation, then puts the cursor at the end.
 */
package com.cyrafen.commonsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrafen.commonsdk.R;

public class ViewUtils {
      /**
       * @param toHeightDiff 高度差
       */
      public static View inflateFullHeight(Context context, int id, ViewGroup root, int toHeightDiff) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // With attachToRoot false, the child gets LayoutParams generated by root, which the
            // height change below needs; a null root leaves the child with no layout params.
            View child = layoutInflater.inflate(id, root, false);

            WindowManager systemService = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (systemService != null) {
                  systemService.getDefaultDisplay().getMetrics(displayMetrics);

                  // 屏幕高度减去换算后的高度差
                  ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                  // Example: a heightPixels of 1920 and a difference converted to 168 px give a
                  // height of 1752.
                  layoutParams.height = displayMetrics.heightPixels - DensityUtils.dp2px(context, toHeightDiff);
            }
            return child;
      }

      /**
       * 隐藏键盘
       */
      public static void hideKeyboard(Activity activity, View view) {
            if (activity != null) {
                  InputMethodManager inputMan = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                  if (inputMan != null) {
                        // The view must be non-null, because its window token identifies the
                        // window whose keyboard is hidden.
                        inputMan.hideSoftInputFromWindow(view.getWindowToken(), 0);
                  }
            }
      }

      /**
       * 眼睛图标的显示切换
       * 明文密文切换
       */
      public static void togglePasswordVisible(ImageView imageView, EditText editText, boolean showUp) {
            TransformationMethod transformationMethod;
            // showUp false reveals the text and shows the open-eye icon; true masks the text with
            // password dots and shows the closed-eye icon.
            if (!showUp) {
                  imageView.setBackgroundResource(R.mipmap.icon_eye_open);
                  transformationMethod = HideReturnsTransformationMethod.getInstance();
            } else {
                  imageView.setBackgroundResource(R.mipmap.icon_eye_close);
                  transformationMethod = PasswordTransformationMethod.getInstance();
            }
            editText.setTransformationMethod(transformationMethod);
            Spannable text = editText.getText();
            if (text != null) {
                  // Puts the cursor after the last character once the display mode changes, so
                  // typing continues at the end.
                  Selection.setSelection(text, text.length());
            }
      }

      /**
       * 设置字体加粗
       */
      public static void makeBold(TextView tvTitle) {
            TextPaint paint = tvTitle.getPaint();
            // Fake bold thickens the strokes of the current typeface instead of switching to a
            // bold font, so it also works for fonts that have no bold face.
            paint.setFakeBoldText(true);
      }

      /**
       * Feedback for a tap on a list item: a short vibration, as the zone grid gives.
       */
      public static void handleClick(View view) {
            ContextUtils.vibrate(view.getContext(), 30L);
      }
}
