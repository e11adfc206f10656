/*
 * Compares the typed code with the "otp" intent extra and, only on a match, posts the sign-up
 * details carried in the extras to the register call. The server's msg is toasted either way. A
 * "true" status finishes this screen, so the one beneath it returns.
 */
package com.e.NiceMatka;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.e.NiceMatka.networkcall.ApiClient;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the OTP that the mobile check sent; when it matches, registers the sign-up's user and
 * goes back to the login screen.
 */
public class OtpActivity extends AppCompatActivity {
    EditText edtotp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        edtotp = findViewById(R.id.edtotp);
        findViewById(R.id.btnverify).setOnClickListener(v -> {
            // Input is trimmed before comparing. If the "otp" extra is missing, equals against
            // null is false and every attempt is refused.
            if (!edtotp.getText().toString().trim().equals(getIntent().getStringExtra("otp"))) {
                toast("Enter the valid OTP");
            } else {
                register();
            }
        });
    }

    private void register() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app_key", "YOUR_APP_KEY");
        // The extras are renamed on the way: "pass" becomes password and "pin" becomes
        // security_pin.
        jsonObject.addProperty("name", getIntent().getStringExtra("name"));
        jsonObject.addProperty("email", getIntent().getStringExtra("email"));
        jsonObject.addProperty("mobile", getIntent().getStringExtra("mobile"));
        jsonObject.addProperty("password", getIntent().getStringExtra("pass"));
        jsonObject.addProperty("security_pin", getIntent().getStringExtra("pin"));
        ApiClient.getClient().register(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                // Retrofit gives a null body for a non-success HTTP code, which is handled like a
                // network failure.
                if (body == null) {
                    toast("Something went wrong...!");
                    return;
                }
                toast(body.get("msg").getAsString());
                if ("true".equals(body.get("status").getAsString())) {
                    // A "false" status keeps this screen open, so the code can be entered again.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                toast("Something went wrong...!");
            }
        });
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
