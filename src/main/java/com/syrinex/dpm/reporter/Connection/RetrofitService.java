/*
 * Declares the server's HTTP endpoints for Retrofit. Each method describes one request and returns
 * an unexecuted Call whose JSON reply Gson parses into the named result type. A Retrofit instance,
 * such as one built by Service.getRetrofit, supplies the implementation, and every path is
 * resolved against that instance's base URL. Nothing is sent until the caller executes or enqueues
 * the Call. The interface keeps no state, so calls can be made in any order. Values reach the
 * server in one of four places, form fields, HTTP headers, query parameters or multipart parts,
 * and a value is only found where its annotation puts it.
 */
package com.syrinex.dpm.reporter.Connection;

import com.syrinex.dpm.reporter.Alert.Model.ResultAlertList;
import com.syrinex.dpm.reporter.Alert.Model.ResultDailyReport;
import com.syrinex.dpm.reporter.Alert.Model.ResultFeed;
import com.syrinex.dpm.reporter.Chart.Model.ResultBarChart;
import com.syrinex.dpm.reporter.Chart.Model.ResultDisasterPieChart;
import com.syrinex.dpm.reporter.Chart.Model.ResultPieChart;
import com.syrinex.dpm.reporter.Chart.Model.ResultYearData;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatGroup;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatRoom;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatStatus;
import com.syrinex.dpm.reporter.Chat.Model.ResultNewMessage;
import com.syrinex.dpm.reporter.Chat.Model.ResultRoomBadge;
import com.syrinex.dpm.reporter.Connection.Model.BaseModel;
import com.syrinex.dpm.reporter.ContactUs.Model.ResultContactList;
import com.syrinex.dpm.reporter.History.Model.ResultApproveList;
import com.syrinex.dpm.reporter.History.Model.ResultDeleteNews;
import com.syrinex.dpm.reporter.History.Model.ResultHistoryList;
import com.syrinex.dpm.reporter.History.Model.ResultUpdateNewsStatus;
import com.syrinex.dpm.reporter.Information.Academic.Model.ResultInformationList;
import com.syrinex.dpm.reporter.Information.Advertise.Model.ResultPublicRelationsList;
import com.syrinex.dpm.reporter.Information.FullContentInformation.Model.ResultInformationDetail;
import com.syrinex.dpm.reporter.Information.FullContentInformation.Model.ResultPublicRelationsDetail;
import com.syrinex.dpm.reporter.Login.Model.ResultLogin;
import com.syrinex.dpm.reporter.Login.Model.ResultSignUp;
import com.syrinex.dpm.reporter.Main.Model.ResultAlertStatusList;
import com.syrinex.dpm.reporter.Main.Model.ResultHome;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.Model.ResultProvince;
import com.syrinex.dpm.reporter.News.Model.ResultNews;
import com.syrinex.dpm.reporter.News.Model.ResultNewsDetail;
import com.syrinex.dpm.reporter.NewsEdit.Model.ResultNewsEdit;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultAdvanceMap;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultNewsMap;
import com.syrinex.dpm.reporter.Profile.Model.ResultProfile;
import com.syrinex.dpm.reporter.Profile.Model.ResultResetPassword;
import com.syrinex.dpm.reporter.ReportNews.Model.ResultNewsReport;
import com.syrinex.dpm.reporter.Search.Model.ResultSearch;
import com.syrinex.dpm.reporter.Setting.Model.ResultSetting;
import com.syrinex.dpm.reporter.Weather.Model.ResultWeather;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RetrofitService {

    @GET("feed")
    Call<ResultFeed> getFeedList();

    @GET("disaster_alert")
    Call<ResultAlertList> getAlertList();

    @GET("dailyreport")
    Call<ResultDailyReport> getDailyReportList();

    @GET("province")
    Call<ResultProvince> getProvince();

    @GET("yeardata")
    Call<ResultYearData> getYearData();

    @POST("dailychart")
    @FormUrlEncoded
    Call<ResultPieChart> getPieChartDetail(@Field("charttype") String charttype, @Field("date") String date);

    /**
     * Keys must match exactly what each endpoint reads. This one uses userid with no underscore,
     * while the news, delete and setting calls use user_id, so key names cannot be copied from one
     * method to another.
     */
    @POST("firebasetoken")
    @FormUrlEncoded
    Call<BaseModel> saveFirebaseToken(@Field("firebasetoken") String token,
                                   @Field("userid") String userid,
                                   @Field("devicetype") String deviceType);

    @POST("barchart")
    @FormUrlEncoded
    Call<ResultBarChart> getBarChartDetail(@Field("charttype") String charttype, @Field("date") String date);

    @GET("disaster_news_type")
    Call<ResultDisaterType> getDisaterType();

    /**
     * The coordinate key is longtitude in every call that sends coordinates (weather, home, report
     * and edit), so a change to that key has to be made in all of them together.
     */
    @POST("weatherdetail")
    @FormUrlEncoded
    Call<ResultWeather> getWeatherDetail(@Field("latitude") String latitude, @Field("longtitude") String longtitude, @Field("province") String prov);

    @POST("search")
    @FormUrlEncoded
    Call<ResultSearch> getSearchResult(@Field("searchvalue") String searchValue);


    /**
     * The filters travel as HTTP request headers named typeId, from and to, not as query
     * parameters, so they never appear in the URL and are sent in whatever format the caller
     * passes.
     */
    @GET("disaster_news")
    Call<ResultNews> callNewsList(@Header("typeId") String typeid, @Header("from") String from,@Header("to") String to);

    /**
     * getNewsEditDetail calls this same path with the same id header but parses the reply into
     * ResultNewsEdit, so one response feeds two model classes and a change to its JSON affects
     * both.
     */
    @GET("disaster_news_detail")
    Call<ResultNewsDetail> callNewsDetail(@Header("id") String id);

    @GET("informationlist")
    Call<ResultInformationList> callServiceInformationList();

    @GET("informationDetail")
    Call<ResultInformationDetail> callServiceInformationDetail(@Header("id") int id);

    @GET("publicrelationslist")
    Call<ResultPublicRelationsList> callServicePublicRelationsList();

    @GET("publicrelationsdetail")
    Call<ResultPublicRelationsDetail> callServicePublicRelationsDetail(@Header("id") int id);

    @POST("home")
    @FormUrlEncoded
    Call<ResultHome> getHome(@Field("latitude") String latitude,
                             @Field("longtitude") String longtitude,
                             @Field("province") String province);

    /**
     * rememberme is an int sent as its decimal text, so 1 is posted as rememberme=1.
     */
    @POST("login")
    @FormUrlEncoded
    Call<ResultLogin> callLogin(@Field("email") String email,
                                @Field("password") String password,
                                @Field("rememberme") int rememberme);

    @POST("facebook_login")
    @FormUrlEncoded
    Call<ResultLogin> callRegisterWithFacebook(@Field("email") String email,
                                               @Field("access_token") String accessToken,
                                               @Field("user_id") String userId,
                                               @Field("name") String name,
                                               @Field("profile_image") String profileImage);
    /**
     * The password and its confirmation are sent as separate fields, and nothing here compares
     * them, so any match check happens in the caller or on the server.
     */
    @POST("register")
    @FormUrlEncoded
    Call<ResultSignUp> callSignUp(@Field("name") String name,
                                  @Field("email") String email,
                                  @Field("password") String password,
                                  @Field("password_confirmation") String rePassword,
                                  @Field("phone_number") String mobile);

    @POST("forgot_password")
    @FormUrlEncoded
    Call<BaseModel> forgotPassword(@Field("email") String email);


    @GET("disaster_news_admin")
    Call<ResultApproveList>getApproveList(@Header("id") String id,
                                          @Header("newstypeid") String newstypeid,
                                          @Header("provinceid") String provinceid);
    @GET("disaster_news_history")
    Call<ResultHistoryList>callNewsHistoryList(@Header("id") String id);

    @HTTP(method = "PATCH", hasBody = true, path = "disaster_news")
    @FormUrlEncoded
    Call<ResultUpdateNewsStatus> updateNewsStatus(@Header("Authorization") String token,
                                                  @Field("user_id") String userid,
                                                  @Field("news_id") String newsid,
                                                  @Field("status_id") String statusid);
    /**
     * The news id goes under the key id here, while updateNewsStatus names it news_id.
     */
    @HTTP(method = "DELETE", hasBody = true,path = "disaster_news")
    @FormUrlEncoded
    Call<ResultDeleteNews> deleteNews(@Header("Authorization") String token,
                                                  @Field("user_id") String userid,
                                                  @Field("id") String newsid);

    /**
     * The Authorization value is sent unchanged, so any scheme prefix has to be part of the string
     * the caller passes.
     */
    @GET("user_profile")
    Call<ResultProfile>getProfile(@Header("Authorization") String token,
                                  @Header("id") String id);
    @Multipart
    @POST("disaster_news")
    Call<ResultNewsReport> reportNews(@Header("Authorization") String token,
                                      @Query("news_type_id") String news_type_id,
                                      @Query("user_id") String user_id,
                                      @Query("news_title") String news_title,
                                      @Query("news_date") String news_date,
                                      @Query("news_detail") String news_detail,
                                      @Query("news_location") String news_location,
                                      @Query("latitude") String latitude,
                                      @Query("longtitude") String longtitude,
                                      @Part List<MultipartBody.Part> image,
                                      @Part MultipartBody.Part file1,
                                      @Part MultipartBody.Part file2);


    /**
     * Same shape as the multipart reportNews, with disaster_news_id added first to select the
     * report to edit. The text again goes in the query string, so a long news_detail lengthens the
     * URL.
     */
    @Multipart
    @POST("disaster_news_edit")
    Call<ResultNewsEdit> newsEdit(@Header("Authorization") String token,
                                  @Query("disaster_news_id") String disaster_news_id,
                                  @Query("news_type_id") String news_type_id,
                                  @Query("user_id") String user_id,
                                  @Query("news_title") String news_title,
                                  @Query("news_date") String news_date,
                                  @Query("news_detail") String news_detail,
                                  @Query("news_location") String news_location,
                                  @Query("latitude") String latitude,
                                  @Query("longtitude") String longtitude,
                                  @Part List<MultipartBody.Part> image,
                                  @Part MultipartBody.Part file1,
                                  @Part MultipartBody.Part file2);

    /**
     * This form-encoded overload takes nine Strings and no parts, so Java picks it by its
     * parameter types for a report without attachments. The same values go in the body here
     * instead of the query string, so where the server finds them depends on which overload is
     * called.
     */
    @POST("disaster_news")
    @FormUrlEncoded
    Call<ResultNewsReport> reportNews(@Header("Authorization") String token,
                                      @Field("news_type_id") String news_type_id,
                                      @Field("user_id") String user_id,
                                      @Field("news_title") String news_title,
                                      @Field("news_date") String news_date,
                                      @Field("news_detail") String news_detail,
                                      @Field("news_location") String news_location,
                                      @Field("latitude") String latitude,
                                      @Field("longtitude") String longtitude);

    /**
     * Attachment-free counterpart of the multipart newsEdit, chosen by its ten String parameters.
     * Its values are form fields rather than query parameters.
     */
    @POST("disaster_news_edit")
    @FormUrlEncoded
    Call<ResultNewsEdit> newsEdit(@Header("Authorization") String token,
                                  @Field("disaster_news_id") String disaster_news_id,
                                  @Field("news_type_id") String news_type_id,
                                  @Field("user_id") String user_id,
                                  @Field("news_title") String news_title,
                                  @Field("news_date") String news_date,
                                  @Field("news_detail") String news_detail,
                                  @Field("news_location") String news_location,
                                  @Field("latitude") String latitude,
                                  @Field("longtitude") String longtitude);

    @HTTP(method = "PATCH", hasBody = true, path = "change_password")
    @FormUrlEncoded
    Call<ResultResetPassword> resetPassword(@Header("Authorization") String token,
                                            @Field("userid") String userid,
                                            @Field("currentpassword") String currentpassword,
                                            @Field("newpassword") String newpassword,
                                            @Field("confirmpassword") String confirmPassword);

    /**
     * The file comes second, before name, unlike the form overload below. The text values go in
     * the query string, and the part name comes from whoever built the part.
     */
    @Multipart
    @POST("user_profile")
    Call<ResultLogin> updateProfile(@Header("Authorization") String token,
                                    @Part MultipartBody.Part file,
                                    @Query("name") String name,
                                    @Query("email") String email,
                                    @Query("phone_number") String phone_number,
                                    @Query("id") String id);
    @POST("user_profile")
    @FormUrlEncoded
    Call<ResultLogin> updateProfile(@Header("Authorization") String token,
                                    @Field("name") String name,
                                    @Field("email") String email,
                                    @Field("phone_number") String phone_number,
                                    @Field("id") String id);

    @GET("disaster_news_detail")
    Call<ResultNewsEdit> getNewsEditDetail(@Header("id") String id);

    @POST("stayalert_detail")
    @FormUrlEncoded
    Call<ResultAlertStatusList> getAlertStatusList(@Field("province") String province);

    /**
     * HTTP header names are case-insensitive, so typeid here and typeId in callNewsList reach the
     * server as the same header name.
     */
    @GET("mapnews")
    Call<ResultNewsMap> getMapPin(@Header("typeid") String typeid,
                                  @Header("province") String province);
    @GET("mapstayalert")
    Call<ResultAdvanceMap> getAdvanceMapPin(@Header("typeid") String typeid);

    @GET("contact")
    Call<ResultContactList> callGetContactList(@Header("id") String id);

    /**
     * The chat calls use paths ending in .php and pass the token in Authorization. Like every path
     * here, each one resolves against the base URL of the Retrofit instance that the caller built.
     */
    @FormUrlEncoded
    @POST("chat_room_badge.php")
    Call<ResultRoomBadge> getRoomBadge(@Header("Authorization")String token,
                                       @Field("chat_room_id") String room_id);

    @FormUrlEncoded
    @POST("chat_status.php")
    Call<ResultChatStatus> getChatStatus(@Header("Authorization")String token,
                                         @Field("message_id") String message_id);

    @FormUrlEncoded
    @POST("chat_room.php")
    Call<ResultChatRoom> getChatRoomMessage(@Header("Authorization")String token,
                                            @Field("chat_room_id") String room_id,
                                            @Field("date_time") String date_time,
                                            @Field("is_next") int is_next);

    @FormUrlEncoded
    @POST("new_chat.php")
    Call<ResultNewMessage> sendNewMessage(@Header("Authorization")String token,
                                          @Field("chat_room_id") String room_id,
                                          @Field("message") String message,
                                          @Field("lat") String lat,
                                          @Field("lng") String lng);

    @GET("chat_list.php")
    Call<ResultChatGroup> getChatList(@Header("Authorization")String token);

    /**
     * Retrofit turns a non-String field value into its toString form, so the boolean is posted as
     * true or false.
     */
    @FormUrlEncoded
    @POST("update_group_expand.php")
    Call<BaseModel> updateGroupExpand(@Header("Authorization")String token,
                                      @Field("is_expand") boolean is_expand,
                                      @Field("group_id") String group_id);

    @FormUrlEncoded
    @POST("chat_read.php")
    Call<BaseModel> updateChatReadStatus(@Header("Authorization")String token,
                                         @Field("message_id") String message_id);

    /**
     * All five alert flags are sent in one request. A caller changing one setting still has to
     * supply the others, because a null argument leaves that key out entirely.
     */
    @FormUrlEncoded
    @POST("setting")
    Call<ResultSetting> getSaveNotiSetting(@Header("Authorization")String token,
                                             @Field("user_id") String user_id,
                                             @Field("disaster_alert") String disaster_alert,
                                             @Field("feed_alert") String feed_alert,
                                             @Field("daily_report_alert") String daily_report_alert,
                                             @Field("chat_alert") String chat_alert,
                                            @Field("nearby_alert") String nearby_alert);

    /**
     * type_id is posted as a form field, unlike the map and news calls that send type ids as
     * headers.
     */
    @FormUrlEncoded
    @POST("home_pie_chart")
    Call<ResultDisasterPieChart> getPiechartDisasterDetail(@Field("type_id") String type_id);

}
