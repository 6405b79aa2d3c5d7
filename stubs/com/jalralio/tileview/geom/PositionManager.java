/*
 * Stand-in for com.jalralio.tileview.geom.PositionManager of the tiled map view library (not served
 * by any registry). Written from its caller MapScrollView.
 */
package com.jalralio.tileview.geom;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates positions to map pixels. Without bounds a position already is in map pixels; with
 * bounds (left, top, right, bottom) it is relative to them, spread over the map size.
 */
public class PositionManager {

    private int width;
    private int height;
    private boolean bounded;
    private double left;
    private double top;
    private double right;
    private double bottom;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        bounded = true;
    }

    public void unsetBounds() {
        bounded = false;
    }

    public Point translate(double x, double y) {
        return translate(x, y, 1);
    }

    public Point translate(double x, double y, double scale) {
        if (bounded) {
            x = (x - left) / (right - left) * width;
            y = (y - top) / (bottom - top) * height;
        }
        return new Point((int) Math.round(x * scale), (int) Math.round(y * scale));
    }

    public List<Point> translate(List<double[]> positions) {
        ArrayList<Point> points = new ArrayList<Point>();
        for (double[] position : positions) {
            points.add(translate(position[0], position[1]));
        }
        return points;
    }

    public boolean contains(double x, double y) {
        if (!bounded) {
            return true;
        }
        return x >= Math.min(left, right) && x <= Math.max(left, right)
                && y >= Math.min(top, bottom) && y <= Math.max(top, bottom);
    }
}
