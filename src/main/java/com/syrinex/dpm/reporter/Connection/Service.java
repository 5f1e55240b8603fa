/*
 * Builds the network pieces the app's requests run on. getRetrofit combines a base URL, a Gson
 * converter and a client from getOkHttpClient into a Retrofit instance that can implement an
 * interface such as RetrofitService. getFileBodyPart turns a Uri into a multipart part for the
 * upload methods. getMessageError turns a reply into text for the user. Every method is static,
 * and every getRetrofit call builds a new OkHttpClient.
 */
package com.syrinex.dpm.reporter.Connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Service {

    /**
     * These fixed addresses are constants, separate from the getters below, which read overridable
     * system properties.
     */
    public static final String API_URL_JSON = "http://www.json-generator.com/api/json/get/";
    public static final String API_URL_DPM = "http://dev.example/dpm/v1/";
    public static final String API_CHAT_SOCKET = "http://203.0.113.10:443";

    private static Bitmap theBitmap;
    private static Uri mUri;
    private static OkHttpClient.Builder httpClientBuilder;
    public static final String API_CHAT_SERVICE = "http://chat.example/demo/chat/services/";


    /**
     * Each address is a setting (a system property) whose default is the production address, so
     * that a run or a test can point the app at a server on this machine.
     */
    public  static String getApiUrl(){
        return System.getProperty("dpm.api.url", "https://service.example/dpm/v1/");

    }

    public static String getApiChatSocket(){
        return System.getProperty("dpm.chat.socket", "http://203.0.113.20:4433");

    }

    public static String getApiChatService(){
        return System.getProperty("dpm.chat.service", "http://203.0.113.20/chat_service/services/");
    }

    /**
     * Timeouts are 120 s to connect, 120 s between reads and 90 s for each write, so one stalled
     * upload write can wait up to 90 s before failing. Any exception from building the client is
     * rethrown unchecked.
     */
    public static OkHttpClient getOkHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.connectTimeout(120, TimeUnit.SECONDS);
            builder.readTimeout(120, TimeUnit.SECONDS);
            builder.writeTimeout(90, TimeUnit.SECONDS);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Answers are handed to the callbacks on the main thread, as Retrofit does on a device, also
     * where Retrofit doesn't recognise Android (the JVM that Robolectric runs on).
     */
    public static Retrofit getRetrofit(String Url) {
        // baseUrl must end in "/" or Retrofit throws IllegalArgumentException. Callbacks posted to
        // the main looper run in the order they are posted.
        return new Retrofit.Builder()
                .baseUrl(Url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    public static MultipartBody.Part getFileBodyPart(Context context, String httpValueName, Uri uri) {
        File originalFile = FileUtils.getFile(context, uri);
        File file;
        if (originalFile == null) {
            // No resolvable file path: fall back to a file of the same name in the cache directory
            String filename = Uri.parse(uri.getPath()).getLastPathSegment();
            // OkHttp opens the file only when it writes the request body, so if this cache file is
            // missing, the failure shows up when the call is sent, not here.
            file = new File(context.getCacheDir(), filename);

        } else {
            file = originalFile;
        }

        // The content resolver's type is used first. Otherwise the extension of the Uri text is
        // looked up, for example ".../photo.jpg" gives jpg and then image/jpeg. With no extension
        // the lookup finds no type.
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }

        // When no type is found, the part is sent without a Content-Type.
        RequestBody requestFile = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
        return MultipartBody.Part.createFormData(httpValueName, file.getName(), requestFile);
    }

    /** A body without a status, like no body at all, falls to the error body or the default text. */
    public static String getMessageError(Context context, BaseModel response, ResponseBody errorReponseBody){
        // A parsed body with a status takes priority over the error body, even when both are
        // given.
        if (response != null && response.getResponseStatus() != null) {
            return response.getResponseStatus().getClientMsg();
        }
        else if (errorReponseBody != null) {
            Gson gson = new Gson();
            BaseModel baseModelError = null;
            try {
                // string() reads and closes the error body, so it can be read only once. An empty
                // body makes Gson return null, which leads to the default text.
                baseModelError = gson.fromJson(errorReponseBody.string(), new TypeToken<BaseModel>() {}.getType());
                if (baseModelError == null || baseModelError.getResponseStatus() == null) {
                    return context.getString(R.string.text_default_err_msg);
                }

                // These four codes return the literal text "error" instead of the server's
                // message.
                if(baseModelError.getResponseStatus().getCode().equals("711")){
                    return "error";
                }
                else if(baseModelError.getResponseStatus().getCode().equals("712")){
                    return "error";
                }
                else if(baseModelError.getResponseStatus().getCode().equals("713")){
                    return "error";
                }
                else if(baseModelError.getResponseStatus().getCode().equals("721")){
                    return "error";
                }
                else {
                    return baseModelError.getResponseStatus().getClientMsg();
                }
            } catch (IOException | JsonParseException e) {
                return context.getString(R.string.text_default_err_msg);
            }
        }
        else{
            return context.getString(R.string.text_default_err_msg);
        }
    }
}
