package com.ralnetia.intuitionprocess.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose content is drawn inside a regular hexagon, pointed at the top and bottom,
 * that fills the smaller side of its padded area.
 */
public class PolygonImageView extends AppCompatImageView {
    private static final int NUM_VERTEX = 6;
    private static final float ROTATION = 90;

    private final PolygonShape mShape = new StraightEdgeShape();

    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        PolygonShapeSpec spec = new PolygonShapeSpec(getPaddingLeft() + width / 2,
                getPaddingTop() + height / 2, Math.min(width, height), NUM_VERTEX, ROTATION);
        canvas.save();
        canvas.clipPath(mShape.getPolygonPath(spec));
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * Joins neighbouring vertices with straight lines.
     */
    private static class StraightEdgeShape extends BasePolygonShape {
        @Override
        protected void addEffect(float xKeep, float yKeep, float x, float y) {
            getPath().lineTo(x, y);
        }
    }
}
