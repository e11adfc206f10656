/*
 * Collects sign-up details, checks them locally, then asks the server about the mobile number
 * before moving to OTP entry. Tapping the button reads all fields into the string fields and
 * validates them in a fixed order. Only the first failing rule is reported, through barview. When
 * all rules pass, mobileCheck posts the mobile number. A "true" status starts OtpActivity, passing
 * the returned otp together with every entered value, so those string fields must already be
 * filled when the response arrives.
 */
package com.e.NiceMatka.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.e.NiceMatka.OtpActivity;
import com.e.NiceMatka.R;
import com.e.NiceMatka.Utility.GoogleProgressDialog;
import com.e.NiceMatka.Utility.NetworkCheck;
import com.e.NiceMatka.networkcall.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupFragment extends Fragment {
    ShowHidePasswordEditText password;
    ImageButton back;
    /**
     * These are filled from the inputs on each button tap and later read inside the network
     * callback to build the OtpActivity extras.
     */
    String sname , semail , spin ,mobile,pass,otp;
    private static Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}");
    RelativeLayout relative_layout;
    GoogleProgressDialog progressDialog;
    EditText name , email ,pin,mobile_no;
    Button next;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_signup,container,false);

        next = view.findViewById(R.id.login);
        relative_layout = view.findViewById(R.id.mainrelay);

        name = view.findViewById(R.id.edtname);
        email = view.findViewById(R.id.edtemail);
        mobile_no = view.findViewById(R.id.edtphone);
        pin = view.findViewById(R.id.edtsecurity);
        password = view.findViewById(R.id.edtpassword);

        name.requestFocus();

        // Focuses the name field and asks for the keyboard so typing can begin at once.
        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                sname = name.getText().toString();
                semail = email.getText().toString();
                spin = pin.getText().toString();
                mobile = mobile_no.getText().toString();
                pass = password.getText().toString();
                // Checks run in this order and stop at the first failure. The email field is read
                // but never checked here.
                if (sname.isEmpty()) {
                    barview("Enter Name");
                } else if (mobile.isEmpty()) {
                    barview("Enter Mobile no");
                } else if (mobile.length() < 10) {
                    barview("Not Valid");
                }  else if (pass.isEmpty()) {
                    barview("Enter Password");
                }
                else if (spin.isEmpty()) {
                    barview("Enter M-Pin");
                } else if (spin.length() < 4) {
                    barview("M-Pin must be 4 digits long");
                } else {
                    // Clears any error markers on the fields before the request is sent.
                    name.setError(null);
                    email.setError(null);
                    mobile_no.setError(null);
                    password.setError(null);
                    pin.setError(null);

                    InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                    jsonObject.addProperty("mobile", mobile);

                    mobileCheck(jsonObject);


                }

            }
        });

        return view;
    }
    public static boolean isValidEmail(String email) {

        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of whichever view has focus in the activity, so it depends on some
        // view being focused.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
    /**
     * Shows a short toast with a rounded dark background and centred white text.
     */
    public void barview(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.getView().setBackground(getResources().getDrawable(R.drawable.roundblackalert));
        TextView v = toast.getView().findViewById(android.R.id.message);
        v.setGravity(Gravity.CENTER);
        v.setCompoundDrawablePadding(16);
        v.setTextColor(Color.WHITE);
        toast.show();
    }
    /**
     * A dialog is shown first. When the device is offline, no request is sent, and the dialog is
     * closed with a message at once.
     */
    private void mobileCheck(JsonObject jsonObject) {
        setProgressDialog();
        if (NetworkCheck.isConnected(getActivity())) {
            ApiClient.getClient().checkMobile(jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Stops here if the fragment has left its activity, because barview and
                    // startActivity need a live activity.
                    if (getActivity() == null) return;
                    progressDialog.dismiss();

                    try {
                        JSONObject jsonObject2 = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("object","    "+jsonObject2.optString("status"));
                        // "true" moves on to OTP entry and "false" shows the server's "msg". Any
                        // other status value shows nothing at all.
                        if (jsonObject2.getString("status").equals("true")) {

                            // The OTP comes back in this response and is handed to OtpActivity as
                            // an extra together with the entered details.
                            otp=jsonObject2.getString("otp");
                            Intent intent=new Intent(getActivity(), OtpActivity.class);
                            intent.putExtra("otp",otp);
                            intent.putExtra("name",sname);
                            intent.putExtra("email",semail);
                            intent.putExtra("mobile",mobile);
                            intent.putExtra("pass",pass);
                            intent.putExtra("pin",spin);
                            startActivity(intent);

                        } else if (jsonObject2.getString("status").equals("false")){
                            barview(jsonObject2.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        barview("Something went wrong...!");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    // Shows the transport error's own message text to the user.
                    barview(t.getMessage());
                }
            });
        } else {
            progressDialog.dismiss();
            barview("Network not connected. Try again...!");
        }
    }
    private void setProgressDialog() {
        // A new dialog is created on every call and replaces the field's earlier reference.
        progressDialog = new GoogleProgressDialog(getActivity());
        progressDialog.show();
    }
}
