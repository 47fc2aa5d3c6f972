/*
 * End-to-end tests feed Main.main a fixed two-school catalogue plus the given request lines
 * through System.in, capture everything it prints to System.out, and compare the whole output or a
 * slice of it with expected log lines. Each test first clears the state held in Factory and
 * Library, because those fields are reached through the class and survive from one run to the next
 * in the same JVM. The cases cover lending by book category, transport of another school's copy,
 * order limits and purchase, fines for smeared and lost books, returns, and arranging every third
 * day.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import structure.Library;
import tool.Factory;

class MainTest {
    /**
     * Catalogue text gives the school count, then for each school a name and an entry count
     * followed by that many lines of book id, a number and a letter. Here BUAA has three entries
     * and PKU two, and only PKU lists B-0002 and C-0003.
     */
    private static final String SCHOOLS = "2\nBUAA 3\nA-0001 1 Y\nB-0001 2 Y\nC-0001 2 N\nPKU 2\nB-0002 1 Y\nC-0003 1 Y\n";

    /**
     * Without this reset, schools, orders and the list cleared by clearTryList from an earlier
     * test would carry into the next call to Main.main and change its output.
     */
    @BeforeEach
    void reset() {
        Factory.SchoolList.clear();
        Factory.SchoolOrder.clear();
        Library.clearTryList();
    }

    /**
     * Input is the catalogue, then the request count, then one request per line. With two requests
     * the tail is "2\nreq1\nreq2\n"; with none it is "0\n\n", since joining an empty array yields
     * an empty string.
     */
    private static List<String> run(String... requests) {
        String input = SCHOOLS + requests.length + "\n" + String.join("\n", requests) + "\n";
        // The real streams are saved and restored in finally, so an exception from main does not
        // leave later tests reading from this buffer or writing into it.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes()));
            // Autoflush pushes each println through to the buffer before buffer.toString() reads
            // it.
            System.setOut(new PrintStream(buffer, true));
            Main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // Splits the captured text into lines without their terminators, so expected strings carry
        // no newline.
        return buffer.toString().lines().toList();
    }

    @Test
    void startArrangesAllBooksFirst() {
        // With no requests, the only output is the arranging line, and its date 2023-01-01 comes
        // from Main itself because no request supplies a date.
        assertEquals(List.of("[2023-01-01] arranging librarian arranged all the books"), run());
    }

    @Test
    void ownSchoolLendsByCategoryAndRefusesBrokenRules() {
        // A-0001 gets a query and an information line but no lend or refuse line. A second B-0001
        // or C-0001 borrow is refused while BUAA-1 still holds the first copy. B books go through
        // the borrowing and returning librarian and C books through the self-service machine.
        List<String> out = run("[2023-01-01] BUAA-1 borrowed A-0001",
                "[2023-01-01] BUAA-1 borrowed B-0001",
                "[2023-01-01] BUAA-1 borrowed B-0001",
                "[2023-01-01] BUAA-1 borrowed C-0001",
                "[2023-01-01] BUAA-1 borrowed C-0001");
        assertEquals(List.of("[2023-01-01] arranging librarian arranged all the books",
                "[2023-01-01] BUAA-1 queried A-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of A-0001",
                "[2023-01-01] BUAA-1 queried B-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of B-0001",
                "[2023-01-01] borrowing and returning librarian lent BUAA-B-0001 to BUAA-1",
                "[2023-01-01] BUAA-1 borrowed BUAA-B-0001 from borrowing and returning librarian",
                "[2023-01-01] BUAA-1 queried B-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of B-0001",
                "[2023-01-01] borrowing and returning librarian refused lending BUAA-B-0001 to BUAA-1",
                "[2023-01-01] BUAA-1 queried C-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of C-0001",
                "[2023-01-01] self-service machine lent BUAA-C-0001 to BUAA-1",
                "[2023-01-01] BUAA-1 borrowed BUAA-C-0001 from self-service machine",
                "[2023-01-01] BUAA-1 queried C-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of C-0001",
                "[2023-01-01] self-service machine refused lending BUAA-C-0001 to BUAA-1"), out);
    }

    @Test
    void anotherSchoolsBookIsTransportedAndLentNextDay() {
        // Only PKU owns C-0003, so PKU's copy is transported on the request day, then received and
        // lent on the next day before BUAA-2's request is logged.
        List<String> out = run("[2023-01-01] BUAA-1 borrowed C-0003", "[2023-01-02] BUAA-2 borrowed A-0001");
        assertEquals(List.of("[2023-01-01] PKU-C-0003 got transported by purchasing department in PKU",
                "[2023-01-02] PKU-C-0003 got received by purchasing department in BUAA",
                "[2023-01-02] purchasing department lent PKU-C-0003 to BUAA-1",
                "[2023-01-02] BUAA-1 borrowed PKU-C-0003 from purchasing department"), out.subList(3, 7));
    }

    @Test
    void ordersAreLimitedThenPurchasedAndLentOnArrangingDay() {
        // Five requests give only three recorded orders: the repeated C-0005 and the fourth
        // distinct title C-0008 produce no order lines. The three books are purchased on
        // 2023-01-04 before arranging and lent right after it.
        List<String> out = run("[2023-01-01] BUAA-1 borrowed C-0005",
                "[2023-01-01] BUAA-1 borrowed C-0005",
                "[2023-01-01] BUAA-1 borrowed C-0006",
                "[2023-01-01] BUAA-1 borrowed C-0007",
                "[2023-01-01] BUAA-1 borrowed C-0008",
                "[2023-01-04] PKU-1 borrowed A-0001");
        assertEquals(List.of("[2023-01-01] BUAA-1 ordered BUAA-C-0005 from ordering librarian",
                "[2023-01-01] ordering librarian recorded BUAA-1's order of BUAA-C-0005",
                "[2023-01-01] BUAA-1 ordered BUAA-C-0006 from ordering librarian",
                "[2023-01-01] ordering librarian recorded BUAA-1's order of BUAA-C-0006",
                "[2023-01-01] BUAA-1 ordered BUAA-C-0007 from ordering librarian",
                "[2023-01-01] ordering librarian recorded BUAA-1's order of BUAA-C-0007",
                "[2023-01-04] BUAA-C-0005 got purchased by purchasing department in BUAA",
                "[2023-01-04] BUAA-C-0006 got purchased by purchasing department in BUAA",
                "[2023-01-04] BUAA-C-0007 got purchased by purchasing department in BUAA",
                "[2023-01-04] arranging librarian arranged all the books",
                "[2023-01-04] ordering librarian lent BUAA-C-0005 to BUAA-1",
                "[2023-01-04] BUAA-1 borrowed BUAA-C-0005 from ordering librarian",
                "[2023-01-04] ordering librarian lent BUAA-C-0006 to BUAA-1",
                "[2023-01-04] BUAA-1 borrowed BUAA-C-0006 from ordering librarian",
                "[2023-01-04] ordering librarian lent BUAA-C-0007 to BUAA-1",
                "[2023-01-04] BUAA-1 borrowed BUAA-C-0007 from ordering librarian"), out.subList(11, 27));
    }

    @Test
    void smearedBookIsFinedRepairedAndCollected() {
        // The fine is logged before the return, and the repair is logged after the book is
        // collected, all on the same day.
        List<String> out = run("[2023-01-01] BUAA-1 borrowed B-0001",
                "[2023-01-02] BUAA-1 smeared B-0001",
                "[2023-01-02] BUAA-1 returned B-0001");
        assertEquals(List.of("[2023-01-02] BUAA-1 got punished by borrowing and returning librarian",
                "[2023-01-02] borrowing and returning librarian received BUAA-1's fine",
                "[2023-01-02] BUAA-1 returned BUAA-B-0001 to borrowing and returning librarian",
                "[2023-01-02] borrowing and returning librarian collected BUAA-B-0001 from BUAA-1",
                "[2023-01-02] BUAA-B-0001 got repaired by logistics division in BUAA"), out.subList(5, 10));
    }

    @Test
    void lostBookIsPunishedAndFined() {
        // Losing a borrowed book produces the punishment and fine lines on the loss day, with no
        // return lines.
        List<String> out = run("[2023-01-01] BUAA-1 borrowed C-0001", "[2023-01-02] BUAA-1 lost C-0001");
        assertEquals(List.of("[2023-01-02] BUAA-1 got punished by borrowing and returning librarian",
                "[2023-01-02] borrowing and returning librarian received BUAA-1's fine"), out.subList(5, 7));
    }

    @Test
    void returnedOwnBookGoesBackToShelfAndOtherSchoolsBookGoesHome() {
        // BUAA's own B-0001 is collected and lent again to BUAA-4 on 2023-01-04 after arranging.
        // PKU's B-0002 is collected, transported out the same day and received back at PKU the
        // next day.
        List<String> out = run("[2023-01-01] BUAA-1 borrowed B-0001",
                "[2023-01-01] BUAA-2 borrowed B-0001",
                "[2023-01-01] BUAA-3 borrowed B-0002",
                "[2023-01-03] BUAA-1 returned B-0001",
                "[2023-01-03] BUAA-3 returned B-0002",
                "[2023-01-04] BUAA-4 borrowed B-0001");
        assertEquals(List.of("[2023-01-03] BUAA-1 returned BUAA-B-0001 to borrowing and returning librarian",
                "[2023-01-03] borrowing and returning librarian collected BUAA-B-0001 from BUAA-1",
                "[2023-01-03] BUAA-3 returned PKU-B-0002 to borrowing and returning librarian",
                "[2023-01-03] borrowing and returning librarian collected PKU-B-0002 from BUAA-3",
                "[2023-01-03] PKU-B-0002 got transported by purchasing department in BUAA",
                "[2023-01-04] PKU-B-0002 got received by purchasing department in PKU",
                "[2023-01-04] arranging librarian arranged all the books",
                "[2023-01-04] BUAA-4 queried B-0001 from self-service machine",
                "[2023-01-04] self-service machine provided information of B-0001",
                "[2023-01-04] borrowing and returning librarian lent BUAA-B-0001 to BUAA-4",
                "[2023-01-04] BUAA-4 borrowed BUAA-B-0001 from borrowing and returning librarian"), out.subList(15, 26));
    }

    @Test
    void arrangingHappensEveryThreeDaysThatHavePassed() {
        // A first request dated 2023-01-10 still logs arranging on days 1, 4, 7 and 10, so each
        // third day that has passed is caught up in order before the request is handled.
        List<String> out = run("[2023-01-10] BUAA-1 borrowed A-0001");
        assertEquals(List.of("[2023-01-01] arranging librarian arranged all the books",
                "[2023-01-04] arranging librarian arranged all the books",
                "[2023-01-07] arranging librarian arranged all the books",
                "[2023-01-10] arranging librarian arranged all the books"), out.subList(0, 4));
    }
}
