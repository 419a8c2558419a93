package info.reign.tiespdr.Local_database;

import static org.junit.Assert.assertEquals;

import info.reign.tiespdr.AppTest;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** Global's date helpers, as the lists, the calendar and the leave forms use them. */
public class GlobalTest extends AppTest {

    @Test
    public void listDatesAreDayMonthNameYear() {
        assertEquals("05-Dec-2026", Global.parseDateToddMMyyyy("2026-12-05"));
        assertEquals("20-Nov-2026", Global.parseDateToddMMyyyy("2026-11-20T00:00:00"));
        assertEquals("01-Dec-2026", Global.parseDateToddMMyyyy("2026-11-31"));
        assertEquals("19-Jan-27", Global.parseDateToddMMyyyy1("2027-01-19"));
        assertEquals("25/Dec/2026", Global.parseDateToddMMyyyyCal("2026-12-25"));
        // an empty or broken date shows nothing rather than failing the row
        assertEquals("", Global.parseDateToddMMyyyy(""));
        assertEquals("", Global.parseDateToddMMyyyy1("not a date"));
        assertEquals("", Global.parseDateToddMMyyyyCal("12/25/2026"));
    }

    @Test
    public void leaveDatesAreDayFirstAndReadBackByTheForms() throws Exception {
        // the picker's unpadded text, the server's padded date, and a December day
        assertEquals("20-03-2026", Global.leaverequestdate1("2026-3-20"));
        assertEquals("20-03-2026", Global.leaverequestdate1("2026-03-20"));
        assertEquals("05-12-2026", Global.leaverequestdate1("2026-12-5"));
        assertEquals("31-01-2027", Global.leaverequestdate1("2027-1-31"));
        assertEquals("", Global.leaverequestdate1(""));
        // Request_application reads the shown text back as dd-MM-yyyy to compare from and to
        SimpleDateFormat form = new SimpleDateFormat("dd-MM-yyyy");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-05"),
                form.parse(Global.leaverequestdate1("2026-12-5")));
    }
}
