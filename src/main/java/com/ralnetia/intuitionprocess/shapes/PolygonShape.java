/*
 * Contract for turning a PolygonShapeSpec into a drawable Android Path.
 */
package com.ralnetia.intuitionprocess.shapes;

import android.graphics.Path;

public interface PolygonShape {

    Path getPolygonPath(PolygonShapeSpec polygonShapeSpec);
}
