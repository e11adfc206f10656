/*
 * Drives the bank account screen through Robolectric against scripted server answers. Each test
 * logs in, queues the replies a call should get and opens the screen. It then checks both what the
 * screen shows and which fields each call sent.
 */
package com.e.NiceMatka;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BankAccountTest extends ServerTest {
    View root;

    @Before
    public void open() {
        login();
        // Gives one saved number per wallet type, with the second left empty so its label stays
        // plain.
        answer("apigetuserpaymentdetails", "{'status':'true','payment_details':[{'paytm_number':'9000000001',"
                + "'google_pay_number':'','phone_pay_number':'9000000003'}]}");
        root = Robolectric.setupActivity(BankAccount.class).getWindow().getDecorView();
        // Waiting for the first label means the details call is answered before any test body
        // runs.
        awaitText(root, "PayTM (9000000001)");
    }

    @Test
    public void savedNumbersShowOnOpen() {
        // The test expects the user id left by login() to be 7.
        assertEquals("7", sent("apigetuserpaymentdetails", "user_id"));
        awaitText(root, "PhonePe (9000000003)");
        assertEquals("Google Pay", ((TextView) root.findViewById(R.id.tvgooglepay)).getText().toString());
    }

    @Test
    public void savingAGooglePayNumberShowsSuccessAndReloads() {
        answer("apiadduserupidetails", "{'status':'true','msg':'Number saved'}");
        click(root, R.id.lvgooglepay);
        View dialog = dialogWith(R.id.edtcode);
        type(dialog, R.id.edtcode, "9111111111");
        click(dialog, R.id.btnnext);
        // The second number type is sent as upi_type "2", with the other number fields sent empty.
        assertEquals("2", sent("apiadduserupidetails", "upi_type"));
        assertEquals("9111111111", sent("apiadduserupidetails", "google_pay_no"));
        assertEquals("", sent("apiadduserupidetails", "paytm_no"));
        awaitDialogText("Google pay No. Successful Update..");
        click(dialogWith(R.id.tvtext), R.id.btnnext);
        // Confirming the success dialog reloads the details, so the call count reaches two.
        await(() -> calls("apigetuserpaymentdetails") == 2);
    }

    @Test
    public void numberChecksRunInOrderAndServerRefusalShows() {
        click(root, R.id.lvpaytm);
        View dialog = dialogWith(R.id.edtcode);
        // The dialog opens prefilled with the saved number.
        assertEquals("9000000001", ((TextView) dialog.findViewById(R.id.edtcode)).getText().toString());
        // Each row names a field, the text put in it and the message the next click must show. An
        // empty number is refused first, then a five-digit one.
        checksRunInOrder(dialog, R.id.btnnext, new String[][]{{"edtcode", "", "Please enter your mobile number"},
                {"edtcode", "91111", "Please enter a valid phone number"}});
        // No save call is made while any check fails.
        assertEquals(0, calls("apiadduserupidetails"));
        answer("apiadduserupidetails", "{'status':'false','msg':'Number not saved'}");
        type(dialog, R.id.edtcode, "9111111111");
        click(dialog, R.id.btnnext);
        awaitToast("Number not saved");
    }

    @Test
    public void bankDetailsChecksRunInOrderThenSave() {
        click(root, R.id.lvbank);
        View dialog = dialogWith(R.id.edtacholdername);
        type(dialog, R.id.edtbankname, "State Bank");
        type(dialog, R.id.edtaddress1, "MG Road");
        // The first row types nothing. After that, a four-digit account number is too short and a
        // confirmation one digit off is refused. An eight-character IFSC code fails, while the
        // eleven-character one below passes.
        String[][] steps = {{null, "Please Enter your Bank account holder name"},
                {"edtacholdername", "Asha Rao", "Please Enter your Bank account number"},
                {"edtnumber", "1234", "Please Enter a vaild Bank account number"},
                {"edtnumber", "123456789", "Please Enter your confirm Bank account number"},
                {"edtnumberconfirm", "123456788", "Account number Not matching"},
                {"edtnumberconfirm", "123456789", "Please Enter your Bank IFSC Code"},
                {"edtcode1", "SBIN0001", "Please Enter a valid IFSC Code of your bank"}};
        checksRunInOrder(dialog, R.id.btnnext, steps);
        assertEquals(0, calls("apiadduserbankdetails"));

        answer("apiadduserbankdetails", "{'status':'true','msg':'Bank details saved'}");
        type(dialog, R.id.edtcode1, "SBIN0001234");
        click(dialog, R.id.btnnext);
        awaitDialogText("Bank Detail. Successful Update..");
        assertEquals("State Bank", sent("apiadduserbankdetails", "bank_name"));
        assertEquals("MG Road", sent("apiadduserbankdetails", "branch_address"));
        assertEquals("Asha Rao", sent("apiadduserbankdetails", "ac_holder_name"));
        assertEquals("123456789", sent("apiadduserbankdetails", "ac_number"));
        assertEquals("SBIN0001234", sent("apiadduserbankdetails", "ifsc_code"));
    }
}
