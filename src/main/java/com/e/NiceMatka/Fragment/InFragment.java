/*
 * Lists the user's incoming wallet transactions. onCreateView binds the shared fragment_all
 * layout, reads the stored user id and calls apiwallettransactionhistory right away. That method
 * posts the app key and user id. When the reply's status is "true", it fills transactionModels
 * from the "in_history" array and attaches a new TransactionAdapter. HTTP errors and network
 * failures show a red Snackbar; a non-"true" status or malformed JSON leaves the list empty and
 * shows no message.
 */
package com.e.NiceMatka.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.e.NiceMatka.Adapter.TransactionAdapter;
import com.e.NiceMatka.Model.TransactionModel;
import com.e.NiceMatka.R;
import com.e.NiceMatka.Utility.Utility;
import com.e.NiceMatka.networkcall.CommonUrl;
import com.e.NiceMatka.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InFragment extends Fragment {

    /**
     * Filled only on the success path. It is cleared at the start of each fetch.
     */
    ArrayList<TransactionModel> transactionModels = new ArrayList<>();

    IGoogleApi mservice;
    String userid;
    RecyclerView rvtransaction;
    ProgressDialog pDialog;
    RelativeLayout mainrelay;
    SharedPreferences prefs;


    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Hidden as soon as the server reports status "true", even when the returned array is empty.
     */
    ImageView tvdata;

    public InFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);

        mainrelay = view.findViewById(R.id.mainrelay);
        tvdata = view.findViewById(R.id.tvdata);

        rvtransaction = view.findViewById(R.id.rvtransaction);
        rvtransaction.setHasFixedSize(true);
        rvtransaction.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        pDialog = Utility.progressDialog(getActivity());
        pDialog.dismiss();

        prefs = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        // This is null when no login has saved a user id, and Gson then sends user_id as a JSON
        // null.
        userid = prefs.getString("userid", null);
        mservice = CommonUrl.getGoogleApi();
        // This is the only call site in this class, so the data is reloaded only when the view is
        // created again.
        apiwallettransactionhistory();

        return view;
    }

    /**
     * The list field outlives the view, so it is cleared before the request. Otherwise a recreated
     * view would show the previous load's rows followed by the same rows again.
     */
    private void apiwallettransactionhistory() {
        transactionModels.clear();
        pDialog.dismiss();

        JsonObject jobj = new JsonObject();
        jobj.addProperty("app_key", "YOUR_APP_KEY");
        jobj.addProperty("user_id", userid);
        mservice.apiwallettransactionhistory(jobj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonobject = new JSONObject(new Gson().toJson(response.body()));
                        // status is compared as the string "true". A JSON boolean true also reads
                        // as "true" through getString, and any other value goes to the else
                        // branch.
                        if (jsonobject.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            // If "in_history" is missing, a JSONException is thrown and handled by
                            // the catch below.
                            JSONArray jsonArray = jsonobject.getJSONArray("in_history");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Each entry supplies eight string fields in constructor order. If
                                // any key is absent, the loop stops in the catch; rows added so
                                // far stay in the list, but no new adapter is attached.
                                transactionModels.add(new TransactionModel(jsonObject.getString("transaction_id"),
                                        jsonObject.getString("amount"),
                                        jsonObject.getString("transaction_type"),
                                        jsonObject.getString("transaction_note"),
                                        jsonObject.getString("transfer_note"),
                                        jsonObject.getString("amount_status"),
                                        jsonObject.getString("insert_date"),
                                        jsonObject.getString("tx_request_number")

                                ));

                            }
                            TransactionAdapter productAdapter = new TransactionAdapter(getActivity(), transactionModels);
                            rvtransaction.setAdapter(productAdapter);
                        } else {
                            pDialog.dismiss();

                        }

                    } catch (JSONException jex) {
                        pDialog.dismiss();
                        jex.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on transport failures such as no connection or a timeout; the
                // stale-activity guard is needed because the Snackbar reads colours from the
                // activity.
                if (getActivity() == null) return;
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
}
