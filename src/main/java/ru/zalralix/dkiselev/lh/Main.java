/*
 * Rebuilds the highways table from way and relation rows in the same PostgreSQL database, then,
 * when a file path is given as the first argument, reloads the generalizedhw table from that file.
 * main opens one connection and statement held in static fields, empties highways and refills it
 * with a single insert-select, then hands a Main instance to MPReader's read. handleSection reuses
 * the static connection, so it only works while main keeps it open. It also counts inserted
 * polylines in a static counter, which main logs afterwards.
 */
package ru.zalralix.dkiselev.lh;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.zalralix.dkiselev.mpreader.MPReadHandler;
import ru.zalralix.dkiselev.mpreader.MPReader;
import ru.zalralix.dkiselev.mpreader.sections.Point;
import ru.zalralix.dkiselev.mpreader.sections.Polyline;
import ru.zalralix.dkiselev.mpreader.sections.Section;

public class Main implements MPReadHandler {
    private static final String url = System.getProperty("db.url", "jdbc:postgresql://db.example/routesdb");
    private static final String user = System.getProperty("db.user", "dbuser");
    private static final String password = System.getProperty("db.password", "<password>");
    private static final Logger lgr = Logger.getLogger(Main.class.getName());

    private static Connection con = null;
    private static Statement st = null;
    private static ResultSet rs = null;

    private static int mpHighways = 0;
    public static void main(String[] args) {
        try {
            con = DriverManager.getConnection(url, user, password);
            st = con.createStatement();
            lgr.info("Cleanup highways table.");
            // Emptying highways first means each run replaces its contents instead of adding
            // duplicate rows.
            int deleted = st.executeUpdate("delete from highways");
            lgr.info("Deleted " + deleted + " rows");

            lgr.info("Filter highways");

            // concat_ws joins the non-null references with ", " and skips nulls. The left joins
            // keep ways that belong to no relation, and a way in several relations yields one row
            // per relation.
            int updated = st.executeUpdate("insert into highways select concat_ws(', ', r.tags->'int_ref', " +
                "r.tags->'ref', w.tags->'int_ref') , w.linestring :: geometry('LINESTRING') " +
                "from ways w " +
                "left join relation_members rm on rm.member_id = w.id and rm.member_type = 'W' " +
                "left join relations r on rm.relation_id = r.id;");
            lgr.info(updated + " highways finded.");

            if (args.length > 0) {
                InputStream is = null;
                try {
                    is = new FileInputStream(args[0]);
                    MPReader mpReader = new MPReader(is);
                    //read generalized highways
                    lgr.info("Cleanup generalized highways table");
                    deleted = st.executeUpdate("delete from generalizedhw");
                    lgr.info("Deleted " + deleted + " rows");

                    lgr.info("Load mp data.");
                    // The handler is a fresh instance, but it writes through the static connection
                    // opened above, so this call must finish before the finally block closes that
                    // connection.
                    mpReader.read(new Main());
                    lgr.info(mpHighways + " loaded");

                    lgr.info("All done.");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try { is.close(); } catch (IOException e) { lgr.log(Level.SEVERE, e.getMessage(), e); }
                    }
                }
            }
        } catch (SQLException ex) {
            lgr.log(Level.SEVERE, ex.getMessage(), ex);

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
                if (con != null) {
                    con.close();
                }

            } catch (SQLException ex) {
                lgr.log(Level.WARNING, ex.getMessage(), ex);
            }
        }
    }



    @Override
    public void handleSection(Section section) {
        // Only polylines are stored; every other section type is ignored.
        if (section instanceof Polyline) {
            List<Point> points = ((Polyline) section).getData0();
            String label = ((Polyline) section).getLabel();
            if (label != null) {
                label = cleanHighwayLabel(label);
            }
            String sql = "insert into generalizedhw VALUES(?, ST_SetSRID(ST_GeomFromText(?), 4326));";
            try (PreparedStatement ps = con.prepareStatement(sql)) {
                ps.setString(1, label == null? "NULL": label);
                ps.setString(2, "LINESTRING(" + asWKT(points) + ")");
                ps.executeUpdate();
                // Counted only after a successful insert; a failed insert is logged and skipped,
                // so it is not counted.
                mpHighways ++;
            } catch (SQLException e) {
                lgr.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /**
     * Joins points as "y x" pairs separated by commas, for example (x=1,y=2),(x=3,y=4) gives "2
     * 1,4 3" once the leading comma is cut off. An empty list gives "".
     */
    private String asWKT(List<Point> points) {
        StringBuilder sb = new StringBuilder();
        for (Point p: points) {
            sb.append(",").append(p.getY()).append(" ").append(p.getX());
        }
        if (sb.length() > 0) {
            return sb.substring(1);
        }
        return "";
    }

    private String cleanHighwayLabel(String label) {
        // Each "~[...]" marker is removed on its own: "~[x]A ~[y]B" becomes "A B".
        return label.replaceAll("\\~\\[.*?\\]", "").trim();
    }
}
