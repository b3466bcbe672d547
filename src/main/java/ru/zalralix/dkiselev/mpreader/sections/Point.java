package ru.zalralix.dkiselev.mpreader.sections;

/**
 * Coordinate pair of a Data0 line: X is the first number of "(a,b)", Y the second.
 */
public class Point {
    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
