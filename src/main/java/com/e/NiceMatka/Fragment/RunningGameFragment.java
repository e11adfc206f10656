/*
 * Loads the list of running games from the server and lets the user open one. On creation the view
 * is wired up and apiroulettegame fetches the games. Each row of "active_result" becomes a
 * HomeRunningModel in homeModel, and that list feeds a new RunningGameAdapter. Pull-to-refresh
 * repeats the same request. Tapping a row makes RecyclerTouchListener report its adapter position,
 * and that position indexes homeModel for apicheckroulettegamestatus. That call opens Jactpot only
 * when the server reports the game status as "1".
 */
package com.e.NiceMatka.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.e.NiceMatka.Adapter.RunningGameAdapter;
import com.e.NiceMatka.Jactpot;
import com.e.NiceMatka.Model.HomeRunningModel;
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

public class RunningGameFragment extends Fragment {
    RelativeLayout mainrelay;
    RecyclerView rvtransaction;
    ProgressDialog pDialog;
    IGoogleApi mservice;
    SharedPreferences prefs;
    String userid;
    ImageView tvdata;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows backing the list. Tap handling indexes this by adapter position, so it must match what
     * the adapter currently shows.
     */
    ArrayList<HomeRunningModel> homeModel = new ArrayList<>();

    ArrayList<TransactionModel> transactionModels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_all,container,false);

        mainrelay =view. findViewById(R.id.mainrelay);
        tvdata =view.findViewById(R.id.tvdata);
        rvtransaction = view.findViewById(R.id.rvtransaction);
        rvtransaction.setHasFixedSize(true);
        rvtransaction.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mSwipeRefreshLayout=view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The dialog is built once and hidden at once, so each request can simply show and dismiss
        // this same instance.
        pDialog = Utility.progressDialog(getActivity());
        pDialog.dismiss();
        prefs = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        // If no user id has been stored, this is null, and Gson writes the "user_id" property as
        // JSON null.
        userid = prefs.getString("userid", null);
        mservice = CommonUrl.getGoogleApi();

        // Taps are caught at the RecyclerView level rather than in the adapter. Long clicks are
        // ignored.
        rvtransaction.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),rvtransaction, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                HomeRunningModel homeRunningModel=homeModel.get(position);
                String id=homeRunningModel.getGame_id();
                String titlename=homeRunningModel.getGame_name();
                apicheckroulettegamestatus(id,titlename);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner visible until one of the response or failure branches in
                // apiroulettegame turns it off.
                mSwipeRefreshLayout.setRefreshing(true);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                jsonObject.addProperty("user_id", userid);
                apiroulettegame(jsonObject);
            }


        });

        // First load, with the same request body that a refresh builds.
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("app_key", "YOUR_APP_KEY");
        jsonObject2.addProperty("user_id", userid);
        apiroulettegame(jsonObject2);
        return view;
    }
    /**
     * Each branch of the callback dismisses pDialog and stops the refresh spinner. The snackbar
     * text depends on the outcome: a parse error or HTTP 500 shows internalserver, any other HTTP
     * error shows error404, and a transport failure shows serverError.
     */
    private void apiroulettegame(JsonObject jsonObject) {
        Log.e("12345", "apicartupdate: "+jsonObject.get("user_id") );
        pDialog.show();

        // The old rows are cleared and the adapter told before the request starts, so the list
        // empties right away. A tap made while the request runs finds no stale row to open.
        homeModel.clear();
        if (rvtransaction.getAdapter() != null) rvtransaction.getAdapter().notifyDataSetChanged();
        mservice.apiroulettegame(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The response can arrive after the fragment has left its activity. Later lines
                // need getActivity() for resources and the adapter, so they must not run then.
                if (getActivity() == null) return;
                if (response.isSuccessful()){
                    try {
                        // The Gson body is serialised back to text so it can be read with
                        // org.json, whose get methods throw JSONException when a key is missing.
                        JSONObject jsonObject2 = new JSONObject(new Gson().toJson(response.body()));

                        mSwipeRefreshLayout.setRefreshing(false);
                        JSONArray jsonArray=jsonObject2.getJSONArray("active_result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            Log.e("res","   "+jsonObject.getString("game_id"));
                            // Every listed key must be present in the row, or the whole parse
                            // falls into the catch. The sixth argument is always an empty string.
                            HomeRunningModel modal=new HomeRunningModel(jsonObject.getString("game_id"),jsonObject.getString("game_name"),jsonObject.getString("open_time"),jsonObject.getString("open_time_sort"),jsonObject.getString("close_time"),"",jsonObject.getString("msg"),jsonObject.getString("msg_status"));
                            homeModel.add(modal);
                        }

                        // A new adapter is made on every successful load instead of updating the
                        // existing one.
                        RunningGameAdapter runningGameAdapter= new RunningGameAdapter(getActivity(), homeModel,"");
                        rvtransaction.setAdapter(runningGameAdapter);
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        mSwipeRefreshLayout.setRefreshing(false);

                        pDialog.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }else if (response.code()!=500){
                    mSwipeRefreshLayout.setRefreshing(false);

                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }else {
                    pDialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);

                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) return;
                mSwipeRefreshLayout.setRefreshing(false);

                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
    /**
     * Checks one game's status before opening it. The id and title come from the tapped row and
     * travel on as the "id" and "title" extras.
     */
    private void apicheckroulettegamestatus(String id, String titlename) {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("game_id", id);
        pDialog.show();
        mservice.apicheckroulettegamestatus(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("coupon", "onResponse: " + jsonObject);
                        pDialog.dismiss();
                        String game_status = jsonObject.getString("game_status");
                        Log.e("game_status","    game_status   "+game_status);
                        // Only the exact string "1" opens the game. Any other value shows the
                        // server's "msg" text instead, and a missing "msg" key lands in the catch.
                        if (game_status.equals("1")) {
                            Intent intent=new Intent(getActivity(), Jactpot.class);
                            intent.putExtra("title",titlename);
                            intent.putExtra("id",id);
                            startActivity(intent);
                            // Swaps the default activity transition for a fade.
                            getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        } else {
                            Snackbar snackbar = Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                            snackbar.show();

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) return;
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
    /**
     * Turns raw touch events on the RecyclerView into row taps and long presses, using the row's
     * adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private RunningGameFragment.ClickListener clicklistener;
        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final RunningGameFragment.ClickListener clicklistener) {
            this.clicklistener = clicklistener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    // Returning true makes gestureDetector.onTouchEvent return true for the
                    // finger-up event of a single tap, and onInterceptTouchEvent uses that as its
                    // click signal.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent motionEvent) {
                    // A long press is reported from the detector's own callback, since it fires
                    // while the finger is still down and not on a particular event passed in.
                    View child = recycleView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Every event is fed to the detector here, even when it is not under a row, so the
            // detector keeps a complete gesture history.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }

            // Never claims the event, so the RecyclerView still scrolls and the row views still
            // get their own touches.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }


    }public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

}
