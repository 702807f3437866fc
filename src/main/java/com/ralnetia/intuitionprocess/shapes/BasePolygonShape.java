/*
 * Builds a closed Android Path for a regular polygon: vertices are spaced evenly on a circle
 * around the spec's center, each is rotated about that center by the spec's rotation in degrees,
 * and the subclass's addEffect decides how each edge between consecutive vertices is drawn. The
 * last spec and the single reused Path stay in fields and can be read through the getters after a
 * call.
 */
package com.ralnetia.intuitionprocess.shapes;

import android.graphics.Path;

public abstract class BasePolygonShape implements PolygonShape {

    /**
     * Reset and refilled by every getPolygonPath call and returned itself, so a Path obtained
     * earlier changes when the method runs again.
     */
    private Path mPath = new Path();
    private PolygonShapeSpec polygonShapeSpec;

    @Override
    public Path getPolygonPath(PolygonShapeSpec polygonShapeSpec) {
        this.polygonShapeSpec = polygonShapeSpec;
        mPath.reset();


        float rotation = polygonShapeSpec.getRotation();
        double angle = Math.toRadians(rotation);
        float x = 0;
        float y = 0;
        float xKeep = 0;
        float yKeep = 0;

        // Runs numVertex + 1 times, and the last angle is 2π, which lands back on vertex 0, so
        // addEffect also draws the closing edge. With 4 vertices, diameter 100, center (50,50) and
        // rotation 0, the points are (100,50), (50,100), (0,50), (50,0) and (100,50) again, up to
        // float rounding.
        for (int i = 0; i <= polygonShapeSpec.getNumVertex(); i++) {
            x = polygonShapeSpec.getCenterX()
                    + polygonShapeSpec.getDiameter() / 2
                    * (float) Math.cos(i * 2 * Math.PI / polygonShapeSpec.getNumVertex());
            y = polygonShapeSpec.getCenterY()
                    + polygonShapeSpec.getDiameter() / 2
                    * (float) Math.sin(i * 2 * Math.PI / polygonShapeSpec.getNumVertex());
            // rotate the vertex around the center
            float rotatedX = (float) (Math.cos(angle) * (x - polygonShapeSpec.getCenterX())
                    - Math.sin(angle) * (y - polygonShapeSpec.getCenterY()) + polygonShapeSpec.getCenterX());
            float rotatedY = (float) (Math.sin(angle) * (x - polygonShapeSpec.getCenterX())
                    + Math.cos(angle) * (y - polygonShapeSpec.getCenterY()) + polygonShapeSpec.getCenterY());
            if (i == 0) {
                // Vertex 0 only starts the contour; every edge comes from addEffect on the later
                // steps.
                mPath.moveTo(rotatedX, rotatedY);
            } else {
                addEffect(xKeep, yKeep, rotatedX, rotatedY);
            }
            xKeep = rotatedX;
            yKeep = rotatedY;

        }
        mPath.close();
        return mPath;
    }

    protected abstract void addEffect(float xKeep, float yKeep, float x, float y);

    public Path getPath() {
        return mPath;
    }

    public PolygonShapeSpec getPolygonShapeSpec() {
        return polygonShapeSpec;
    }
}
