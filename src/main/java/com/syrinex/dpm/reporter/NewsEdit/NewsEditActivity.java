/*
 * Edits an existing news report. The screen loads the report through NewsEditPresenter using the
 * id from the launching intent, and fills the form from it. DownloadFile then copies the report's
 * stored images, video and sound into the cache directory so they can be shown and sent again. The
 * user can change the type, title, detail and date/time, and can add or remove images, one video
 * and one recording. The report is saved as a multipart request whose location is the map's
 * centre. Setup waits until location, storage and audio permissions are granted, or runs once from
 * the permission callback. The attachment state is shared by the picker result, the downloads, the
 * close buttons on each tile and the submit code: imgCount with imagesUri, isContainVideo with
 * videoUri, and isContainSound with voiceUri.
 */
package com.syrinex.dpm.reporter.NewsEdit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.NewsEdit.Model.ResultNewsEdit;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.CustomMapFragmentSupport;
import com.syrinex.dpm.reporter.UI.Dialog.DateTimeBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog.HazardTypeDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.UI.Dialog.RecordBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;
import com.syrinex.dpm.reporter.Utils.BuddhistCalendar;
import com.syrinex.dpm.reporter.Utils.CalendarUtils;
import com.syrinex.dpm.reporter.Utils.ImagePickerUtils;
import com.syrinex.dpm.reporter.Utils.MapUtils;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.syrinex.dpm.reporter.Utils.UtilTime;
import com.facebook.login.LoginManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class NewsEditActivity extends AppCompatActivity implements OnMapReadyCallback, NewsEditInterface.ViewModel {

    /**
     * Action of the local broadcast that clearAccount sends after wiping the stored session, so
     * receivers registered for it can react to the logout.
     */
    private static final  String LOGOUT_BROADCAST = "LOGOUT_BROADCAST";
    private GoogleMap mMap;

    private LinearLayout llyAddReportImg, llyAddRecord, spnDateTime, spnType, llyImgList, llyReporterProfile;
    private EditText edtTitle, edtReportDetail;
    private TextView tvBack, tvName, tvType, tvTime, tvDateTime, tvVoiceName, btnSave;
    private ImageView imvBack, btnRemoveVoice, imvProfile;
    private ProgressDialog mProgressDialog;

    private NewsEditPresenter mPresenter;
    private ResultNewsEdit.NewsList news;

    /**
     * Type id picked in HazardTypeDialog or loaded from the report. The value -1 means no type
     * yet, and checkCondition then refuses to submit.
     */
    private int selectedType = -1;
    /**
     * Picked date and time parts. They stay -1 until onLoadDetailSuccess parses the report or the
     * date/time listener writes them through the static setters.
     */
    private int mSelectedDay = -1,mSelectedMonth = -1, mSelectedYear = -1, mSelectHour = -1, mSelectMin = -1;
    /**
     * currentDate and currentTime are the display strings handed to DateTimeBottomDialog as its
     * starting values. news_id comes from the intent and is sent back on save.
     */
    private String currentDate, currentTime, news_id;

    private Uri videoUri, voiceUri;
    /**
     * Each flag is true exactly when its matching Uri holds an attachment to upload.
     * callReportNewsService and clearFileCache read the Uri only when the flag is set.
     */
    private boolean isContainVideo = false, isContainSound = false;
    /**
     * Number of images attached. Each add or remove of an image changes imgCount and imagesUri
     * together, so the count matches the list size, and imagesUri.add(imgCount, ...) relies on
     * that.
     */
    private int imgCount = 0;
    private ArrayList<Uri> imagesUri = new ArrayList<>();
    /**
     * Rebuilt from imagesUri at every submit, so a second save does not send the parts twice.
     */
    private List<MultipartBody.Part> image_files = new ArrayList<>();
    /**
     * isFirstTime lets onRequestPermissionsResult run the screen setup once. isShowRecord and
     * isShowChoosePhoto record which button asked for permission, so that action can be reopened
     * once the grant arrives.
     */
    private boolean isFirstTime = true, isShowRecord = false, isShowChoosePhoto = false, isShowProfile = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_edit);

        getDataIntent();
        initView();
        onClickListener();
        // The && stops at a missing map permission, so checkPermission is then only reached in the
        // else branch. Without every grant, setup is left to onRequestPermissionsResult.
        if (MapUtils.checkMapPermission(this) && checkPermission()) {
            setUpMap();
            loadEditDetail();
        }else{
            MapUtils.askForMapPermission(this);
            checkPermission();
        }
    }

    private void getDataIntent(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            news_id = bundle.getString("news_id");
            isShowProfile = bundle.getBoolean("is_show_profile");
        }
    }

    private void initView(){
        llyReporterProfile = findViewById(R.id.llyReporterProfile_newsEditAct);
        llyAddReportImg = findViewById(R.id.llyAddReportImg_newsEditAct);
        llyAddRecord = findViewById(R.id.llyAddVoice_newsEditAct);
        llyImgList = findViewById(R.id.llyImgList_newsEditAct);
        spnType = findViewById(R.id.spnType_newsEditAct);
        spnDateTime = findViewById(R.id.spnDateTime_newsEditAct);
        edtTitle = findViewById(R.id.edtTitle_newsEditAct);
        edtReportDetail = findViewById(R.id.edtReportDetail_newsEditAct);
        tvBack = findViewById(R.id.txvTitleActionBar_newsEditAct);
        tvName = findViewById(R.id.tvReporter_newsEditAct);
        tvTime = findViewById(R.id.tvReportTime_newsEditAct);
        tvType = findViewById(R.id.tvType_newsEditAct);
        tvDateTime = findViewById(R.id.tvDateTime_newsEditAct);
        tvVoiceName = findViewById(R.id.tvRecordName_newsEditAct);
        btnSave = findViewById(R.id.btnSaveNews_newsEditAct);
        btnRemoveVoice = findViewById(R.id.imvRemoveBtn_newsEditAct);
        imvBack = findViewById(R.id.imvMenu_newsEditAct);
        imvProfile = findViewById(R.id.imvProfile_newsEditAct);

        mProgressDialog = new ProgressDialog(this);

        mPresenter = new NewsEditPresenter(this, this);

        // The reporter's name, time and photo row appears only when the caller passed
        // is_show_profile as true.
        llyReporterProfile.setVisibility(isShowProfile ? View.VISIBLE : View.GONE);
    }

    private void onClickListener(){
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two back controls delete the cached attachment files before leaving.
                clearFileCache();
                onBackPressed();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFileCache();
                onBackPressed();
            }
        });

        llyAddReportImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowRecord = false;
                isShowChoosePhoto = true;
                if(checkPermission()) {
                    // && binds tighter than ||, so without a video the picker opens while imgCount
                    // is 5 or less, and with a video only while it is under 5. For example, with 5
                    // images and no video the picker still opens. onActivityResult then accepts a
                    // video but rejects another image.
                    if (imgCount <= 5 && !isContainVideo || isContainVideo && imgCount < 5) {
                        Intent pickIntent = ImagePickerUtils.getPickImageAndVideoIntent(NewsEditActivity.this, Calendar.getInstance().getTime().toString());
                        startActivityForResult(pickIntent, 1);
                    } else {
                        showErrorPopup(R.string.text_err_upload_file_limit);
                    }
                }
            }
        });

        llyAddRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowRecord = true;
                isShowChoosePhoto = false;
                if(checkPermission()) {
                    // Only one recording is allowed. It has to be removed with btnRemoveVoice
                    // before a new one can be made.
                    if (!isContainSound) {
                        showRecordDialog();
                    } else {
                        showErrorPopup(R.string.text_err_upload_file_limit);
                    }
                }
            }
        });

        btnRemoveVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag and the Uri together keeps the recording out of the next
                // submit and out of clearFileCache.
                isContainSound = false;
                voiceUri = null;
                btnRemoveVoice.setVisibility(View.GONE);
                llyAddRecord.setBackground(getResources().getDrawable(R.drawable.bg_gray_storke_with_radius));
                tvVoiceName.setText(getResources().getString(R.string.text_voiceFile));
                tvVoiceName.setTextColor(getResources().getColor(R.color.gray9b9b9b));
            }
        });

        spnType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until the presenter answers, through
                // onDisaterTypeSuccess or onError.
                mProgressDialog.show();
                mPresenter.callGetDisaterType();
            }
        });

        spnDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener writes the picked values back into this activity through the static
                // setters at the end of the class. The current hour and minute are passed so the
                // dialog opens at them.
                final DateTimeBottomDialog datetimeDialog = new DateTimeBottomDialog(NewsEditActivity.this,currentDate,currentTime,mSelectHour,mSelectMin, new NewsEditDateTimeListener(NewsEditActivity.this));
                datetimeDialog.show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog showPopup;
                // Submitting needs a type and a non-empty title and detail. Otherwise only an
                // explanatory dialog is shown, and the request is sent only after the user
                // confirms.
                if (checkCondition()) {
                    final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(NewsEditActivity.this);
                    showPopup = twoButtonDialog;
                    twoButtonDialog.setTitle(R.string.text_confirm_msg);
                    twoButtonDialog.setMessage(R.string.text_news_submit_msg);
                    twoButtonDialog.btnOkOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            twoButtonDialog.dismiss();
                            callReportNewsService();
                        }
                    });
                    twoButtonDialog.btnCancelOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            twoButtonDialog.dismiss();
                        }
                    });
                } else {
                    final OneButtonDialog oneButtonDialog = new OneButtonDialog(NewsEditActivity.this);
                    showPopup = oneButtonDialog;
                    oneButtonDialog.setMessage(R.string.text_condition);
                    oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            oneButtonDialog.dismiss();
                        }
                    });
                }
                showPopup.show();
            }
        });
    }

    private boolean checkCondition() {
        // TextUtils.equals compares the characters of the Editable with the empty string. Text
        // made only of spaces therefore counts as filled. The date and time are not checked here.
        return (selectedType != -1
                && ! TextUtils.equals(edtTitle.getText(),"")
                && ! TextUtils.equals(edtReportDetail.getText(),""));
    }

    private void callReportNewsService(){
        mProgressDialog.show();
        // The stored token is sent with a "Bearer " prefix. If the server rejects it, the
        // presenter reports back through onTokenExpire.
        String token = "Bearer "+UtilSharedPreference.getStringSharedPreference(this, "TOKEN");
        String userId = UtilSharedPreference.getStringSharedPreference(this, "USER_ID");

        String title = edtTitle.getText().toString();
        String detail = edtReportDetail.getText().toString();
        String dateTime = getSelectedDateTime();

        // The saved position is whatever the map is centred on, so the user places the report by
        // panning the map.
        LatLng mapLatLng = mMap.getCameraPosition().target;
        double lat = mapLatLng.latitude;
        double lng = mapLatLng.longitude;
        String area_name = "";
        // The geocoder is built with a Thai locale, so it returns Thai place names.
        Geocoder geocoder = new Geocoder(this, new Locale("th", "TH"));
        try {
            // At most one address is asked for. If there is none, area_name stays empty.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                String province = addresses.get(0).getLocality();
                String district = addresses.get(0).getSubLocality();

                // The district comes before the province. District only gives the district, both
                // give the district, a space and then the province, province only gives the
                // province, and neither gives "-". An IOException from the geocoder leaves the
                // area empty.
                if (district != null || province != null) {
                    if (district != null) {
                        if (province == null) {
                            area_name = district;
                        } else {
                            area_name = district + " " + province;
                        }
                    } else {
                        area_name = province;
                    }
                } else {
                    area_name = "-";
                }
            }
        } catch (IOException e) {
            area_name = "";
        }

        // Each image Uri becomes a part under the field name "images[]", in list order.
        image_files.clear();
        for (int i = 0 ; i < imagesUri.size(); i++) {
            MultipartBody.Part imageFileBodyPart = Service.getFileBodyPart(this, "images[]", imagesUri.get(i));
            image_files.add(imageFileBodyPart);
        }

        MultipartBody.Part video_files = null;
        MultipartBody.Part audio_file = null;
        // The video and sound parts stay null when the matching flag is off, and the presenter
        // receives the nulls as they are.
        if(isContainVideo)
            video_files = Service.getFileBodyPart(this, "video", videoUri);
        if(isContainSound)
            audio_file = Service.getFileBodyPart(this, "sound", voiceUri);

        // The type id and the coordinates are turned into strings by concatenation with the empty
        // string.
        mPresenter.saveEditNews(token, news_id, ""+selectedType, userId, title, dateTime, detail, area_name, ""+lat, ""+lng, image_files, video_files, audio_file);
    }

    private void setUpMap() {
        CustomMapFragmentSupport mapFragment = (CustomMapFragmentSupport) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

        NestedScrollView mScrollView = findViewById(R.id.scv_newsEditAct);

        // Touching the map stops the surrounding NestedScrollView from taking the gesture, so a
        // drag pans the map instead of scrolling the page.
        mapFragment.setListener(new CustomMapFragmentSupport.OnTouchListener() {
            @Override
            public void onTouch() {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // setMyLocationEnabled needs location permission granted at runtime, so without it the map
        // opens without the my-location layer.
        mMap.setMyLocationEnabled(MapUtils.checkMapPermission(this));
        // A detail that came before the map moves the camera to the stored spot now.
        if (news != null) {
            try {
                // Coordinates that fail to parse are ignored here, and the camera stays where it
                // is.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(news.getLatitude()), Double.parseDouble(news.getLongtitude())), 16));
            } catch (Exception e) {
            }
        }
    }

    private void showRecordDialog(){
        // On a successful recording the recording row switches to its filled background and black
        // text. btnRemoveVoice later puts these back.
        final RecordBottomDialog recordBottomDialog = new RecordBottomDialog(this, new RecordBottomDialog.OnSaveClickListener() {
            @Override
            public void onRecordSuccess(Uri recordFile, String recordFileName) {
                isContainSound = true;
                voiceUri = recordFile;
                btnRemoveVoice.setVisibility(View.VISIBLE);
                llyAddRecord.setBackground(getResources().getDrawable(R.drawable.bg_gray_with_radius));
                tvVoiceName.setText(recordFileName);
                tvVoiceName.setTextColor(getResources().getColor(R.color.black000));
            }
        });
        recordBottomDialog.show();
    }

    private boolean checkPermission() {
        // Both storage and audio access are required together. Any missing grant triggers a single
        // request for both under code 200. The method returns false at once, and the answer
        // arrives later in onRequestPermissionsResult.
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, RECORD_AUDIO);

        if (result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, 200);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean start = false;
        // start reflects only the first result in the array. The code-200 branch below checks
        // every result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The screen is set up once: a location grant after setup loads nothing again.
            if(requestCode == 100 && isFirstTime){
                isFirstTime = false;
                getDataIntent();
                initView();
                onClickListener();
                setUpMap();
                loadEditDetail();
            }
            start = true;
        }

        if ( start || isFirstTime) {
            // This runs after setup, once the user has pressed the add-photo or add-recording
            // button. If every requested permission is granted, the action that asked for it is
            // reopened.
            if (start && requestCode == 200 && !isFirstTime) {
                boolean permissionToRecordAccepted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionToRecordAccepted = false;
                    }
                }

                if (permissionToRecordAccepted) {
                    if (isShowRecord)
                        showRecordDialog();

                    if (isShowChoosePhoto) {
                        Intent pickIntent = ImagePickerUtils.getPickImageAndVideoIntent(this, Calendar.getInstance().getTime().toString());
                        startActivityForResult(pickIntent, 1);
                    }
                }
            } else {
                // a denied request still sets up the screen the first time
                if((!start || !isShowRecord) && isFirstTime) {
                    isFirstTime = false;
                    getDataIntent();
                    initView();
                    onClickListener();
                    setUpMap();
                    loadEditDetail();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null && data.getData() != null) {
                    // A pick counts as a video when its Uri text contains "video". Anything else
                    // is treated as an image.
                    if (data.getData().toString().contains("video")) {
                        if (isContainVideo) {
                            showErrorPopup(R.string.text_err_upload_file_limit);
                            return;
                        }
                        isContainVideo = true;
                        Uri vidUri = data.getData();
                        Bitmap vidThumb = getVideoThumbnail(vidUri);
                        try {
                            videoUri = vidUri;
                            // If building the video tile throws, the flag is reset and the code
                            // falls through to the retry popup. A successful build returns early.
                            addImageListByBitmap(vidThumb, vidUri, null, 1);
                            return;
                        } catch (Throwable t) {
                            isContainVideo = false;
                        }
                    } else {
                        // Images are capped at 5 no matter whether a video is attached.
                        if (imgCount >= 5) {
                            showErrorPopup(R.string.text_err_upload_file_limit);
                            return;
                        }
                        Uri imgUri = data.getData();
                        // If the picker result cannot be decoded into a bitmap, nothing is added
                        // and the retry popup is shown.
                        Bitmap imgBitmap = ImagePickerUtils.getImageFromResult(this, resultCode, data);
                        if (imgBitmap != null) {
                            // Inserting at index imgCount appends to the list, because the count
                            // and the list size match.
                            imagesUri.add(imgCount, imgUri);
                            imgCount++;
                            addImageListByBitmap(imgBitmap, imgUri, null, 0);
                            return;
                        }
                    }
                }
                showErrorPopup(R.string.text_err_tryagain);
            }
        }
    }

    private Bitmap getVideoThumbnail(Uri videoUri) {
        Bitmap bitmap = null;
        // Long.valueOf needs the URI's last segment to be a numeric MediaStore id. Any other URI,
        // such as the document picker's, gets no thumbnail, and the tile loads the video itself.
        try {
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                    getContentResolver(),
                    Long.valueOf(videoUri.getLastPathSegment()),
                    MediaStore.Video.Thumbnails.MINI_KIND,
                    null);
        } catch (NumberFormatException e) {
        }
        return bitmap;
    }

    private void addImageListByBitmap(Bitmap bitmap, Uri imgUri, Uri fcUri, final int type) {
        // The tile's width comes from the report_news_rly_image_size dimension, and it has a 10dp
        // left margin so tiles in the row are spaced apart.
        final View newsImg = getLayoutInflater().inflate(R.layout.item_news_img, null);
        final RelativeLayout rly_image = newsImg.findViewById(R.id.rlyNewsImg_newsItem);
        int extraPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.report_news_rly_image_size), ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParam.setMargins(extraPadding, 0, 0, 0);
        rly_image.setLayoutParams(imgParam);

        final ImageView imageView = newsImg.findViewById(R.id.imvNewsImg_newsItem);
        final ImageView imvCloseBtn = newsImg.findViewById(R.id.imvCloseBtn_newsItem);
        final ImageView imvPlayBtn = newsImg.findViewById(R.id.imvPlay_newsItem);
        final View view_overlay_shadow = newsImg.findViewById(R.id.overlayShadow_newsItem);

        // type 0 is an image and shows no play icon or shadow. type 1 is a video and shows both.
        imvPlayBtn.setVisibility( (type == 0) ? View.GONE : View.VISIBLE);
        view_overlay_shadow.setVisibility( (type == 0) ? View.GONE : View.VISIBLE);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // With no bitmap the tile loads imgUri through Glide. For downloaded files this is the
            // remote URL, and the default image is shown while it loads or when it fails.
            Glide
                    .with(getBaseContext())
                    .load(imgUri)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img))
                    .into(imageView);
        }

        // The tag is the Uri that was stored in imagesUri, the cached copy for downloads and the
        // picked Uri otherwise. That way the close button removes the same Uri that was added.
        if (fcUri == null) {
            imageView.setTag(imgUri);
        } else {
            imageView.setTag(fcUri);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imvCloseBtn.setTag(type);
        imvCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int file_type = (int) imvCloseBtn.getTag();
                Uri img_uri = (Uri) imageView.getTag();
                // Closing a video tile clears only the video state. Closing an image tile drops
                // the count and removes the first equal Uri from the list.
                if (file_type == 1) {
                    isContainVideo = false;
                    videoUri = null;
                } else {
                    imgCount--;
                    imagesUri.remove(img_uri);
                }
                llyImgList.removeView(rly_image);
            }
        });
        llyImgList.addView(rly_image);
    }

    private void showErrorPopup(int msg) {
        final OneButtonDialog oneButtonDialog = new OneButtonDialog(this);
        oneButtonDialog.setTitle(R.string.text_default_err_msg);
        oneButtonDialog.setMessage(msg);
        oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneButtonDialog.dismiss();
            }
        });
        oneButtonDialog.show();
    }

    private void clearFileCache() {
        String file_name;

        for (int i = 0; i < imagesUri.size(); i++) {
            // The file name is the last segment of each Uri's path, looked up in the cache
            // directory. When no such file exists, delete just returns false and nothing changes.
            file_name = Uri.parse(imagesUri.get(i).getPath()).getLastPathSegment();
            File file = new File(getCacheDir(),file_name);
            file.delete();
        }

        if (isContainVideo) {
            file_name = Uri.parse(videoUri.getPath()).getLastPathSegment();
            File file = new File(getCacheDir(),file_name);
            file.delete();
        }

        if (isContainSound) {
            file_name = Uri.parse(voiceUri.getPath()).getLastPathSegment();
            File file = new File(getCacheDir(),file_name);
            file.delete();
        }
    }

    private void loadEditDetail() {
        // The progress dialog is dismissed by onLoadDetailSuccess or onError.
        mProgressDialog.show();
        mPresenter.loadEditDetail(news_id);
    }

    private void getFile(String filePath, String type) {
        // An empty URL means there is no file to fetch, so nothing is downloaded.
        if (filePath.equals(""))
            return;

        String path = extractFilename(filePath);
        // The task receives the URL, the file name taken from it and the type extension, in that
        // order. doInBackground reads them by that position.
        new DownloadFile().execute(new String[]{filePath, path, type});
    }

    /**
     * Returns the text after the last slash. For example, "a/b/pic.jpg" gives "pic.jpg", and a
     * trailing slash gives "".
     */
    private String extractFilename(String str) {
        if (str.equals("")) return "";

        String fileName = "";
        if (str.contains("/")) {
            fileName = str.substring(str.lastIndexOf("/") + 1, str.length());
        } else {
            fileName = str;
        }
        return fileName;
    }

    /**
     * Downloads one attachment into the cache directory off the main thread. onPostExecute then
     * registers the result as an image, the video or the recording, according to the extension
     * passed in.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String[]> {

        private DownloadFile() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String[] doInBackground(String... url) {
            InputStream input = null;
            OutputStream output = null;
            File file = null;

            try {
                int lenghtOfFile = 0;
                // The first connection is used only to read the content length. The bytes
                // themselves are read from a second stream opened on the same URL.
                URL u = new URL(url[0]);
                URLConnection conection = u.openConnection();
                conection.connect();
                lenghtOfFile = conection.getContentLength();

                input = new BufferedInputStream(u.openStream());
                // The file name is the remote file name as the prefix, a generated middle part and
                // the extension as the suffix. Two downloads with the same remote name therefore
                // get different cache files. createTempFile rejects a prefix shorter than three
                // characters, and the catch below then turns that into a failed download.
                file = File.createTempFile(url[1], url[2], getBaseContext().getCacheDir());
                file.mkdir();
                output = new FileOutputStream(file);

                long total = 0;

                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is the percentage of the reported length. For example, with a
                    // length of 2048, the first 1024-byte read gives 50.
                    publishProgress((int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
            } catch (Exception e) {
                // A failed download keeps no file, so nothing cut short is shown or sent again.
                if (file != null) {
                    file.delete();
                    file = null;
                }
            } finally {
                // The streams are closed whether the copy succeeded or not, and errors while
                // closing are ignored.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
            // The result is null when the download failed. Otherwise it holds the remote URL, the
            // cached path and the type, in that order.
            return file != null ? new String[]{url[0], file.getPath(), url[2]} : null;
        }

        @Override
        public void onPostExecute(String[] file_url) {
            super.onPostExecute(file_url);
            // A failed download shows the retry popup and adds nothing.
            if (file_url == null) {
                showErrorPopup(R.string.text_err_tryagain);
                return;
            }
            Uri oriUri = Uri.parse(file_url[0]);
            Uri fcUri = Uri.parse(file_url[1]);
            String fileType = file_url[2];

            // The extension passed to getFile decides the role. .jpg is counted as an image under
            // its cached Uri, .mp4 becomes the single video, and .m4a becomes the recording and
            // fills the recording row.
            if (TextUtils.equals(fileType, ".jpg")) {// jpg
                addImageListByBitmap(null, oriUri, fcUri, 0);
                imgCount++;
                imagesUri.add(fcUri);
            } else if (TextUtils.equals(fileType, ".mp4")) {// mp4
                isContainVideo = true;
                videoUri = fcUri;
                addImageListByBitmap(null, oriUri, fcUri, 1);
            } else if (TextUtils.equals(fileType, ".m4a")) {// m4a
                isContainSound = true;
                voiceUri = fcUri;
                btnRemoveVoice.setVisibility(View.VISIBLE);
                llyAddRecord.setBackground(getResources().getDrawable(R.drawable.bg_gray_with_radius));
                String file_name = oriUri.getLastPathSegment();
                // The recording's label is "sound_" followed by the last segment of the remote
                // URL.
                tvVoiceName.setText("sound_"+file_name);
                tvVoiceName.setTextColor(getResources().getColor(R.color.black000));
            }
        }
    }

    @Override
    public void onTokenExpire(String message) {
        mProgressDialog.dismiss();

        final OneButtonDialog oneButtonDialog = new OneButtonDialog(this);
        oneButtonDialog.setTitle(R.string.text_sorry_err_msg);
        oneButtonDialog.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneButtonDialog.dismiss();
                // The session is ended by the Facebook logout and by clearAccount. The login
                // screen then starts as a new task that clears this one, so back cannot return
                // here.
                LoginManager.getInstance().logOut();
                NewsEditActivity.this.clearAccount();
                NewsEditActivity.this.finish();

                Intent intent = new Intent(NewsEditActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        oneButtonDialog.show();
    }

    @Override
    public void onError(String message) {
        mProgressDialog.dismiss();

        final OneButtonDialog oneButtonDialog = new OneButtonDialog(this);
        oneButtonDialog.setTitle(R.string.text_sorry_err_msg);
        oneButtonDialog.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneButtonDialog.dismiss();
            }
        });
        oneButtonDialog.show();
    }

    private void clearAccount() {
        // Removes the login, guest, identity, token, role and every permission flag stored in
        // shared preferences. The logout broadcast goes out afterwards.
        UtilSharedPreference.clearSharedpreferenceByID(this, "REMEMBER_ME");
        UtilSharedPreference.clearSharedpreferenceByID(this, "GUEST");
        UtilSharedPreference.clearSharedpreferenceByID(this, "USERNAME");
        UtilSharedPreference.clearSharedpreferenceByID(this, "USER_ID");
        UtilSharedPreference.clearSharedpreferenceByID(this, "TOKEN");
        UtilSharedPreference.clearSharedpreferenceByID(this, "NAME");
        UtilSharedPreference.clearSharedpreferenceByID(this, "ROLE_ID");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_POST_NEWS");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_APPROVE_NEWS");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_ACCESS_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_READ_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_WRITE_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_ACCESS_BROADCAST");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_READ_BROADCAST");
        UtilSharedPreference.clearSharedpreferenceByID(this, "CAN_WRITE_BROADCAST");

        Intent intent = new Intent(LOGOUT_BROADCAST);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    private String getSelectedDateTime(){
        // Starts from the current moment and sets the picked hour and minute, then the picked
        // year, month and day. The seconds carry over from now.
        Date date = new Date();
        date.setHours(mSelectHour);
        date.setMinutes(mSelectMin);

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // mSelectedYear holds the Gregorian year, because onLoadDetailSuccess removes the Buddhist
        // era offset when it parses the report.
        c.set(Calendar.YEAR, mSelectedYear);
        c.set(Calendar.MONTH, mSelectedMonth);
        c.set(Calendar.DATE, mSelectedDay);

        return UtilTime.getInstance().getNewsReportDateTime(c);
    }

    @Override
    public void onDisaterTypeSuccess(ArrayList<ResultDisaterType.DisaterType> typeItem) {
        mProgressDialog.dismiss();
        // The dialog opens with the current type marked. A pick updates selectedType, which
        // checkCondition and the save request read.
        new HazardTypeDialog(this, false, typeItem, selectedType, new HazardTypeDialog.OnItemClickListener() {
            @Override
            public void onItemSelectedListener(int type_id, String type_name) {
                selectedType = type_id;
                tvType.setText(type_name);
            }
        }).show();
    }

    @Override
    public void onSaveEditSuccess(String message) {
        mProgressDialog.dismiss();

        final OneButtonDialog oneButtonDialog = new OneButtonDialog(this);
        // A null message is replaced by the default error text and shown without the success
        // title. Either way the dialog only closes itself, and the screen stays open.
        if (message == null) {
            message = getResources().getString(R.string.text_default_err_msg);
        } else {
            oneButtonDialog.setTitle(R.string.text_default_success_msg);
        }
        oneButtonDialog.setMessage(message);
        oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneButtonDialog.dismiss();
            }
        });
        oneButtonDialog.show();
    }

    @Override
    public void onLoadDetailSuccess(List<ResultNewsEdit.NewsList> newsData) {
        // Only the first report in the list is used.
        news = newsData.get(0);

        tvName.setText(news.getNews_report_by());
        tvTime.setText(news.getNews_datetime_label());

        Glide
                .with(this)
                .load(news.getProfile_image())
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img))
                .into(imvProfile);

        // The type id arrives as text and is parsed to an int so checkCondition sees it as chosen.
        selectedType = Integer.parseInt(news.getNews_type_id());
        tvType.setText(news.getNews_type_name());
        edtTitle.setText(news.getNews_title());
        tvDateTime.setText(news.getNews_datetime_label());
        currentDate = news.getNews_date();
        // The report date is read as day, month name and Buddhist-era year separated by spaces.
        // The month is turned into a number by CalendarUtils.
        String[] dmy = currentDate.split(" ");
        mSelectedDay = Integer.parseInt(dmy[0]);
        mSelectedMonth = CalendarUtils.getMonthMM(dmy[1]);
        mSelectedYear = Integer.parseInt(dmy[2]) - BuddhistCalendar.BUDDHIST_ERA_OFFSET;

        String[] time = news.getNews_time().split(":");
        mSelectHour = Integer.parseInt(time[0]);
        mSelectMin = Integer.parseInt(time[1]);
        // Builds the time label with two-digit parts. For example, hour 9 and minute 5 give
        // "09:05" followed by the Thai suffix.
        currentTime = String.format("%02d", mSelectHour) + ":" + String.format("%02d", mSelectMin) + " น.";

        edtReportDetail.setText(news.getNews_detail());

        ArrayList<ResultNewsEdit.NewsList.NewsFiles.Images> images = news.getNews_files().getImages();
        ArrayList<ResultNewsEdit.NewsList.NewsFiles.Video> video = news.getNews_files().getVideo();
        ArrayList<ResultNewsEdit.NewsList.NewsFiles.Sound> sound = news.getNews_files().getSound();

        // The progress dialog is also dismissed at the end of this method, and the downloads
        // started below run in the background without it.
        if(images.size()== 0) {
            mProgressDialog.dismiss();
        }
        for(int i=0;i<images.size();i++) {
            getFile(images.get(i).getImage_url(),".jpg");
        }

        // Only the first video and the first sound file are downloaded, to match the limit of one
        // of each on this screen.
        if(video.size()!=0) {
            ResultNewsEdit.NewsList.NewsFiles.Video vid = video.get(0);
            getFile(vid.getVideo_url(),".mp4");
        }

        if(sound.size()!=0) {
            ResultNewsEdit.NewsList.NewsFiles.Sound snd = sound.get(0);
            getFile(snd.getSound_url(),".m4a");
        }

        // If the map is not ready yet, mMap is null and onMapReady moves the camera instead.
        if(mMap != null) {
            LatLng mapLatLng = null;
            // Unparseable coordinates fall back to the device's current location, at the same zoom
            // of 16. With no known location the camera stays where it is.
            try {
                double lat = Double.parseDouble(news.getLatitude());
                double lng = Double.parseDouble(news.getLongtitude());
                mapLatLng = new LatLng(lat, lng);
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapLatLng, 16));
            } catch(Exception e) {
                Location location = mMap.getMyLocation();
                if (location != null) {
                    mapLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapLatLng, 16));
                }
            }
        }
        mProgressDialog.dismiss();

    }

    /** Setters for NewsEditDateTimeListener, which stores the picked date and time here. */
    public static void setDay(NewsEditActivity activity, int day) { activity.mSelectedDay = day; }
    public static void setMonth(NewsEditActivity activity, int month) { activity.mSelectedMonth = month; }
    public static void setYear(NewsEditActivity activity, int year) { activity.mSelectedYear = year; }
    public static void setHour(NewsEditActivity activity, int hour) { activity.mSelectHour = hour; }
    public static void setMinute(NewsEditActivity activity, int minute) { activity.mSelectMin = minute; }
    public static void setDate(NewsEditActivity activity, String date) { activity.currentDate = date; }
    public static void setTime(NewsEditActivity activity, String time) { activity.currentTime = time; }
    /**
     * Lets the date/time listener write the label of the picked date and time straight into the
     * form.
     */
    public static TextView getDateTimeView(NewsEditActivity activity) { return activity.tvDateTime; }

}
