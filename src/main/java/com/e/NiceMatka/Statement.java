/*
 * Shows the user's transaction history for a date range chosen with two date fields. onCreate
 * fills both fields with today's date in yyyy-MM-dd form and at once calls apigetstatement. That
 * method sends the user id from the "MyPrf" preferences with both field texts and, on a "true"
 * status, rebuilds the list from the transaction_history array. Tapping either field opens a date
 * dialog (datepicker or datepicker1) that only rewrites that field's text, and nothing is fetched
 * again until btnnext is pressed. The request body, the transaction list and the progress dialog
 * are fields shared by every fetch.
 */
package com.e.NiceMatka;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.e.NiceMatka.Adapter.TransactionAdapter;
import com.e.NiceMatka.Model.BidHistoryModel;
import com.e.NiceMatka.Model.TransactionModel;
import com.e.NiceMatka.Utility.Utility;
import com.e.NiceMatka.networkcall.CommonUrl;
import com.e.NiceMatka.networkcall.IGoogleApi;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Statement extends AppCompatActivity {
    /**
     * edtdob holds the start of the range and edtdob1 the end; their texts are sent unchanged as
     * date_from and date_to.
     */
    TextView edtdob,edtdob1;

    ProgressDialog pDialog;
    String userid;
    /**
     * Reused for every request; addProperty replaces a key that is already present, so each fetch
     * overwrites the same four members instead of adding more.
     */
    JsonObject internalObject = new JsonObject();
    IGoogleApi mservice;
    SharedPreferences prefs;
    ArrayList<BidHistoryModel> bidHistoryModel = new ArrayList<>();
    DatePicker datePicker,datePicker1;
    /**
     * Shared by both date dialogs: each overwrites them while parsing its own field, so they only
     * hold the last date parsed.
     */
    int year = 0, month = 0, day = 0;
    ImageView tvdata;
    RecyclerView rvfundhistory;
    Button btndatepicker,btndatepicker1;
    /**
     * Filled by apigetstatement and handed to a new TransactionAdapter on each successful
     * response; it is emptied before every request.
     */
    ArrayList<TransactionModel> transactionModels = new ArrayList<>();
    RelativeLayout mainrelay;
    AppCompatButton btnnext;
    ImageView imgback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        tvdata = findViewById(R.id.tvdata);
        mainrelay = findViewById(R.id.mainrelay);
        imgback = findViewById(R.id.imgback);
        edtdob = findViewById(R.id.edtdob);
        edtdob1 = findViewById(R.id.edtdob1);
        btnnext = findViewById(R.id.btnnext);
        rvfundhistory = findViewById(R.id.rvfundhistory);
        rvfundhistory.setHasFixedSize(true);
        rvfundhistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Formatted in the device's default time zone, e.g. 5 March 2024 becomes 2024-03-05, the
        // form the date dialogs split back apart on "-".
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateAndTime = sdf.format(date);

        edtdob.setText(currentDateAndTime);
        edtdob1.setText(currentDateAndTime);

        edtdob.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                datepicker();
            }
        });
        edtdob1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                datepicker1();
            }
        });

        // Dismissed straight away so the dialog starts hidden; apigetstatement shows it and each
        // of its response paths, including onFailure, dismisses it again.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        // Null when no id has been stored; the value is sent as user_id as it stands.
        userid = prefs.getString("userid", null);
        mservice = CommonUrl.getGoogleApi();

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The range is read from the fields' current text when the button is pressed, so
                // dates picked earlier only take effect here.
                transactionModels.clear();
                apigetstatement();
            }
        });


        // The first fetch covers today to today, since both fields were just set to the current
        // date.
        apigetstatement();
    }

    /**
     * Opens a dialog with a DatePicker preset to the date in edtdob; its button writes the picked
     * date back to edtdob. Cancelling the dialog leaves the field unchanged.
     */
    private void datepicker() {
        //creating dialog
        final Dialog listDialog = new Dialog(Statement.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService  (Context.LAYOUT_INFLATER_SERVICE);
        View changeTime = layoutInflater.inflate(R.layout.datepickerdailog, null, false);

        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        changeTime.setBackground(getResources().getDrawable(R.drawable.roundalert));
        // Has to come before setContentView further down; requesting a window feature after
        // content is set throws.
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = changeTime.findViewById(R.id.datePicker1);
        btndatepicker = changeTime.findViewById(R.id.btndatepicker);

        if (edtdob.getText().toString() != null && !edtdob.getText().toString().isEmpty()) {
            // text is "year-month-day"
            String[] separated = edtdob.getText().toString().split("-");
            year = Integer.parseInt(separated[0]);
            month = Integer.parseInt(separated[1]);
            day = Integer.parseInt(separated[2]);
            // DatePicker months count from 0, so the parsed month is lowered by one, e.g.
            // "2024-03-05" gives updateDate(2024, 2, 5).
            datePicker.updateDate(year, month - 1, day);
            Log.e("check", "datepicker: " + year + "/" + month + "/" + day);

        } else {
            // These locals shadow the year, month and day fields, so the fields keep their earlier
            // values, and the month is passed to updateDate as written.
            int year = 2004;
            int month = 5;
            int day = 22;
            datePicker.updateDate(year, month, day);
        }
        // Dates after the moment the dialog opens cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        btndatepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getMonth is 0-based, hence the +1; parts are not zero-padded, so 5 March 2024 is
                // written as 2024-3-5, which the split above still parses.
                edtdob.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
                listDialog.dismiss();
            }
        });

        listDialog.setContentView(changeTime);
        listDialog.setCancelable(true);
        listDialog.show();
    }
    /**
     * Same steps as datepicker but for edtdob1, the end of the range, using its own picker and
     * button fields.
     */
    private void datepicker1() {
        //creating dialog
        final Dialog listDialog = new Dialog(Statement.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService  (Context.LAYOUT_INFLATER_SERVICE);
        View changeTime = layoutInflater.inflate(R.layout.datepickerdailog, null, false);

        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        changeTime.setBackground(getResources().getDrawable(R.drawable.roundalert));
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker1 = changeTime.findViewById(R.id.datePicker1);
        btndatepicker1 = changeTime.findViewById(R.id.btndatepicker);

        if (edtdob1.getText().toString() != null && !edtdob1.getText().toString().isEmpty()) {
            // text is "year-month-day"
            String[] separated = edtdob1.getText().toString().split("-");
            year = Integer.parseInt(separated[0]);
            month = Integer.parseInt(separated[1]);
            day = Integer.parseInt(separated[2]);
            datePicker1.updateDate(year, month - 1, day);
            Log.e("check", "datepicker: " + year + "/" + month + "/" + day);

        } else {
            int year = 2004;
            int month = 5;
            int day = 22;
            datePicker1.updateDate(year, month, day);
        }
        datePicker1.setMaxDate(System.currentTimeMillis());
        btndatepicker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtdob1.setText(datePicker1.getYear() + "-" + (datePicker1.getMonth() + 1) + "-" + datePicker1.getDayOfMonth());
                listDialog.dismiss();
            }
        });

        listDialog.setContentView(changeTime);
        listDialog.setCancelable(true);
        listDialog.show();
    }
    /**
     * Sends app_key, user_id and both field texts, and on a successful HTTP response with status
     * "true" turns each transaction_history entry into a TransactionModel in array order. Any
     * other status shows the server's msg in a red Snackbar; HTTP errors and network failures show
     * string resources instead.
     */
    private void apigetstatement() {
        pDialog.show();
        // Emptied here as well as in the button handler, so the fetch from onCreate also starts
        // from an empty list.
        transactionModels.clear();
        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("date_from", edtdob.getText().toString());
        internalObject.addProperty("date_to", edtdob1.getText().toString());
        mservice.apigetstatement(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // Gson writes the body back to text so org.json can read it; a body that
                        // is not a JSON object makes this constructor throw JSONException, handled
                        // in the catch below.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            pDialog.dismiss();
                            // A missing key here or in any getString below throws JSONException
                            // and jumps to the catch, so no new adapter is set for that response.
                            JSONArray transaction_history = object.getJSONArray("transaction_history");
                            for (int i = 0; i < transaction_history.length(); i++) {
                                JSONObject jsonObject = transaction_history.getJSONObject(i);
                                transactionModels.add(new TransactionModel(
                                        jsonObject.getString("transaction_id"),
                                        jsonObject.getString("amount"),
                                        jsonObject.getString("transaction_type"),
                                        jsonObject.getString("transaction_note"),
                                        jsonObject.getString("transfer_note"),
                                        jsonObject.getString("amount_status"),
                                        jsonObject.getString("insert_date"),
                                        jsonObject.getString("tx_request_number")
                                ));
                            }
                            // A new adapter is set on every successful fetch, holding the same
                            // list object.
                            TransactionAdapter adapter = new TransactionAdapter(Statement.this, transactionModels);
                            rvfundhistory.setAdapter(adapter);

                        } else {
                            Snackbar snackbar = Snackbar.make(mainrelay, object.getString("msg"), BaseTransientBottomBar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                            // tvdata is hidden on success and shown here; the JSON error path and
                            // the HTTP error paths leave its visibility as it was.
                            tvdata.setVisibility(View.VISIBLE);
                            pDialog.dismiss();

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, BaseTransientBottomBar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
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

}
