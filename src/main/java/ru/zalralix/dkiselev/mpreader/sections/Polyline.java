package ru.zalralix.dkiselev.mpreader.sections;

import java.util.ArrayList;
import java.util.List;

/**
 * A [POLYLINE] section: its label and the points of its Data0 line.
 */
public class Polyline implements Section {
    private List<String> comments;
    private String label;
    private final List<Point> data0 = new ArrayList<>();

    @Override
    public void setComments(List<String> comments) {
        this.comments = comments;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Point> getData0() {
        return data0;
    }
}
