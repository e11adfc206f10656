/*
 * Lets the user whose id is stored in shared preferences view and edit their payout details: three
 * phone-number-based payment options and one bank account. On creation the screen binds its views,
 * wires each option row to open one shared entry dialog, and fetches the saved details so that the
 * row labels and the dialog fields show the current numbers. The entry dialog validates input,
 * then posts either the bank form or a single number. A successful reply opens a confirmation
 * dialog whose button fetches the details again. One progress dialog is shown at the start of each
 * request and dismissed in every callback branch.
 */
package com.e.NiceMatka;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.e.NiceMatka.Utility.CircleImagview;
import com.e.NiceMatka.Utility.Utility;
import com.e.NiceMatka.networkcall.CommonUrl;
import com.e.NiceMatka.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Option codes pass between the methods as strings: "1" to "3" select a number option and "4" the
 * bank form. The same code picks the dialog layout, the request body and the success text, so a
 * new option must be handled in all of those places.
 */
public class BankAccount extends BaseActivity {
    ImageView imgback;
    IGoogleApi mservice;
    LinearLayout lvgooglepay,lvbank,lvphonepe,lvpaytm;
    ProgressDialog pDialog;
     TextView tvpaytm,tvgooglepay,tvphonepe;
    LinearLayout mainrelay;
    SharedPreferences prefs;
    String user_name, userid,mobile;
    JsonObject internalObject1 = new JsonObject();
    /**
     * Start empty and are overwritten by each details fetch; the entry dialog prefills its number
     * field from them, and an empty value is treated as "not set".
     */
    String paytm_number="",phone_pay_number="",google_pay_number="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account);
        imgback=findViewById(R.id.imgback);
        tvpaytm=findViewById(R.id.tvpaytm);
        tvgooglepay=findViewById(R.id.tvgooglepay);
        tvphonepe=findViewById(R.id.tvphonepe);
        lvgooglepay=findViewById(R.id.lvgooglepay);
        lvpaytm=findViewById(R.id.lvpaytm);
        lvphonepe=findViewById(R.id.lvphonepe);
        lvbank=findViewById(R.id.lvbank);
        mainrelay = findViewById(R.id.mainrelay);
        // One progress dialog is created here and reused by every request; it stays hidden until a
        // request calls show().
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        // Read once and sent as user_id in every request body; it is null when the preference was
        // never written.
        userid = prefs.getString("userid", null);
        mobile = prefs.getString("mobile", null);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Every row opens the same dialog and differs only in the option code it passes; the code
        // alone decides which number is prefilled and which request is sent.
        lvgooglepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogview("2");

            }
        });
        lvbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogview("4");
            }
        });
        lvphonepe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogview("3");
            }
        });
        lvpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogview("1");

            }
        });
        // Runs last, after all views are bound, because its callback writes into the label views
        // and the number fields.
        apigetuserpaymentdetails();
    }

    /**
     * Posts the user id and fills the three number fields and row labels from the reply; a reply
     * whose status is not "true" shows its msg text instead.
     */
    public void apigetuserpaymentdetails() {
        pDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app_key", "YOUR_APP_KEY");
        jsonObject.addProperty("user_id", userid);
        mservice.apigetuserpaymentdetails(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // Gson's tree is re-serialised into org.json so getString and getJSONArray
                        // can be used. A null body becomes "null" and a missing key throws
                        // JSONException; the catch below then only hides the progress dialog.
                        JSONObject jrlt = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        if (jrlt.getString("status").equals("true")) {
                            JSONArray jsonArray = jrlt.getJSONArray("payment_details");
                            // Each entry overwrites the same three fields, so the last entry wins:
                            // with two entries, the fields and labels end up holding the second
                            // entry's numbers.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                              paytm_number=jsonObject1.getString("paytm_number");
                              google_pay_number=jsonObject1.getString("google_pay_number");
                              phone_pay_number=jsonObject1.getString("phone_pay_number");
                              // An empty number leaves the label with whatever text it already
                              // had, so a cleared number does not reset a label set by an earlier
                              // fetch.
                              if(!paytm_number.equals("")){
                                  tvpaytm.setText("PayTM ("+paytm_number+")");
                              }
                                if(!google_pay_number.equals("")){
                                    tvgooglepay.setText("Google Pay ("+google_pay_number+")");
                                }
                                if(!phone_pay_number.equals("")){
                                    tvphonepe.setText("PhonePe ("+phone_pay_number+")");
                                }
                            }
                        } else {
                            barview(jrlt.getString("msg"));
                        }


                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    // Unsuccessful HTTP replies are split only on 500: a 500 shows the
                    // internal-server message, and any other code, not just 404, shows the
                    // error404 message.
                    if (response.code() != 500) {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404,
                                Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver,
                                Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            // Called when no HTTP reply arrives at all, such as a network error or a body Gson
            // cannot convert; the progress dialog is hidden after the snackbar.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError,
                        Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();

            }
        });
    }
    // upi: "1" Paytm, "2" Google Pay, "3" PhonePe, "4" bank account
    public void dailogview(String upi) {
        // Builds a fresh dialog on every tap; nothing from a previous dialog is reused except the
        // EditText fields assigned below.
        Dialog dialog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialogupidtails, null, false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        view.setBackground(getResources().getDrawable(R.drawable.roundalert));
        // The no-title feature must be requested before setContentView, because a window feature
        // cannot be requested after its content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        EditText edtcode=view.findViewById(R.id.edtcode);
        AppCompatButton btnnext=view.findViewById(R.id.btnnext);
        CircleImagview imgicon=view.findViewById(R.id.imgicon);
        RelativeLayout rlbankdetails=view.findViewById(R.id.rlbankdetails);
        RelativeLayout rllastname=view.findViewById(R.id.rllastname);
         // Stored in fields rather than locals so apiadduserbankdetails can read them after this
         // dialog is dismissed; each call replaces them with the newest dialog's views.
         edtbankname=view.findViewById(R.id.edtbankname);
         edtaddress1=view.findViewById(R.id.edtaddress1);
         edtacholdername=view.findViewById(R.id.edtacholdername);
         edtnumber=view.findViewById(R.id.edtnumber);
         edtcode1=view.findViewById(R.id.edtcode1);
         edtnumberconfirm=view.findViewById(R.id.edtnumberconfirm);
        // Code "4" shows the bank form and hides the single number row; every other code does the
        // reverse.
        if(upi.equals("4")){
            rlbankdetails.setVisibility(View.VISIBLE);
            rllastname.setVisibility(View.GONE);
        }else {
            rlbankdetails.setVisibility(View.GONE);
            rllastname.setVisibility(View.VISIBLE);
        }
        // Number options prefill the field with the last fetched number, which is empty until a
        // fetch succeeds; the bank form is never prefilled.
        if(upi.equals("1")){
            btnnext.setText("ADD PAYTM");
            edtcode.setText(paytm_number);
            imgicon.setImageResource(R.drawable.paytm);
        }else if(upi.equals("2")){
            imgicon.setImageResource(R.drawable.googlepay);
            edtcode.setText(google_pay_number);
            btnnext.setText("ADD GOOGLE PAY");
        }else if(upi.equals("3")){
            imgicon.setImageResource(R.drawable.phonepe);
            edtcode.setText(phone_pay_number);
            btnnext.setText("ADD PHONEPE");
        }else {
            imgicon.setImageResource(R.drawable.building);
            btnnext.setText("ADD Bank Detail");
        }
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // upi is the method parameter captured by this listener, so the click always acts on
              // the option the dialog was opened with.
              if(upi.equals("4")){
                  // Checks run in order and only the first failure is shown, leaving the dialog
                  // open. For example, an account number "1234" fails the length check, while
                  // "12345" moves on to the confirm-field checks.
                  if(edtacholdername.getText().toString().isEmpty()){
                      barview("Please Enter your Bank account holder name");
                  }else if(edtnumber.getText().toString().isEmpty()){
                      barview("Please Enter your Bank account number");
                  }else if(edtnumber.length()<5){
                      barview("Please Enter a vaild Bank account number");
                  }else if(edtnumberconfirm.getText().toString().isEmpty()){
                      barview("Please Enter your confirm Bank account number");
                  }else if(!edtnumber.getText().toString().equals(edtnumberconfirm.getText().toString())){
                      barview("Account number Not matching");
                  }else if(edtcode1.getText().toString().isEmpty()){
                      barview("Please Enter your Bank IFSC Code");
                  }else if(edtcode1.length()<11) {
                      barview("Please Enter a valid IFSC Code of your bank");
                  }else {
                      // The bank dialog is closed before this request, as in the number branch below.
                      dialog.dismiss();
                      apiadduserbankdetails();
                  }
              }else {
                  if(edtcode.getText().toString().isEmpty()){
                      barview("Please enter your mobile number");
                  }else if(edtcode.getText().length()<10) {
                      barview("Please enter a valid phone number");
                  }else {
                      dialog.dismiss();
                      // The trimmed text and the option code are passed on; the code decides which
                      // body field carries the number.
                      apiadduserupidetails(edtcode.getText().toString().trim(),upi );
                  }

              }

            }
        });
        // Closing the dialog with back or an outside tap sends nothing and leaves the fields as
        // they were.
        dialog.setCancelable(true);
        dialog.show();
    }
    /**
     * Shows the confirmation for an option code; any code other than "1" to "3" shows the bank
     * text.
     */
    public void dailogsuccess(String type) {
        Dialog dialog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialogsuccessdtails, null, false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        view.setBackground(getResources().getDrawable(R.drawable.roundalert));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        EditText edtcode=view.findViewById(R.id.edtcode);
        TextView tvtext=view.findViewById(R.id.tvtext);
        AppCompatButton btnnext=view.findViewById(R.id.btnnext);
        CircleImagview imgicon=view.findViewById(R.id.imgicon);
        if(type.equals("1")){
            tvtext.setText("Paytm No. Successful Update..");
        }else if(type.equals("2")){
            tvtext.setText("Google pay No. Successful Update..");
        }else if(type.equals("3")){
            tvtext.setText("PhonePe No. Successful Update..");
        }else {
            tvtext.setText("Bank Detail. Successful Update..");
        }
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refetch refreshes the labels and prefill values with the saved data.
                // Dismissing the dialog by back or an outside tap skips it, so the labels keep
                // their old text until the next fetch.
                apigetuserpaymentdetails();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }
    /**
     * Bank form inputs that dailogview assigns and apiadduserbankdetails reads; they are null
     * until a dialog has been opened once.
     */
    EditText edtbankname,edtaddress1,edtacholdername,edtnumber,edtcode1,edtnumberconfirm;

    /**
     * Sends the bank form read from the field views, so it must run after dailogview has assigned
     * them. On status "true" it opens the bank confirmation; otherwise it shows the reply's msg.
     */
    public void apiadduserbankdetails() {
        pDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app_key", "YOUR_APP_KEY");
        jsonObject.addProperty("user_id", userid);
        // The bank name and branch address are not checked by the dialog, so they may be sent as
        // empty strings.
        jsonObject.addProperty("bank_name",edtbankname.getText().toString());
        jsonObject.addProperty("branch_address", edtaddress1.getText().toString());
        jsonObject.addProperty("ac_holder_name", edtacholdername.getText().toString());
        jsonObject.addProperty("ac_number",edtnumber.getText().toString());
        jsonObject.addProperty("ifsc_code", edtcode1.getText().toString());
        mservice.apiadduserbankdetails(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jrlt = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        if (jrlt.getString("status").equals("true")) {
                            // The fixed code "4" makes the confirmation show the bank text.
                            dailogsuccess("4");
                        } else {
                            barview(jrlt.getString("msg"));
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }


                } else {
                    if (response.code() != 500) {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404,
                                Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver,
                                Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError,
                        Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();

            }
        });


    }
    /**
     * Sends one number with all three number keys present: the key for the chosen option carries
     * the number and the other two are sent as empty strings.
     */
    public void apiadduserupidetails(String number, String upi_type) {
        pDialog.show();
        JsonObject jsonObject = new JsonObject();
        // Only "1" and "2" are matched explicitly; any other code falls into the last branch and
        // is sent in phon_pay_no. From the dialog, only "3" reaches that branch, because "4" takes
        // the bank path.
        if(upi_type.equals("1")) {
            jsonObject.addProperty("app_key", "YOUR_APP_KEY");
            jsonObject.addProperty("user_id", userid);
            jsonObject.addProperty("upi_type", upi_type);
            jsonObject.addProperty("paytm_no", number);
            jsonObject.addProperty("google_pay_no", "");
            jsonObject.addProperty("phon_pay_no", "");
        }else if(upi_type.equals("2")){
            jsonObject.addProperty("app_key", "YOUR_APP_KEY");
            jsonObject.addProperty("user_id", userid);
            jsonObject.addProperty("upi_type", upi_type);
            jsonObject.addProperty("paytm_no", "");
            jsonObject.addProperty("google_pay_no", number);
            jsonObject.addProperty("phon_pay_no", "");
        }
        else {
            jsonObject.addProperty("app_key", "YOUR_APP_KEY");
            jsonObject.addProperty("user_id", userid);
            jsonObject.addProperty("upi_type", upi_type);
            jsonObject.addProperty("paytm_no", "");
            jsonObject.addProperty("google_pay_no", "");
            jsonObject.addProperty("phon_pay_no", number);
        }
        mservice.apiadduserupidetails(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jrlt = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        if (jrlt.getString("status").equals("true")) {
                            // The same code that built the request selects the success text.
                            dailogsuccess(upi_type);
                        } else {
                            barview(jrlt.getString("msg"));
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }


                } else {
                    if (response.code() != 500) {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404,
                                Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver,
                                Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError,
                        Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();

            }
        });


    }
    /**
     * Shows a short toast with a custom rounded background and centred white text; the entry
     * dialog and the fetch use it for validation messages and server msg text.
     */
    public void barview(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.getView().setBackground(getResources().getDrawable(R.drawable.roundblackalert));
        // The standard message view of the default toast layout is looked up so that its text
        // alignment and colour can be changed.
        TextView v = toast.getView().findViewById(android.R.id.message);
        v.setGravity(Gravity.CENTER);
        v.setCompoundDrawablePadding(16);
        v.setTextColor(Color.WHITE);
        toast.show();
    }
}
