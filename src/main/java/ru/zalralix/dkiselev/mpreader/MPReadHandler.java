/*
 * Section callback; Main implements it and passes itself to MPReader's read.
 */
package ru.zalralix.dkiselev.mpreader;

import ru.zalralix.dkiselev.mpreader.sections.Section;

public interface MPReadHandler {

    void handleSection(Section section);

}
