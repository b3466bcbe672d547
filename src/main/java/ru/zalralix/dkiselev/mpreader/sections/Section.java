package ru.zalralix.dkiselev.mpreader.sections;

import java.util.List;

/**
 * Common type for parsed MP sections, carrying their preceding comments.
 */
public interface Section {
    /**
     * Capture preceding comments.
     * @param comments List of preceding comments
     */
    void setComments(List<String> comments);
}
