/*
 * Opens the statement screen as the signed-in user and checks the date range it asks for, the rows
 * it lists and when it shows its empty message.
 */
package com.e.NiceMatka;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StatementTest extends ServerTest {
    @Before
    public void signIn() {
        // Set before the screen starts, because its first request already carries user_id 7.
        login();
    }

    @Test
    public void statementOpensOnTodayAndListsAPickedRange() {
        // A single row, formatted from HomeTest.ROW with amount 300 and a note, which the screen
        // shows below.
        answer("apigetstatement", "{'status':'true','transaction_history':[" + String.format(HomeTest.ROW, "300", "Received from Ravi") + "]}");
        View root = Robolectric.setupActivity(Statement.class).getWindow().getDecorView();
        Calendar day = Calendar.getInstance();
        // The first request sends today's date, zero-padded, for both ends of the range.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(today, sent("apigetstatement", "date_from"));
        assertEquals(today, sent("apigetstatement", "date_to"));
        assertEquals("7", sent("apigetstatement", "user_id"));
        awaitText(root, "300 Points");
        awaitText(root, "Received from Ravi rent");
        assertEquals(View.GONE, root.findViewById(R.id.tvdata).getVisibility());

        // Forty days back always lands in an earlier month.
        day.add(Calendar.DAY_OF_MONTH, -40);
        click(root, R.id.edtdob);
        View dialog = dialogWith(R.id.datePicker1);
        ((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(dialog, R.id.btndatepicker);
        // The picked date is written without padding, and Calendar's zero-based month gets one
        // added: month index 2 and day 5 give "-3-5", not "-03-05".
        String from = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        assertEquals(from, ((TextView) root.findViewById(R.id.edtdob)).getText().toString());
        // Clearing makes sent wait for the request this button sends, instead of returning the
        // first one.
        sent.clear();
        click(root, R.id.btnnext);
        assertEquals(from, sent("apigetstatement", "date_from"));
        // Only the start date changes; the end date stays today.
        assertEquals(today, sent("apigetstatement", "date_to"));
    }

    @Test
    public void emptyStatementShowsTheMessageAndTheEmptyImage() {
        answer("apigetstatement", "{'status':'true','transaction_history':[]}");
        View root = Robolectric.setupActivity(Statement.class).getWindow().getDecorView();
        // An empty list with a true status still hides tvdata. Only the false status below shows
        // tvdata, along with its msg.
        await(() -> root.findViewById(R.id.tvdata).getVisibility() == View.GONE);
        answer("apigetstatement", "{'status':'false','msg':'No transactions found'}");
        click(root, R.id.btnnext);
        awaitText(root, "No transactions found");
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvdata).getVisibility());
    }
}
