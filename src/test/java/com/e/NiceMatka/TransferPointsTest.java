/*
 * Drives the transfer screen as signed-in user 7 with a balance of 5000. Typing a number looks up
 * its owner, the next button checks the form, and a confirm dialog sends the transfer and then
 * reloads the balance.
 */
package com.e.NiceMatka;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.e.NiceMatka.Fragment.BlankFragment2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TransferPointsTest extends ServerTest {
    View root;

    @Before
    public void open() {
        login();
        // The screen reads its balance from this static field when it opens, so the field is set
        // before the activity starts. The test later expects the screen to write the new balance
        // back to it.
        BlankFragment2.wallet_amt = "5000";
        root = Robolectric.setupActivity(TransferPoints.class).getWindow().getDecorView();
    }

    String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void transferSendsPointsWithItsNoteAndRefreshesTheBalance() {
        answer("apiusertransferwalletbalance", "{'status':'true','msg':'150 points sent to Ravi Kumar'}");
        answer("apiuserwalletbalance", "{'status':'true','wallet_amt':'4850'}");
        assertEquals("5000", text(root, R.id.tvwallet));
        answer("apicheckuserfortransferamt", "{'status':'true','user_name':'Mohan Das'}");
        // Typing alone sends the lookup, and the owner's name appears once the reply arrives.
        type(root, R.id.edtphone1, "9123456781");
        awaitText(root, "Mohan Das");
        // A 500 reply shows the app's internalserver text, and pressing next after that is refused
        // as an unregistered user.
        answer("apicheckuserfortransferamt", 500);
        type(root, R.id.edtphone1, "9123456782");
        awaitText(root, root.getContext().getString(R.string.internalserver));
        type(root, R.id.edtpoints, "150");
        click(root, R.id.btnnext);
        assertEquals("User Not Register", ShadowToast.getTextOfLatestToast());

        answer("apicheckuserfortransferamt", "{'status':'true','user_name':'Ravi Kumar'}");
        type(root, R.id.edtphone1, "9123456780");
        awaitText(root, "Ravi Kumar");
        assertEquals("9123456780", sent("apicheckuserfortransferamt", "mobile_no"));
        type(root, R.id.edtpoints, "150");
        click(root, R.id.btnnext);

        // The confirm dialog shows the name and amount; the note typed into it is sent as
        // transfer_note.
        View dialog = dialogWith(R.id.btnconfirm);
        assertEquals("You are sending to Ravi Kumar", text(dialog, R.id.tvname));
        assertEquals("150 Points", text(dialog, R.id.tvamount));
        type(dialog, R.id.edtnote, "rent");
        click(dialog, R.id.btnconfirm);
        awaitToast("150 points sent to Ravi Kumar");
        assertEquals("9123456780", sent("apiusertransferwalletbalance", "mobile_no"));
        assertEquals("7", sent("apiusertransferwalletbalance", "user_id"));
        assertEquals("150", sent("apiusertransferwalletbalance", "amount"));
        assertEquals("rent", sent("apiusertransferwalletbalance", "transfer_note"));
        // The balance reloaded from apiuserwalletbalance, 5000 less 150, is shown and stored back,
        // and both fields are emptied.
        awaitText(root, "4850");
        assertEquals("4850", BlankFragment2.wallet_amt);
        assertEquals("", text(root, R.id.edtphone1));
        assertEquals("", text(root, R.id.edtpoints));
    }

    @Test
    public void transferChecksRunInOrder() {
        answer("apicheckuserfortransferamt", "{'status':'false','msg':'User not registered'}");
        // Each value stays in its field, so the checks fail one at a time: empty, five digits, the
        // signed-in user's own number (set by login), another number with no points entered, 99
        // below the minimum, and finally 100, which passes every form check but hits the failed
        // lookup.
        String[][] steps = {{"edtphone1", "", "Please enter your mobile number"},
                {"edtphone1", "98765", "Please enter a valid phone number"},
                {"edtphone1", "9876543210", "You can't send point to your own account"},
                {"edtphone1", "9000000009", "Enter points"},
                {"edtpoints", "99", "Minimum Points must be greater then 100"},
                {"edtpoints", "100", "User Not Register"}};
        for (String[] step : steps) {
            type(root, root.getResources().getIdentifier(step[0], "id", root.getContext().getPackageName()), step[1]);
            // A ten-digit number triggers the lookup, so the test waits for the reply text before
            // clicking.
            if (step[1].length() == 10) {
                awaitText(root, "User not registered");
            }
            click(root, R.id.btnnext);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused attempts may reach the transfer call.
        assertEquals(0, calls("apiusertransferwalletbalance"));
    }
}
