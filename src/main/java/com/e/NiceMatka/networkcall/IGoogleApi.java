/*
 * Declares each backend call as a POST of one JSON body returning a raw JsonObject, so callers
 * read the fields and status themselves.
 */
package com.e.NiceMatka.networkcall;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's calls: each posts a JSON body to the path of its own name and answers a JSON
 * object whose "status" is "true" or "false".
 */
public interface IGoogleApi {
    @POST("login")
    Call<JsonObject> login(@Body JsonObject body);

    @POST("checkMobile")
    Call<JsonObject> checkMobile(@Body JsonObject body);

    /**
     * OtpActivity sends it name, email, mobile, password and security_pin.
     */
    @POST("register")
    Call<JsonObject> register(@Body JsonObject body);

    /**
     * Takes app_key and user_id and answers wallet_amt.
     */
    @POST("apiuserwalletbalance")
    Call<JsonObject> apiuserwalletbalance(@Body JsonObject body);

    @POST("apicheckuserfortransferamt")
    Call<JsonObject> apicheckuserfortransferamt(@Body JsonObject body);

    @POST("apiusertransferwalletbalance")
    Call<JsonObject> apiusertransferwalletbalance(@Body JsonObject body);

    @POST("apiwallettransactionhistory")
    Call<JsonObject> apiwallettransactionhistory(@Body JsonObject body);

    @POST("apigetstatement")
    Call<JsonObject> apigetstatement(@Body JsonObject body);

    /**
     * Answers payment_details, a list whose entries hold the saved UPI numbers.
     */
    @POST("apigetuserpaymentdetails")
    Call<JsonObject> apigetuserpaymentdetails(@Body JsonObject body);

    @POST("apiadduserupidetails")
    Call<JsonObject> apiadduserupidetails(@Body JsonObject body);

    @POST("apiadduserbankdetails")
    Call<JsonObject> apiadduserbankdetails(@Body JsonObject body);

    /**
     * Answers active_result for running games and declare_result for declared ones.
     */
    @POST("apiroulettegame")
    Call<JsonObject> apiroulettegame(@Body JsonObject body);

    /**
     * Takes game_id and answers game_status; "1" lets the game open, while "0" comes with a msg to
     * show.
     */
    @POST("apicheckroulettegamestatus")
    Call<JsonObject> apicheckroulettegamestatus(@Body JsonObject body);
}
