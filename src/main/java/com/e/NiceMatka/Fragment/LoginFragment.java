/*
 * Logs the user in with a mobile number and password. onCreateView wires the forgot-password link
 * to GetOtpActivity, focuses the number field with the soft keyboard, and validates the input when
 * the login button is tapped before callLoginApi posts it. A reply with status "true" saves the
 * user's profile fields in the "MyPrf" preferences and opens Home. A reply with status "false"
 * shows the server's msg. All messages go through snakbarview, which shows a styled Toast.
 */
package com.e.NiceMatka.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.e.NiceMatka.GetOtpActivity;
import com.e.NiceMatka.Home;
import com.e.NiceMatka.R;
import com.e.NiceMatka.Utility.GoogleProgressDialog;
import com.e.NiceMatka.Utility.NetworkCheck;
import com.e.NiceMatka.networkcall.ApiClient;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {
    ViewPager viewPager;
    TabLayout tabLayout;
    EditText mobile_no;
    ShowHidePasswordEditText password;
    TextView forgot_password;
    TextView sign_in;
    Button login;
    RelativeLayout relative_layout;
    /**
     * A new dialog is created for each login attempt by setProgressDialog. Each exit path of
     * callLoginApi dismisses it.
     */
    GoogleProgressDialog progressDialog;


    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        login = view.findViewById(R.id.login);
        mobile_no = view.findViewById(R.id.edtphone);
        password = view.findViewById(R.id.edtpassword);
        forgot_password = view.findViewById(R.id.tipassrecovery);
        relative_layout = view.findViewById(R.id.mainrelay);

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), GetOtpActivity.class);
                startActivity(mIntent);
            }
        });

        // Focusing the field and requesting SHOW_IMPLICIT asks for the keyboard on the number
        // field when the screen opens.
        mobile_no.requestFocus();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mobile_no, InputMethodManager.SHOW_IMPLICIT);


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed on every tap, before validation, whether or not the input
                // passes.
                hideKeyboard();
                String mobileno = mobile_no.getText().toString();
                String passwod = password.getText().toString();

                // The checks run in order and stop at the first problem: empty number, fewer than
                // 10 characters, empty password. For example, "12345" gets the invalid-number
                // message, and a number longer than 10 characters is accepted.
                if (mobileno.isEmpty()) {
                    snakbarview("Enter your mobile number");
                } else if (mobileno.length() < 10) {
                    snakbarview("Enter your vaild Mobile Number");
                } else if (passwod.isEmpty()) {
                    snakbarview("Enter your password");
                } else {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                    jsonObject.addProperty("mobile", mobileno);
                    jsonObject.addProperty("password", passwod);
                    callLoginApi(jsonObject);
                }
            }
        });

        return view;

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of whichever view currently has focus in the activity.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Shows a short Toast with a rounded black background and centred white text.
     * android.R.id.message is the text view inside the default Toast layout.
     */
    public void snakbarview(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.getView().setBackground(getResources().getDrawable(R.drawable.roundblackalert));
        TextView toastMessage = toast.getView().findViewById(android.R.id.message);
        toastMessage.setGravity(Gravity.CENTER);
        toastMessage.setTextColor(Color.WHITE);
        toast.show();
    }

    private void callLoginApi(JsonObject jsonObject) {
        // The dialog is shown before the connectivity check, so the offline branch has to dismiss
        // it as well.
        setProgressDialog();
        if (NetworkCheck.isConnected(getContext())) {
            ApiClient.getClient().login(jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // If the fragment has left its activity, the reply is dropped and the dialog
                    // is left as it is.
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    try {
                        // There is no isSuccessful check. An error response has a null body, Gson
                        // writes "null", and JSONObject rejects that, which lands in the catch
                        // and its general error message.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        // On the "true" path every listed key must be present. Otherwise getString
                        // throws before commit, and the catch shows the generic message; nothing
                        // is saved and Home is not opened.
                        if (object.getString("status").equals("true")) {
                            Intent intent = new Intent(getActivity(), Home.class);
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit();
                            editor.putString("userid", object.getString("user_id"));
                            editor.putString("user_name", object.getString("user_name"));
                            editor.putString("email", object.getString("email"));
                            // mobileno stores the number as typed, trimmed. whatappnumber and
                            // mobile come from the reply's "mobile_no" and "mobile" keys.
                            editor.putString("mobileno",mobile_no.getText().toString().trim());

                            editor.putString("whatappnumber",object.getString("mobile_no"));
                            editor.putString("mobile", object.getString("mobile"));
                            editor.putString("notification_status", object.getString("notification_status"));
                            editor.putString("security_pin", object.getString("security_pin"));
                            // commit writes synchronously, so the values are stored before Home is
                            // started.
                            editor.commit();
                            startActivity(intent);

                        } else if (object.getString("status").equals("false")) {
                            snakbarview(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        snakbarview("Something went wrong...!");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    snakbarview("Something went wrong...!");
                }
            });
        } else {
            // Offline branch: no request is made, and the dialog opened above is closed here.
            progressDialog.dismiss();
            snakbarview("Network not connected. Try again...!");
        }
    }

    private void setProgressDialog() {
        progressDialog = new GoogleProgressDialog(getActivity());
        progressDialog.show();

    }
}
