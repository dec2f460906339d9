/*
 * Measures itself from its current drawable in onMeasure, falling back to normal ImageView
 * measuring when there is no usable drawable.
 */
package com.pelrivik.memo.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView as wide as it is given, whose height follows the picture's aspect ratio. */
public class DynamicImageView extends ImageView {

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // Drawables without a size, such as plain colours, report -1 and get the normal measure.
        if (d != null && d.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 1080 with a 400 by 300 picture gives 1080 * 300 / 400 = 810; the
            // integer division rounds down.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
