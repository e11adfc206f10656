/*
 * Lets the user send wallet points to another account identified by a 10-digit mobile number.
 * Typing the number triggers apicheckuserfortransferamt, which sets checkuser and user_name;
 * btnnext then validates the inputs and opens confirmdailog only when checkuser is 1. Confirming
 * calls apiusertransferwalletbalance with the recipient, amount and note, and on a "true" status
 * the form is cleared and apiuserwalletbalance refreshes the balance. The balance is read from and
 * written to the static BlankFragment2.wallet_amt, and validation and transfer results are shown
 * by snakbarview as toasts.
 */
package com.e.NiceMatka;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.e.NiceMatka.Fragment.BlankFragment2;
import com.e.NiceMatka.Utility.Utility;
import com.e.NiceMatka.networkcall.CommonUrl;
import com.e.NiceMatka.networkcall.IGoogleApi;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferPoints extends BaseActivity {

    /**
     * edtphone1 holds the recipient's number and edtpoints the amount to send.
     */
    EditText edtpoints,edtphone1;
    AppCompatButton btnnext;
    IGoogleApi mservice;
    String userid;
    SharedPreferences prefs;
    /**
     * Reused for every balance request; addProperty replaces existing keys, so the body does not
     * grow across calls.
     */
    JsonObject internalObject1 = new JsonObject();
    ImageView imgback;
    TextView tvwallet,tvname;
    RelativeLayout mainrelay;
    /**
     * mobile is the signed-in user's own number from preferences, used to block transfers to self;
     * user_name is the recipient name from the last successful lookup and is shown in the confirm
     * dialog.
     */
    String mobile,user_name;
    /**
     * 0 means the number is not looked up yet, 1 means the lookup found the user, 2 means the
     * server answered with a non-"true" status. Only 1 lets btnnext open the confirm dialog.
     */
    int checkuser = 0;
    /**
     * Shown only by the user lookup; the other requests just dismiss it.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_points);

        imgback = findViewById(R.id.imgback);
        tvname = findViewById(R.id.tvname);
        edtphone1 = findViewById(R.id.edtphone1);
        edtpoints = findViewById(R.id.edtpoints);
        btnnext = findViewById(R.id.btnnext);
        tvwallet = findViewById(R.id.tvwallet);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        mainrelay = findViewById(R.id.mainrelay);


        pDialog = Utility.progressDialog(this);
        // Dismissed at once so it starts hidden until a lookup shows it.
        pDialog.dismiss();

        mservice= CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        mobile = prefs.getString("mobile", null);
        // Shows the balance last stored in the static field; apiuserwalletbalance updates both
        // after a transfer.
        tvwallet.setText(BlankFragment2.wallet_amt);
        edtphone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length counts raw characters before trimming. Any edit drops the last lookup's
                // result, a new lookup is sent each time the text reaches exactly 10 characters,
                // and any other length hides the name.
                checkuser = 0;
                if (editable.length() == 10) {
                    apicheckuserfortransferamt(edtphone1.getText().toString().trim());
                } else {
                    tvname.setVisibility(View.GONE);
                }
            }
        });
        // Focus goes to the number field and the keyboard is asked to open so the user can type
        // straight away.
        edtphone1.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtphone1, InputMethodManager.SHOW_IMPLICIT);
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Checks run in this order and stop at the first failure. The length check uses
                // the untrimmed text and only rejects fewer than 10 characters, while the
                // self-transfer check compares the trimmed text with the saved mobile.
                if (edtphone1.getText().toString().isEmpty()) {
                    snakbarview("Please enter your mobile number");
                } else if (edtphone1.getText().toString().length() < 10) {
                    snakbarview("Please enter a valid phone number");
                }else if (edtphone1.getText().toString().trim().equals(mobile)) {
                    snakbarview("You can't send point to your own account");
                } else if (edtpoints.getText().toString().isEmpty()) {
                    snakbarview("Enter points");
                }else if (Double.parseDouble(edtpoints.getText().toString().trim())<100) {
                    snakbarview("Minimum Points must be greater then 100");
                }else {
                    // checkuser is 0 while a lookup is pending or after any edit to the number,
                    // and 2 when the server did not find the user; both cases show the same
                    // message.
                    if (checkuser == 1){
                        confirmdailog(edtphone1.getText().toString().trim(), edtpoints.getText().toString().trim());
                    } else
                        snakbarview("User Not Register");
                }
            }
        });


    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a dialog that repeats the recipient's name from the last lookup, the number and the
     * amount, with a free-text note field. Cancel only closes it; confirm sends the transfer with
     * the trimmed note and closes it without waiting for the reply. The mobile parameter is the
     * recipient's number and hides the field of the same name.
     */
    public void confirmdailog(String mobile,String amount) {
        //creating dialog
        final Dialog listDialog = new Dialog(TransferPoints.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.dialogconfirm, null, false);

        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogView.setBackground(getResources().getDrawable(R.drawable.roundalert));
        // Requested before setContentView further down, as a window feature must be.
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView title = dialogView.findViewById(R.id.tvname);
        TextView btncancel = dialogView.findViewById(R.id.btncancel);
        AppCompatButton btnconfirm = dialogView.findViewById(R.id.btnconfirm);
        TextView tvamount = dialogView.findViewById(R.id.tvamount);
        TextView tvmobile = dialogView.findViewById(R.id.tvmobile);
        EditText edtnote = dialogView.findViewById(R.id.edtnote);


        title.setText("You are sending to "+ user_name);
        tvmobile.setText(mobile);
        tvamount.setText(amount + " Points");

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listDialog.dismiss();
            }
        });
        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apiusertransferwalletbalance(mobile, amount,edtnote.getText().toString().trim());
                listDialog.dismiss();
            }
        });
        listDialog.setContentView(dialogView);
        listDialog.show();

    }

    /**
     * Asks the server whether the number belongs to a registered user, with the progress dialog
     * shown meanwhile. On status "true" it stores user_name and sets checkuser to 1; otherwise it
     * sets 2 and shows the server's msg in tvname. A JSON error leaves checkuser at 0, the value
     * the text watcher set before this call.
     */
    private void apicheckuserfortransferamt(String mobileno) {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("mobile_no", mobileno);
        mservice.apicheckuserfortransferamt(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        // Dismissed before status is read, so the dialog closes even when a key
                        // below is missing and JSONException is thrown.
                        pDialog.dismiss();

                        if (object.getString("status").equals("true")) {
                            user_name = object.getString("user_name");
                            tvname.setText(user_name);
                            checkuser = 1;
                            tvname.setVisibility(View.VISIBLE);
                        } else {
                            checkuser = 2;
                            tvname.setVisibility(View.VISIBLE);
                            tvname.setText(object.getString("msg"));

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();

                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, BaseTransientBottomBar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, BaseTransientBottomBar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, BaseTransientBottomBar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });

    }

    /**
     * No progress dialog is shown for this request.
     */
    private void apiusertransferwalletbalance(String mobile, String amount, String note) {
        // The sender is the stored userid and the receiver is mobile_no; the amount goes out as
        // the trimmed text typed, not as a number.
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("mobile_no", mobile);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("amount", amount);
        internalObject.addProperty("transfer_note", note);

        mservice.apiusertransferwalletbalance(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("res", "onResponse: "+object );
                        if (object.getString("status").equals("true")) {
                            snakbarview(object.getString("msg"));
                            // Clearing the number fires the text watcher, which resets checkuser
                            // to 0 and hides the name, so a further transfer needs a fresh lookup.
                            edtphone1.getText().clear();
                            edtpoints.getText().clear();
                            // Refreshes the balance on this screen and in
                            // BlankFragment2.wallet_amt once the server accepts the transfer.
                            apiuserwalletbalance();
                        } else {
                            snakbarview(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Snackbar.LENGTH_SHORT).show();
                } else {
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, "Internal server error", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only shows the serverError string; both fields keep their
                // values.
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Fetches the current wallet balance for userid and, on status "true", stores wallet_amt in
     * the static BlankFragment2 field and shows it in tvwallet. Any other status changes nothing
     * on screen, while HTTP and network errors show red Snackbars.
     */
    private void apiuserwalletbalance() {
        pDialog.dismiss();
        internalObject1.addProperty("app_key", "YOUR_APP_KEY");
        internalObject1.addProperty("user_id", userid);
        mservice.apiuserwalletbalance(internalObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            pDialog.dismiss();
                            BlankFragment2.wallet_amt = object.getString("wallet_amt");
                            tvwallet.setText(BlankFragment2.wallet_amt);

                        } else {
                            pDialog.dismiss();


                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();

                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, BaseTransientBottomBar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();

                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, BaseTransientBottomBar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, BaseTransientBottomBar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            }
        });

    }
    /**
     * Shows msg as a short Toast, not a Snackbar, with the roundblackalert background and centred
     * white text.
     */
    public void snakbarview(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.getView().setBackground(getResources().getDrawable(R.drawable.roundblackalert));
        // android.R.id.message is the TextView inside the toast's default view that holds msg.
        TextView text = toast.getView().findViewById(android.R.id.message);
        text.setGravity(Gravity.CENTER);
        text.setCompoundDrawablePadding(16);
        text.setTextColor(Color.WHITE);
        toast.show();

    }

}
