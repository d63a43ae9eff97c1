/*
 * Builds a title-less, non-cancelable Dialog whose only content is a ProgressBar. The bar is
 * centered in a full-size RelativeLayout on a transparent window background, so just the spinner
 * appears over the screen. show and dismiss check isShowing first, which makes repeated calls do
 * nothing. The setters change cancel behavior and tint the spinner after construction.
 */
package com.telretia.sticker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class Progress_Dialog {
    Dialog dialog;

    private ProgressBar progressBar;

    public Progress_Dialog(Context context) {
        dialog = new Dialog(context);
        // requestFeature has to come before content is set on the window, which happens at the end
        // of the constructor.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        RelativeLayout linparentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams langParentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        linparentLayout.setLayoutParams(langParentParams);

        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams lanloadingParentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lanloadingParentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout.LayoutParams lanprepareParentMatchWrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lanprepareParentMatchWrap.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lanloadingParentLayoutParams);
        linparentLayout.addView(progressBar);
        // The same match-parent params are used for the root view and for the window content, so
        // the layout fills the dialog window.
        dialog.getWindow().setContentView(linparentLayout, langParentParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        if (!dialog.isShowing()) {
            if (dialog != null)
                dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * Overrides the false set in the constructor; pass true to let Back close the dialog.
     */
    public void setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
    }

    public void setCanceledOnTouchOutside(boolean isCancelableOutside) {
        dialog.setCanceledOnTouchOutside(isCancelableOutside);
    }

    /**
     * MULTIPLY tints the spinner drawable with the given color.
     */
    public void setColor(int color) {
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
