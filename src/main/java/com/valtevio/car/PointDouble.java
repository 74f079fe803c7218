/*
 * Plain mutable pair of doubles with public fields, printed as "x=…, y=…".
 */
package com.valtevio.car;

/**
 * 平面坐标点：x 为经度，y 为纬度（c2s 坐标校正的输入和输出）。
 */
public class PointDouble {
    public double x;
    public double y;

    public PointDouble(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "x=" + x + ", y=" + y;
    }
}
