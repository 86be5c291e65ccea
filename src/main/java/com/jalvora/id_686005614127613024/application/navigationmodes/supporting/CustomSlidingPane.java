/*
 * Sliding pane that keeps its own reference to the slide listener so it can report a pane already
 * open at its first layout, which SlidingPaneLayout doesn't.
 */
package com.jalvora.id_686005614127613024.application.navigationmodes.supporting;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/** The sliding menu's pane; unlike SlidingPaneLayout, it tells of an open by its first layout. */
public class CustomSlidingPane extends SlidingPaneLayout {
	private PanelSlideListener listener;
	private boolean laidOut;

	public CustomSlidingPane(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPanelSlideListener(PanelSlideListener listener) {
		super.setPanelSlideListener(listener);
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// laidOut is set only after this check, so the open call fires at most once, on the first
		// layout.
		if (!laidOut && isSlideable() && isOpen() && listener != null) {
			listener.onPanelOpened(this);
		}
		laidOut = true;
	}
}
