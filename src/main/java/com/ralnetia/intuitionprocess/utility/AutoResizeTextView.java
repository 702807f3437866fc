package com.ralnetia.intuitionprocess.utility;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shrinks its text until it fits. The size set in XML or through setTextSize is
 * the largest one used; on layout the size is lowered 1 px at a time, down to 8 sp, until the
 * text fits the padded height and, when set, the maximum number of lines.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 8;

    private float mMaxTextSize;
    private boolean mNeedsResize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mMaxTextSize = getTextSize();
        mNeedsResize = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mNeedsResize = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mNeedsResize = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || mNeedsResize) {
            resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                    bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();
        if (width <= 0 || height <= 0 || text.length() == 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        while (size > minSize && !fits(text, paint, size, width, height)) {
            size -= 1;
        }
        // The parent's method is called so that the largest size set stays as it is.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
        mNeedsResize = false;
    }

    @SuppressWarnings("deprecation")
    private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        int maxLines = getMaxLines();
        return layout.getHeight() <= height && (maxLines < 0 || layout.getLineCount() <= maxLines);
    }
}
