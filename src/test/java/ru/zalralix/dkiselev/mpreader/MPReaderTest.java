/*
 * Feeds an in-memory MP text with unknown sections, comments and two polylines through MPReader
 * and checks which sections reach the handler and what they hold.
 */
package ru.zalralix.dkiselev.mpreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.zalralix.dkiselev.mpreader.sections.Polyline;
import ru.zalralix.dkiselev.mpreader.sections.Section;

public class MPReaderTest {
    @Test
    public void handsOnPolylinesOnly() throws Exception {
        // [IMG ID] and [POI] have no reader, and the Type and Data1 lines are ignored.
        String mp = "[IMG ID]\nName=Map\n[END-IMG ID]\n; shop\n[POI]\nData0=(9,9)\n[END]\n"
            + "; road\n[POLYLINE]\nType=0x1\nLabel=M10\nData0=(55.5,37.25),(55.75,37.5)\nData1=(9,9)\n[END]\n"
            + "[POLYLINE]\nData0=(1,2),(3,4)\n[END]\n";
        List<Section> sections = new ArrayList<>();
        new MPReader(new ByteArrayInputStream(mp.getBytes(StandardCharsets.UTF_8))).read(sections::add);
        assertEquals(2, sections.size());
        Polyline first = (Polyline) sections.get(0);
        Polyline second = (Polyline) sections.get(1);
        assertEquals("M10", first.getLabel());
        assertEquals(2, first.getData0().size());
        // The second pair (55.75,37.5) puts its first number in X.
        assertEquals(55.75, first.getData0().get(1).getX(), 0);
        assertEquals(37.5, first.getData0().get(1).getY(), 0);
        // No Label line, so the label stays null.
        assertNull(second.getLabel());
        // From "(3,4)" the first number, 3, is X.
        assertEquals(3, second.getData0().get(1).getX(), 0);
    }
}
