/*
 * Reads an MP text stream line by line and turns each section whose trimmed header line has a
 * registered reader, here only [POLYLINE], into a section object for the handler. Lines starting
 * with ";" pile up as comments, and that list is attached to the next handed-on section. Comments
 * before skipped sections therefore carry forward, so "; shop" before a [POI] and "; road" both
 * land on the following polyline.
 */
package ru.zalralix.dkiselev.mpreader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.zalralix.dkiselev.mpreader.sections.PolylineReader;
import ru.zalralix.dkiselev.mpreader.sections.Section;
import ru.zalralix.dkiselev.mpreader.sections.SectionReader;

/**
 * Reads an MP stream as UTF-8 text and hands each section that has a reader, with the comments
 * before it, to the handler; other sections are passed over.
 */
public class MPReader {
    /**
     * Headers must match exactly after trimming; the one shared reader keeps no per-section state,
     * since each section's state lives in the object from newSection.
     */
    private static final Map<String, SectionReader<?>> readers = Map.of("[POLYLINE]", new PolylineReader());

    private final InputStream in;

    public MPReader(InputStream in) {
        this.in = in;
    }

    public void read(MPReadHandler handler) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        List<String> comments = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            // A ";" line never matches a header because every key starts with "[".
            SectionReader<?> sectionReader = readers.get(line.trim());
            if (line.startsWith(";")) {
                comments.add(line);
            } else if (sectionReader != null) {
                handler.handleSection(readSection(sectionReader, reader, comments));
                // A new list is needed rather than clear(), because the handed-on section keeps a
                // reference to this one.
                comments = new ArrayList<>();
            }
        }
    }

    private <T extends Section> T readSection(SectionReader<T> sectionReader, BufferedReader reader,
            List<String> comments) throws IOException {
        T section = sectionReader.newSection();
        sectionReader.setComments(comments, section);
        String line;
        // Any line starting with "[END" closes the section, and so does the end of the stream, so
        // an unterminated section is still handed on.
        while ((line = reader.readLine()) != null && !line.startsWith("[END")) {
            sectionReader.readLine(line, section);
        }
        sectionReader.endSection(section);
        return section;
    }
}
