package ru.zalralix.dkiselev.mpreader.sections;

import java.util.List;

/**
 * Parser for one section type T; every callback acts on a T.
 */
public interface SectionReader<T extends Section> {
    void setComments(List<String> comments, T section);

    T newSection();

    void endSection(T section);

    /**
     * @param line Line to parse
     * @param section Section which line came from
     */
    void readLine(String line, T section);


}
