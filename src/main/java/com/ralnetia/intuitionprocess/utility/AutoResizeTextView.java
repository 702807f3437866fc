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
 * the largest one used; each measure picks the largest size, down to 8 sp, at which the text fits
 * the width and height it is given and, when set, the maximum number of lines.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 8;

    private float mMaxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A view of fixed size is not measured again for new text by itself.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                    : MeasureSpec.getSize(heightMeasureSpec) - getCompoundPaddingTop() - getCompoundPaddingBottom();
            resizeText(width, height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();
        if (width <= 0 || height <= 0 || text.length() == 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float low = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float high = mMaxTextSize;
        if (high <= low || fits(text, paint, high, width, height)) {
            low = high;
        }
        // Halves the range between a size that fits (or the minimum) and one that does not.
        while (high - low > 0.5f) {
            float middle = (low + high) / 2;
            if (fits(text, paint, middle, width, height)) {
                low = middle;
            } else {
                high = middle;
            }
        }
        // The parent's method is called so that the largest size set stays as it is.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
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
