/*
 * A single static call creates a Dialog in the NewDialog style, makes an ImageView holding a
 * looping two-frame animation its only content, starts the animation and shows the dialog. Callers
 * keep the returned dialog so they can dismiss it later.
 */
package com.ibm.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.ibm.homeScreen.R;

/**
 * A borderless wait dialog that shows only the animated loading dots. Every caller passes a null
 * title and message, so neither is shown.
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		// The NewDialog style supplies the look; this constructor sets no content of its own.
		super(context, R.style.NewDialog);
	}

	/**
	 * Builds the dialog and shows it; the dots always run, whatever indeterminate says.
	 */
	public static MyProgressDialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setCancelable(cancelable);
		AnimationDrawable dots = new AnimationDrawable();
		// Each frame lasts 200 ms, so the dots alternate on a 400 ms cycle.
		dots.addFrame(context.getResources().getDrawable(R.drawable.loading_dots_transparent_00000), 200);
		dots.addFrame(context.getResources().getDrawable(R.drawable.loading_dots_transparent_00001), 200);
		// Without this, the animation would stop on its last frame instead of looping for as long
		// as the dialog is shown.
		dots.setOneShot(false);
		ImageView image = new ImageView(context);
		image.setImageDrawable(dots);
		dialog.setContentView(image);
		dots.start();
		dialog.show();
		return dialog;
	}
}
