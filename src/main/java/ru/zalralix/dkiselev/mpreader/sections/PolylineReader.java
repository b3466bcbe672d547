/*
 * Fills a Polyline from section lines: the text after "Label=" becomes the label, and each "(a,b)"
 * on a Data0 line becomes a Point with a as X and b as Y.
 */
package ru.zalralix.dkiselev.mpreader.sections;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the Label and Data0 lines of a [POLYLINE] section; other keys are passed over.
 */
public class PolylineReader implements SectionReader<Polyline> {
    /**
     * Each group is the text between the parentheses on one side of the comma, so "(55.5,37.25)"
     * gives "55.5" and "37.25"; non-numeric text makes parseDouble throw out of MPReader.read.
     */
    private static final Pattern point = Pattern.compile("\\(([^,()]+),([^,()]+)\\)");

    @Override
    public void setComments(List<String> comments, Polyline section) {
        section.setComments(comments);
    }

    @Override
    public Polyline newSection() {
        return new Polyline();
    }

    @Override
    public void endSection(Polyline section) {
        //NOP
    }

    @Override
    public void readLine(String line, Polyline section) {
        if (line.startsWith("Label=")) {
            // Six is the length of "Label=", and the rest is kept as is, including any ~[..]
            // codes.
            section.setLabel(line.substring(6));
        } else if (line.startsWith("Data0=")) {
            Matcher m = point.matcher(line);
            // Several Data0 lines append to the same list.
            while (m.find()) {
                section.getData0().add(new Point(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))));
            }
        }
    }
}
