/*
 * Builds the wallet view from the last known balance. On each resume it posts the stored user id
 * to the balance call and, on a "true" status, saves and shows the new amount. Because wallet_amt
 * is static it outlives the fragment, so a recreated view shows the previous value at once while
 * the fresh one loads.
 */
package com.e.NiceMatka.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.e.NiceMatka.BankAccount;
import com.e.NiceMatka.R;
import com.e.NiceMatka.Statement;
import com.e.NiceMatka.TransferPoints;
import com.e.NiceMatka.networkcall.CommonUrl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The wallet tab: the balance, loaded on every resume and kept in wallet_amt for TransferPoints,
 * and the way to the transfer, statement and bank account screens.
 */
public class BlankFragment2 extends Fragment {
    /**
     * Null until the first successful load; TextView shows null as empty text.
     */
    public static String wallet_amt;
    TextView tvwallet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        tvwallet = view.findViewById(R.id.tvwallet);
        tvwallet.setText(wallet_amt);
        view.findViewById(R.id.btntransfer).setOnClickListener(v -> open(TransferPoints.class));
        view.findViewById(R.id.btnstatement).setOnClickListener(v -> open(Statement.class));
        view.findViewById(R.id.btnbank).setOnClickListener(v -> open(BankAccount.class));
        return view;
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(getActivity(), screen));
    }

    @Override
    public void onResume() {
        super.onResume();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app_key", "YOUR_APP_KEY");
        // The user id comes from the MyPrf preferences under "userid"; with none saved, null is
        // sent.
        jsonObject.addProperty("user_id", getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE).getString("userid", null));
        CommonUrl.getGoogleApi().apiuserwalletbalance(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The Gson tree is turned back into text for org.json. A null body becomes
                    // "null", which JSONObject rejects with a JSONException that is caught below.
                    JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                    if (object.getString("status").equals("true")) {
                        // The static is set before the view, so other screens reading it see the
                        // same amount.
                        wallet_amt = object.getString("wallet_amt");
                        tvwallet.setText(wallet_amt);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed call leaves the shown balance as it was.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
