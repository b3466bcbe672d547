/*
 * Runs Main.main against a PostgreSQL database reset before each test and checks the rows it
 * leaves in highways and generalizedhw. With no argument or a missing file, highways is expected
 * to be rebuilt from ways and relations while generalizedhw keeps its stale row. With an MP file,
 * generalizedhw is expected to hold one row per polyline that has points, with each (a,b) pair
 * stored as "b a".
 */
package ru.zalralix.dkiselev.lh;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {
    /**
     * Way 1 is a 'W' member of relations 10 and 11, so it appears twice: once as "E105, M10" from
     * int_ref and ref, and once as "A120". Way 2 keeps its own int_ref, and the 'N' member adds no
     * row.
     */
    private static final String highways =
        "A120 LINESTRING(0 0,1 1);E105, M10 LINESTRING(0 0,1 1);E95 LINESTRING(2 2,3 3)";
    private static Connection con;

    @BeforeClass
    public static void connect() throws SQLException {
        // Set as system properties in this JVM before any test calls Main.main.
        System.setProperty("db.url", "jdbc:postgresql://localhost/routesdb");
        System.setProperty("db.password", "routes");
        con = DriverManager.getConnection(System.getProperty("db.url"), "dbuser", "routes");
    }

    @Before
    public void fill() throws SQLException {
        // The stale rows show whether a run replaced a table or left it alone.
        con.createStatement().execute("delete from ways; delete from relations; delete from relation_members;"
            + "delete from highways; delete from generalizedhw;"
            + "insert into ways values (1, '', 'SRID=4326;LINESTRING(0 0,1 1)'),"
            + " (2, 'int_ref=>E95', 'SRID=4326;LINESTRING(2 2,3 3)');"
            + "insert into relations values (10, 'int_ref=>E105, ref=>M10'), (11, 'ref=>A120');"
            + "insert into relation_members values (10, 1, 'W'), (11, 1, 'W'), (10, 2, 'N');"
            + "insert into highways values ('stale', null); insert into generalizedhw values ('stale', null)");
    }

    private static String rows(String table) throws SQLException {
        // nullif hides the SRID when it is 4326 and concat_ws skips nulls, so only other SRIDs
        // show; an empty table makes string_agg return null.
        ResultSet rs = con.createStatement().executeQuery("select string_agg(concat_ws(' ', label, ST_AsText(geom),"
            + " nullif(ST_SRID(geom), 4326)), ';' order by label) from " + table);
        rs.next();
        return rs.getString(1);
    }

    @Test
    public void refillsHighways() throws SQLException {
        Main.main(new String[0]);
        assertEquals(highways, rows("highways"));
        assertEquals("stale", rows("generalizedhw"));
    }

    @Test
    public void loadsPolylinesAndSkipsBrokenOne() throws Exception {
        File mp = File.createTempFile("roads", ".mp");
        // The [0x..] markers are expected to vanish from the label, and "Broken" has no Data0, so
        // it is expected to leave no row.
        Files.writeString(mp.toPath(), "[POLYLINE]\nLabel=~[0x2f]M10 ~[0x1e]Moscow\nData0=(55.5,37.25),(55.75,37.5)\n[END]\n"
            + "[POLYLINE]\nLabel=Broken\n[END]\n[POLYLINE]\nData0=(1,2),(3,4)\n[END]\n");
        Main.main(new String[]{mp.getPath()});
        mp.delete();
        assertEquals("M10 Moscow LINESTRING(37.25 55.5,37.5 55.75);NULL LINESTRING(2 1,4 3)", rows("generalizedhw"));
    }

    @Test
    public void missingFileStillRefillsHighways() throws SQLException {
        Main.main(new String[]{"missing.mp"});
        assertEquals(highways, rows("highways"));
    }
}
