/*
 * Shows a vertical list of games with declared results for the stored user, fetched from the
 * server. onCreateView binds the views and reads the user id saved under "userid" in the "MyPrf"
 * preferences. It then calls apiroulettegame once at startup and again on each swipe-to-refresh.
 * apiroulettegame empties the shared homeModel list, posts the app key and user id, and on success
 * rebuilds the list from the "declare_result" array and attaches a fresh DeclaredGameAdapter.
 * Error replies and transport failures show a red Snackbar instead.
 */
package com.e.NiceMatka.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.e.NiceMatka.Adapter.DeclaredGameAdapter;
import com.e.NiceMatka.Model.HomeRunningModel;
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

public class ExpiryGameFragment extends Fragment {

    /**
     * Backing list for the adapter. It is cleared at the start of each fetch and then filled by
     * the response callback in the same order as the server's array.
     */
    ArrayList<HomeRunningModel> homeModel = new ArrayList<>();

    IGoogleApi mservice;
    String userid;
    RecyclerView rvtransaction;
    ProgressDialog pDialog;
    RelativeLayout mainrelay;
    SharedPreferences prefs;
    ImageView tvdata;


    SwipeRefreshLayout mSwipeRefreshLayout;
    public ExpiryGameFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);

        mainrelay = view.findViewById(R.id.mainrelay);
        tvdata = view.findViewById(R.id.tvdata);

        rvtransaction = view.findViewById(R.id.rvtransaction);
        // Lets the RecyclerView skip re-measuring itself when items change, because its size comes
        // from the layout rather than from the item count.
        rvtransaction.setHasFixedSize(true);
        rvtransaction.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // The dialog is created once here and hidden at once. apiroulettegame shows it for each
        // request, and each callback branch dismisses it.
        pDialog = Utility.progressDialog(getActivity());
        pDialog.dismiss();

        prefs = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        // This is null when nothing is stored under "userid". Gson's addProperty then sends
        // user_id as a JSON null.
        userid = prefs.getString("userid", null);
        mservice = CommonUrl.getGoogleApi();


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner is set explicitly so the manual request path looks the same as the
                // gesture; each callback branch sets it back to false.
                mSwipeRefreshLayout.setRefreshing(true);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                jsonObject.addProperty("user_id", userid);
                apiroulettegame(jsonObject);



            }
        });
        // Initial load, using the same body the refresh listener builds, so the list is requested
        // as soon as the view exists.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app_key", "YOUR_APP_KEY");
        jsonObject.addProperty("user_id", userid);
        apiroulettegame(jsonObject);

        return view;
    }

    /**
     * Shows the dialog, clears the list, then enqueues the call. Every callback branch must
     * dismiss the dialog and stop the refresh spinner, or either stays visible; a reply that
     * comes after the fragment has left its activity is dropped.
     */
    private void apiroulettegame(JsonObject jsonObject) {

        Log.e("12345", "apicartupdate: "+jsonObject.get("user_id") );
        pDialog.show();
        // The list is emptied and any attached adapter is notified, so old rows disappear while
        // the request is pending. On the first call no adapter is attached yet, hence the null
        // check.
        homeModel.clear();
        if (rvtransaction.getAdapter() != null) rvtransaction.getAdapter().notifyDataSetChanged();
        mservice.apiroulettegame(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The code below needs getActivity() for the adapter and the Snackbar colour, so
                // the callback returns at once when the activity is gone.
                if (getActivity() == null) return;

                if (response.isSuccessful()) {
                    try {
                        // The Gson tree is turned back into text so org.json can parse it. A
                        // missing "declare_result" key or item field throws JSONException and goes
                        // to the catch.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        mSwipeRefreshLayout.setRefreshing(false);

                        JSONArray jsonArray = jsonObject.getJSONArray("declare_result");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jobj = jsonArray.getJSONObject(i);
                            Log.e("res", "  1 " + jobj.getString("game_id"));
                            // Each array entry becomes one row built from eight string fields in
                            // fixed constructor order. For example, an array of 3 objects gives 3
                            // rows, in the same order.
                            homeModel.add(new HomeRunningModel(jobj.getString("game_id"),
                                    jobj.getString("game_name"),
                                    jobj.getString("open_time"),
                                    jobj.getString("open_time_sort"),
                                    jobj.getString("close_time"),
                                    jobj.getString("result"),
                                    jobj.getString("msg"),
                                    jobj.getString("msg_status")
                            ));
                        }

                        // A new adapter is built on each success instead of notifying the old one.
                        // It wraps the same homeModel list that the next fetch clears.
                        DeclaredGameAdapter productAdapter = new DeclaredGameAdapter(getActivity(), homeModel, "");
                        rvtransaction.setAdapter(productAdapter);
                        pDialog.dismiss();

                    } catch (JSONException e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        pDialog.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport-level failures, such as no connection or a timeout, end here with the
                // serverError text.
                if (getActivity() == null) return;
                mSwipeRefreshLayout.setRefreshing(false);
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
}
