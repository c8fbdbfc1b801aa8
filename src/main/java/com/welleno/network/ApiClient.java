/*
 * Retrofit interface for the company and loyalty member endpoints. Each method returns a Call that
 * must be executed or enqueued to send the request, and paths are relative to the client's base
 * URL.
 */
package com.welleno.network;

import com.welleno.model.CompanyDetails;
import com.welleno.model.UserDetails;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiClient {

    @GET("CompanyDetails")
    Call<CompanyDetails> getCompanyDetails();

    /**
     * number is substituted into the path segment and URL-encoded.
     */
    @GET("LoyaltyMemberDetails/{number}")
    Call<UserDetails> getUserDetails(@Path("number") String number);

    @Headers("Content-Type: application/json")
    @POST("LoyaltyMemberDetails")
    Call<String> saveUserDetails(@Body UserDetails mUserDetails);

    @Headers({"Content-Type: application/json"})
    @PATCH("LoyaltyMemberDetails")
    Call<String> updateUserDetails(@Body UserDetails mUserDetails);
}
