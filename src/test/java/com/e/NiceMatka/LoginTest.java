/*
 * Drives the launcher's two form fragments and the OTP screen against the server set up in
 * ServerTest. Each test types into fields, clicks buttons, then checks the toasts, the saved
 * preferences, the next screen started and the JSON bodies the app sent. Validation failures must
 * stop before any request is made, so those tests also check the server's request count. Sign-up
 * happens in two steps: checkMobile returns an OTP that travels to OtpActivity as an intent extra,
 * and register is only sent once the typed OTP matches it.
 */
package com.e.NiceMatka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The launcher's Login and Sign Up tabs, and the OTP screen that sign-up opens. */
public class LoginTest extends ServerTest {
    AppCompatActivity launcher;
    View login, signup;

    @Before
    public void openLauncher() {
        launcher = Robolectric.setupActivity(LoginActivity.class);
        // The login form is the first fragment and the sign-up form is the second. Both are looked
        // up again for every test, because each test gets a new launcher.
        login = launcher.getSupportFragmentManager().getFragments().get(0).getView();
        signup = launcher.getSupportFragmentManager().getFragments().get(1).getView();
    }

    @Test
    public void loginStoresTheProfileAndOpensHome() {
        answer("login", "{'status':'true','user_id':'7','user_name':'Asha','email':'a@x.in','mobile_no':'9111111111',"
                + "'mobile':'9876543210','notification_status':'1','security_pin':'1234'}");
        type(login, R.id.edtphone, "9876543210");
        type(login, R.id.edtpassword, "secret");
        click(login, R.id.login);

        awaitStarted(launcher, Home.class);
        assertEquals("9876543210", sent("login", "mobile"));
        assertEquals("secret", sent("login", "password"));
        // The saved keys differ from the response keys. user_id is saved as userid, mobile_no
        // (9111111111 here) as whatappnumber, and mobile (9876543210) as mobileno, which is why
        // the two numbers differ.
        SharedPreferences prefs = launcher.getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        assertEquals("7", prefs.getString("userid", null));
        assertEquals("Asha", prefs.getString("user_name", null));
        assertEquals("9111111111", prefs.getString("whatappnumber", null));
        assertEquals("9876543210", prefs.getString("mobileno", null));
        assertEquals("1234", prefs.getString("security_pin", null));
    }

    @Test
    public void loginChecksRunInOrderAndServerErrorsShow() {
        // Each step leaves its value in the field, so the next step fails one check later: first
        // an empty phone, then a five-digit one, then a valid number with no password.
        checksRunInOrder(login, R.id.login, new String[][]{{"edtphone", "", "Enter your mobile number"},
                {"edtphone", "98765", "Enter your vaild Mobile Number"}, {"edtphone", "9876543210", "Enter your password"}});
        assertEquals(0, server.getRequestCount());

        type(login, R.id.edtpassword, "wrong");
        answer("login", "{'status':'false','msg':'Invalid mobile number or password'}");
        click(login, R.id.login);
        awaitToast("Invalid mobile number or password");
        // The server reads the request and closes the connection without replying, so the app
        // takes its failure path and shows the generic message instead of a server message.
        drop("login");
        click(login, R.id.login);
        awaitToast("Something went wrong...!");
    }

    @Test
    public void offlineLoginAndSignUpSendNothing() {
        shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, R.id.edtphone, "9876543210");
        type(login, R.id.edtpassword, "secret");
        click(login, R.id.login);
        assertEquals("Network not connected. Try again...!", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record stops the sign-up check below from matching the toast the
        // login form has just shown.
        ShadowToast.reset();
        fillSignUp("1234");
        // The sign-up fragment's submit button has the same id, R.id.login, and is found here
        // within the sign-up view.
        click(signup, R.id.login);
        assertEquals("Network not connected. Try again...!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void forgotPasswordOpensRecovery() {
        click(login, R.id.tipassrecovery);
        awaitStarted(launcher, GetOtpActivity.class);
    }

    private void fillSignUp(String pin) {
        type(signup, R.id.edtname, "Ravi");
        type(signup, R.id.edtemail, "r@x.in");
        type(signup, R.id.edtphone, "9123456780");
        type(signup, R.id.edtpassword, "pw1");
        type(signup, R.id.edtsecurity, pin);
    }

    @Test
    public void signUpSendsAnOtpThatRegistersTheUser() {
        answer("checkMobile", "{'status':'true','otp':'4821'}");
        fillSignUp("4321");
        click(signup, R.id.login);
        // awaitStarted only takes the recorded intent. The OTP screen is built from that intent
        // below, so its otp extra is the code the screen compares against.
        Intent otp = awaitStarted(launcher, OtpActivity.class);
        assertEquals("9123456780", sent("checkMobile", "mobile"));
        assertEquals("4821", otp.getStringExtra("otp"));

        answer("register", "{'status':'true','msg':'Registration successful'}");
        OtpActivity screen = Robolectric.buildActivity(OtpActivity.class, otp).setup().get();
        View root = screen.getWindow().getDecorView();
        type(root, R.id.edtotp, "4821");
        click(root, R.id.btnverify);
        awaitToast("Registration successful");
        assertEquals("Ravi", sent("register", "name"));
        assertEquals("r@x.in", sent("register", "email"));
        assertEquals("9123456780", sent("register", "mobile"));
        assertEquals("pw1", sent("register", "password"));
        assertEquals("4321", sent("register", "security_pin"));
        // After a successful registration, the OTP screen finishes itself.
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void signUpChecksRunInOrderAndServerErrorsShow() {
        // The fields are checked in the order name, mobile, password, M-Pin. The last step shows
        // that a three-digit pin fails the four-digit rule.
        checksRunInOrder(signup, R.id.login, new String[][]{{"edtname", "", "Enter Name"},
                {"edtname", "Ravi", "Enter Mobile no"}, {"edtphone", "91234", "Not Valid"},
                {"edtphone", "9123456780", "Enter Password"}, {"edtpassword", "pw1", "Enter M-Pin"},
                {"edtsecurity", "123", "M-Pin must be 4 digits long"}});
        assertEquals(0, server.getRequestCount());

        type(signup, R.id.edtsecurity, "1234");
        // A false status from checkMobile shows its msg, and the OTP screen is not started.
        answer("checkMobile", "{'status':'false','msg':'Already registered'}");
        click(signup, R.id.login);
        awaitToast("Already registered");
    }

    @Test
    public void wrongOtpRegistersNobody() {
        // The OTP screen is opened directly with a known extra. "1111" does not match "4821", so
        // its toast is already there right after the click; only the matching code gets the
        // server's reply.
        Intent intent = new Intent(launcher, OtpActivity.class).putExtra("otp", "4821");
        View root = Robolectric.buildActivity(OtpActivity.class, intent).setup().get().getWindow().getDecorView();
        type(root, R.id.edtotp, "1111");
        click(root, R.id.btnverify);
        assertEquals("Enter the valid OTP", ShadowToast.getTextOfLatestToast());
        answer("register", "{'status':'false','msg':'This mobile number is already registered'}");
        type(root, R.id.edtotp, "4821");
        click(root, R.id.btnverify);
        awaitToast("This mobile number is already registered");
    }
}
