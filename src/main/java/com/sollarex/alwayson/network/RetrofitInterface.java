/*
 * Declares the REST endpoints the app calls through Retrofit: authentication and the signed-in
 * user, devices with their activities and virtual fences, and contacts. Every method returns void
 * and takes a Callback as its last parameter, so each call runs asynchronously and reports through
 * that callback's success or failure. Form-encoded methods send each annotated parameter as a
 * named field, while createUser and createDevice serialize a whole object as the body.
 * ContactUsInteractorImpl gets an implementation from RestClient.get with the user's token before
 * calling it.
 */
package com.sollarex.alwayson.network;

import com.sollarex.alwayson.domain.model.Contact;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.EventResult;
import com.sollarex.alwayson.domain.model.FenceResponse;
import com.sollarex.alwayson.domain.model.NrContact;
import com.sollarex.alwayson.domain.model.Result;
import com.sollarex.alwayson.domain.model.User;
import com.google.gson.JsonElement;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RetrofitInterface {

    /**
     * Credentials travel as form fields, not JSON, and the reply is parsed into a User.
     */
    @POST("/api/auth/")
    @FormUrlEncoded
    void login(
            @Field("username") String userName,
            @Field("password") String password,
            Callback<User> callback);

    @GET("/api/me/")
    void getMe(Callback<User> callback);

    @POST("/api/customers/")
    void createUser(
            @Body User user,
            Callback<User> callback);

    /**
     * The boolean is form-encoded as a field value next to the email, and the reply stays untyped
     * JSON.
     */
    @POST("/api/auth/password/reset/")
    @FormUrlEncoded
    void redefinePassword(
            @Field("email") String email,
            @Field("is_mobile_link") boolean isMobileLink,
            Callback<JsonElement> callback);

    /**
     * The device id fills the path, while cpf and imei go in the form body of the PUT.
     */
    @PUT("/api/devices/{deviceId}/activate/")
    @FormUrlEncoded
    void activateDevice(
            @Path("deviceId") Integer deviceId,
            @Field("cpf") String cpf,
            @Field("imei") String imei,
            Callback<JsonElement> callback);

    /**
     * Uses the same endpoint as updateMeUser, but this variant sends only cpf and parses the reply
     * as a User.
     */
    @PUT("/api/me/")
    @FormUrlEncoded
    void updateUser(
            @Field("cpf") String cpf,
            Callback<User> callback);

    /**
     * Sends name and cpf together and leaves the reply as raw JSON.
     */
    @PUT("/api/me/")
    @FormUrlEncoded
    void updateMeUser(
            @Field("name") String name,
            @Field("cpf") String cpf,
            Callback<JsonElement> callback);

    @POST("/api/devices/")
    void createDevice(
            @Body Device device,
            Callback<Device> callback);

    @DELETE("/api/devices/{deviceId}/")
    void deleteDevice(
            @Path("deviceId") Integer deviceId,
            Callback<JsonElement> callback);

    /**
     * Shares its path with updateDeviceToken, and each of the two sends a single field, so the PUT
     * carries only that attribute.
     */
    @PUT("/api/devices/{id}/")
    @FormUrlEncoded
    void updateDevice(
            @Path("id") Integer deviceId,
            @Field("active") Boolean active,
            Callback<Device> callback);

    @PUT("/api/devices/{id}/")
    @FormUrlEncoded
    void updateDeviceToken(
            @Path("id") Integer deviceId,
            @Field("registration_id") String registrationId,
            Callback<Device> callback);

    @POST("/api/send-message/")
    @FormUrlEncoded
    void sendFeedback(
            @Field("email") String email,
            @Field("message") String message,
            Callback<JsonElement> callback);

    /*
    * Devices
    * */
    @GET("/api/devices/")
    void getMyDevices(Callback<List<Device>> callback);

    @GET("/api/devices/{id}/location")
    void getDeviceLocation(
            @Path("id") Integer id,
            Callback<Result> callback);

    /**
     * limit, offset and event_type go in the query string, with limit and offset passed as strings
     * rather than numbers.
     */
    @GET("/api/devices/{id}/activities")
    void getDeviceLocations(
            @Path("id") Integer id,
            @Query("limit") String limit,
            @Query("offset") String offset,
            @Query("event_type") String eventType,
            Callback<EventResult> callback);

    /**
     * Posts a new activity on the device, whereas updatePutDeviceLocation sends a PUT for an
     * existing one.
     */
    @FormUrlEncoded
    @POST("/api/devices/{id}/activities")
    void updateDeviceLocation(
            @Path("id") Integer id,
            @Field("event_type") String eventType,
            @Field("coordinates") String coordinates,
            @Field("is_public") boolean isPublic,
            Callback<Result> callback);

    /**
     * The path id here addresses an entry under /api/activities, not a device.
     */
    @FormUrlEncoded
    @PUT("/api/activities/{id}/")
    void updatePutDeviceLocation(
            @Path("id") Integer id,
            @Field("coordinates") String coordinates,
            @Field("event_type") String eventType,
            @Field("is_public") boolean isPublic,
            Callback<Result> callback);

    /**
     * sendPanicAlert, sendMessageToDevice and blockDevice post to the same activities path as
     * updateDeviceLocation; only the event_type and action_type values callers pass, plus one
     * payload field each, tell these requests apart.
     */
    @FormUrlEncoded
    @POST("/api/devices/{id}/activities")
    void sendPanicAlert(
            @Path("id") Integer id,
            @Field("event_type") String eventType,
            @Field("action_type") String action,
            @Field("coordinates") String coordinates,
            Callback<JsonElement> callback);

    @FormUrlEncoded
    @POST("/api/devices/{id}/activities")
    void sendMessageToDevice(
            @Path("id") Integer id,
            @Field("event_type") String eventType,
            @Field("action_type") String action,
            @Field("message") String message,
            Callback<JsonElement> callback);

    @POST("/api/devices/{id}/activities")
    @FormUrlEncoded
    void blockDevice(
            @Path("id") Integer id,
            @Field("event_type") String eventType,
            @Field("action_type") String action,
            @Field("block_passcode") String passcode,
            Callback<JsonElement> callback);

    /**
     * GET, POST, PUT and DELETE for the virtual fence all target this one path, keyed by the
     * device id.
     */
    @GET("/api/devices/{deviceId}/virtual_fence/")
    void getVirtualFence(
            @Path("deviceId") Integer deviceId,
            Callback<FenceResponse> callback);

    /**
     * Create and update send the same two fields: a base location string and an integer radius.
     */
    @POST("/api/devices/{deviceId}/virtual_fence/")
    @FormUrlEncoded
    void createVirtualFence(
            @Path("deviceId") Integer deviceId,
            @Field("location_base") String locationBase,
            @Field("location_radius") Integer locationRadius,
            Callback<FenceResponse> callback);

    @PUT("/api/devices/{deviceId}/virtual_fence/")
    @FormUrlEncoded
    void updateVirtualFence(
            @Path("deviceId") Integer deviceId,
            @Field("location_base") String locationBase,
            @Field("location_radius") Integer locationRadius,
            Callback<FenceResponse> callback);

    @DELETE("/api/devices/{deviceId}/virtual_fence/")
    void deleteVirtualFence(
            @Path("deviceId") Integer deviceId,
            Callback<FenceResponse> callback);

    /**
     * Contacts
     * */
    @GET("/api/contacts/")
    void getMyContacts(Callback<List<Contact>> callback);

    /**
     * Creation is form-encoded and its reply is parsed as NrContact, whereas the listing returns
     * Contact objects.
     */
    @POST("/api/contacts/")
    @FormUrlEncoded
    void createContact(
            @Field("name") String name,
            @Field("email") String email,
            @Field("active") Boolean isActive,
            Callback<NrContact> callback);

    /**
     * Removes a contact by id and leaves the reply as raw JSON.
     */
    @DELETE("/api/contacts/{id}/")
    void deleteContact(
            @Path("id") Integer id,
            Callback<JsonElement> callback);

}
