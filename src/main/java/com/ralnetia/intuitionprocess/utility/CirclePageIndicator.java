/*
 * The indicator subscribes itself to the bound pager's page changes: a selection moves the filled
 * dot and redraws, and every callback is passed on to the single listener from
 * setOnPageChangeListener. The number of dots is read from the pager's adapter each time the view
 * is measured or drawn. Nothing watches the adapter, so notifyDataSetChanged is needed after its
 * count changes. setCurrentItem and the two-argument setViewPager go through the pager, so one
 * must be bound first.
 */
package com.ralnetia.intuitionprocess.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of the bound ViewPager, in a centred row spaced one radius apart. The current
 * page's dot is filled with the fill colour, the others with the page colour; with a stroke width
 * set, every dot is also outlined in the fill colour. Until set, the dots are white and half
 * transparent white, 3 dp in radius, with no outline.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 3 dp in pixels; at density 2 that is 6 px.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(0x80FFFFFF);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.WHITE);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setPageColor(int pageColor) {
        mPaintPage.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        // The outline takes the fill colour too, so both change together.
        mPaintStroke.setColor(fillColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mPaintStroke.setStrokeWidth(strokeWidth);
        // The stroke width is part of each dot's size, so the view is measured again.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unhooks from the previous pager so its page changes stop reaching this view; the new
        // view itself must be non-null.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    private int getCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float dot = 2 * mRadius + mPaintStroke.getStrokeWidth();
        // With a radius of 6 px, no stroke and 3 pages, dot is 12 and the width is 3 × 12 + 2 × 6
        // = 48 px plus padding; max keeps zero pages from giving a negative gap.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * dot + Math.max(count - 1, 0) * mRadius);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + dot);
        // resolveSize lets an exact or at-most size from the parent win over the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float dot = 2 * mRadius + mPaintStroke.getStrokeWidth();
        float step = dot + mRadius;
        float rowWidth = count * dot + (count - 1) * mRadius;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // This is the centre of the first dot. For a content width of 100 with no padding and the
        // 48 px row above, the row starts at 26, so the dots sit at 32, 50 and 68, one step of 18
        // apart.
        float cx = getPaddingLeft() + (contentWidth - rowWidth) / 2 + dot / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = cx + i * step;
            canvas.drawCircle(x, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
            // A stroke width of 0 would still draw a one-pixel hairline, so the outline is drawn
            // only when a width is set.
            if (mPaintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(x, cy, mRadius, mPaintStroke);
            }
        }
    }
}
