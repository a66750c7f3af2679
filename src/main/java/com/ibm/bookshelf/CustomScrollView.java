/*
 * Both touch hooks return false without calling ScrollView while enableScrolling is false, so the
 * view neither takes touches from its children nor scrolls on drags. Only touch input is gated;
 * scrollTo and scrollBy are not overridden and still move the view.
 */
package com.ibm.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose touch scrolling can be switched off (the shelf turns it off when it shows
 * only empty rows).
 */
public class CustomScrollView extends ScrollView {
	private boolean enableScrolling = true;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableScrolling(boolean enableScrolling) {
		this.enableScrolling = enableScrolling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return enableScrolling && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return enableScrolling && super.onTouchEvent(ev);
	}
}
