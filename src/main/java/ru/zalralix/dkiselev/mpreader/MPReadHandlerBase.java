/*
 * Implements the handler callback by ignoring each section it is given.
 */
package ru.zalralix.dkiselev.mpreader;

import ru.zalralix.dkiselev.mpreader.sections.Section;

public class MPReadHandlerBase implements MPReadHandler {
    @Override
    public void handleSection(Section section) {
        //NOP
    }
}
