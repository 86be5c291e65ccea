package com.jalvora.id_686005614127613024.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The TextView of the toolbar's title. */
public class CustomTextView extends TextView {
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
