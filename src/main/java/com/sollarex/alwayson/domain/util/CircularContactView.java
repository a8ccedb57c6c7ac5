/*
 * FrameLayout that stacks a full-size ImageView and TextView and, after any setter, shows exactly
 * one of them. The photo path rounds the bitmap and clears the frame background. The icon and text
 * paths paint an oval of the given colour as the background and draw their child on top of it.
 * Every public setter ends with show, so the last call decides which child is visible.
 */
package com.sollarex.alwayson.domain.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A contact's round photo, or a letter or an icon on a round colour.
 */
public class CircularContactView extends FrameLayout {

    private final ImageView mImageView;
    private final TextView mTextView;

    public CircularContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.WHITE);
        // Both children fill the frame. The TextView is added last, so it draws above the image,
        // but show hides whichever one is not in use.
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        // setCircular(true) clips the bitmap to a circle instead of its rectangle.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCircular(true);
        // Clears any circle an earlier icon or text call painted, so it doesn't show around the
        // round photo.
        setBackground(null);
        mImageView.setImageDrawable(drawable);
        show(mImageView, mTextView);
    }

    public void setImageResource(int resId, int backgroundColor) {
        // The coloured circle becomes the background and the icon draws over it.
        setCircleColor(backgroundColor);
        mImageView.setImageResource(resId);
        show(mImageView, mTextView);
    }

    public void setTextAndBackgroundColor(String text, int backgroundColor) {
        setCircleColor(backgroundColor);
        mTextView.setText(text);
        show(mTextView, mImageView);
    }

    private void setCircleColor(int color) {
        // Each call builds a new drawable. An OVAL fills the view's bounds, so it is a true circle
        // only when the view is square.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        setBackground(circle);
    }

    private static void show(View shown, View hidden) {
        shown.setVisibility(VISIBLE);
        hidden.setVisibility(GONE);
    }
}
