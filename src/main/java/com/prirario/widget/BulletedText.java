/*
 * Widget that shows a text beside an optional bullet image. Each constructor stores its settings
 * and then calls initUI, which inflates either the default or a given layout into this view, finds
 * the text and image views in it and applies the stored text and bullet visibility; setText later
 * updates both the field and the shown text.
 */
package com.prirario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirario.accessories.R;
import com.prirario.util.android.InputUtil;

public class BulletedText extends LinearLayout {

	private String text;
	private TextView tvText;
	private int layout;
	private boolean showBullet;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param text
	 * @param layout
	 *            , customized layout, 0 to use default
	 * @param showBullet
	 */
	public BulletedText(Context context, String text, int layout,
			boolean showBullet) {
		super(context);
		this.text = text;
		this.layout = layout;
		this.showBullet = showBullet;
		initUI(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param text
	 * @param layout
	 *            , customized layout, 0 to use default
	 */
	public BulletedText(Context context, String text, int layout) {
		this(context, text, layout, true);
	}

	// Constructor used when constructing from an XML layout
	public BulletedText(Context context, AttributeSet attrs) {
		// Built from XML, layout stays 0, text null and showBullet false, so the default layout is
		// used and the bullet is hidden.
		super(context, attrs);
		initUI(context);
	}

	public BulletedText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context);
	}

	protected void initUI(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = layout == 0 ? inflater.inflate(R.layout.bulleted_text, this)
				: inflater.inflate(layout, this);

		// A custom layout must contain views with both the textView and imageView ids.
		tvText = v.findViewById(R.id.textView);
		setText(text);

		ImageView iv = v.findViewById(R.id.imageView);
		if (showBullet) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}
	}

	public void setText(String text) {
		this.text = text;
		InputUtil.setValue(tvText, text);
	}

	public String getText() {
		return text;
	}
}
