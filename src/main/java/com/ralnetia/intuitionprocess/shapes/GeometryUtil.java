/*
 * Finds where the infinite line through two points crosses a circle by solving the quadratic in
 * the line parameter, and returns zero, one or two Points.
 */
package com.ralnetia.intuitionprocess.shapes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GeometryUtil {


    public static class Point {
        public double x;
        public double y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * pA and pB must differ, because a is the squared length of pB - pA and divides both ratios.
     * For example, pA (0,0), pB (1,0), center (0,0) and radius 1 give disc 1 and the points (-1,0)
     * and (1,0). Results are not limited to the segment between pA and pB.
     */
    public static List<Point> getCircleLineIntersectionPoint(Point pA, Point pB, Point c, double radius) {
        double baX = pB.x - pA.x;
        double baY = pB.y - pA.y;
        double caX = c.x - pA.x;
        double caY = c.y - pA.y;

        double a = baX * baX + baY * baY;
        double bBy2 = baX * caX + baY * caY;
        double c2 = caX * caX + caY * caY - radius * radius;

        double pBy2 = bBy2 / a;
        double q = c2 / a;

        double disc = pBy2 * pBy2 - q;
        if (disc < 0) {
            return Collections.emptyList();
        }
        // if disc == 0 ... dealt with later
        double tmpSqrt = Math.sqrt(disc);
        double abScalingFactor1 = -pBy2 + tmpSqrt;
        double abScalingFactor2 = -pBy2 - tmpSqrt;

        Point p = new Point(pA.x - baX * abScalingFactor1, pA.y - baY * abScalingFactor1);
        if (disc == 0) { // abScalingFactor1 == abScalingFactor2
            return Collections.singletonList(p);
        }
        return Arrays.asList(p, new Point(pA.x - baX * abScalingFactor2, pA.y - baY * abScalingFactor2));

    }

}
