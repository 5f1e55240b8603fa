/*
 * Builds a new disaster report from a form and sends it through the presenter. onCreateView wires
 * the views, starts the date and time at now, and loads the map into mMap asynchronously. Gallery
 * picks come back through onActivityResult, which adds a tile and updates imagesUri, imgCount,
 * videoUri and the video flag; each tile's close button undoes that same state, and the voice slot
 * works the same way with voiceUri and isContainSound. Saving checks the form, asks for
 * confirmation, and then callReportNewsService turns this state into multipart parts. The
 * presenter answers through the ViewModel callbacks, each of which dismisses the progress dialog,
 * and a token-expiry answer ends the session and opens login.
 */
package com.syrinex.dpm.reporter.ReportNews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.Login.LoginActivity;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.CustomMapFragmentSupport;
import com.syrinex.dpm.reporter.UI.Dialog.DateTimeBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog.HazardTypeDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.UI.Dialog.RecordBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;
import com.syrinex.dpm.reporter.Utils.ImagePickerUtils;
import com.syrinex.dpm.reporter.Utils.MapUtils;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.syrinex.dpm.reporter.Utils.UtilTime;
import com.facebook.login.LoginManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The Report tab: a new disaster report with a type, title, date and time, detail, up to five
 * photos and one video from the gallery, one voice recording, and the map centre as its location.
 * The checks, dialogs, media tiles and record flow are those of NewsEditActivity.
 */
public class ReportNewsFragment extends BaseFragment implements OnMapReadyCallback, ReportNewsInterface.ViewModel {

    /**
     * Action of the in-app broadcast that clearAccount sends once the account keys are wiped.
     */
    private static final String LOGOUT_BROADCAST = "LOGOUT_BROADCAST";
    /**
     * Null until onMapReady runs, so callReportNewsService, which reads the camera target, depends
     * on the map having loaded.
     */
    private GoogleMap mMap;
    /**
     * Root of the inflated layout; every findViewById in this class searches it.
     */
    private View view;

    private LinearLayout llyAddReportImg, llyAddRecord, spnDateTime, spnType, llyImgList;
    private EditText edtTitle, edtReportDetail;
    private TextView tvType, tvDateTime, tvVoiceName, btnSave;
    private ImageView btnRemoveVoice;
    /**
     * One dialog for the whole screen: it is shown before each presenter call and dismissed in
     * every ViewModel callback.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Built in initView with this fragment as its ViewModel, so its answers come back to the
     * callbacks near the end of the class.
     */
    private ReportNewsInterface.Presenter mPresenter;

    /**
     * -1 marks a type not yet chosen. The date and time start at the moment the tab opens.
     */
    private int selectedType = -1;
    /**
     * The month is zero-based, as Calendar gives it, and the hour runs from 0 to 23.
     */
    private int mSelectedDay, mSelectedMonth, mSelectedYear, mSelectHour, mSelectMin;
    /**
     * Display strings that are handed to DateTimeBottomDialog and shown together as "date | time"
     * in tvDateTime.
     */
    private String currentDate, currentTime;

    /**
     * Each URI is sent only while its isContainVideo or isContainSound flag is true.
     */
    private Uri videoUri, voiceUri;
    private boolean isContainVideo = false, isContainSound = false;
    /**
     * Mirrors imagesUri.size(), and adding an image is refused once it reaches 5.
     */
    private int imgCount = 0;
    private ArrayList<Uri> imagesUri = new ArrayList<>();
    /**
     * Records which click last asked for permissions, so onRequestPermissionsResult knows whether
     * to open the recorder or the picker.
     */
    private boolean isShowRecord = false, isShowChoosePhoto = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_report_news, container, false);

        // The order matters: initView fills the fields that the listeners and setCurrentDateTime
        // use, and setUpMap needs view to find the scroll view.
        initView();
        onClickListener();
        setCurrentDateTime();
        setUpMap();
        return view;
    }

    private void initView() {
        llyAddReportImg = view.findViewById(R.id.llyAddReportImg_reportNewsFrg);
        llyAddRecord = view.findViewById(R.id.llyAddVoice_reportNewsFrg);
        llyImgList = view.findViewById(R.id.llyImgList_reportNewsFrg);
        spnType = view.findViewById(R.id.spnType_reportNewsFrg);
        spnDateTime = view.findViewById(R.id.spnDateTime_reportNewsFrg);
        edtTitle = view.findViewById(R.id.edtTitle_reportNewsFrg);
        edtReportDetail = view.findViewById(R.id.edtReportDetail_reportNewsFrg);
        tvType = view.findViewById(R.id.tvType_reportNewsFrg);
        tvDateTime = view.findViewById(R.id.tvDateTime_reportNewsFrg);
        tvVoiceName = view.findViewById(R.id.tvRecordName_reportNewsFrg);
        btnSave = view.findViewById(R.id.btnSaveNews_reportNewsFrg);
        btnRemoveVoice = view.findViewById(R.id.imvRemoveBtn_reportNewsFrg);

        mProgressDialog = new ProgressDialog(getContext());

        mPresenter = new ReportNewsPresenter(getContext(), this);
    }

    /**
     * Starts the date and time at now, in the forms DateTimeBottomDialog reads back: "day month
     * year" with a Thai month name and a Buddhist-era year, and "HH.mm น.".
     */
    private void setCurrentDateTime() {
        // Example: at 14:05 on 3 March this stores day 3, month 2, year as given, hour 14 and
        // minute 5.
        Calendar now = Calendar.getInstance();
        mSelectedDay = now.get(Calendar.DATE);
        mSelectedMonth = now.get(Calendar.MONTH);
        mSelectedYear = now.get(Calendar.YEAR);
        mSelectHour = now.get(Calendar.HOUR_OF_DAY);
        mSelectMin = now.get(Calendar.MINUTE);
        currentDate = UtilTime.getInstance().getCurrentDateString(now);
        currentTime = UtilTime.getInstance().getCurrentTimeString(now);
        tvDateTime.setText(currentDate + " | " + currentTime);
    }

    private void onClickListener() {
        llyAddReportImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this click as the pending one, in case checkPermission has to ask first.
                isShowRecord = false;
                isShowChoosePhoto = true;
                if (checkPermission()) {
                    // && binds tighter than ||, so the test reads (imgCount <= 5 and no video) or
                    // (a video and imgCount < 5). With five images and no video the picker still
                    // opens, and onActivityResult then refuses a sixth image but accepts one
                    // video. With a video already held, the picker opens only below five images.
                    if (imgCount <= 5 && !isContainVideo || isContainVideo && imgCount < 5) {
                        // Request code 1 is the one onActivityResult handles; the current time's
                        // text goes to the picker helper.
                        Intent pickIntent = ImagePickerUtils.getPickImageAndVideoIntent(getContext(), Calendar.getInstance().getTime().toString());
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
                if (checkPermission()) {
                    // Only one recording is held at a time; the remove button must clear it before
                    // another can be made.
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
                // Returns the voice slot to its empty look and hides this button, so the button is
                // visible only while a recording is held.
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
                // The dialog stays up until a ViewModel callback dismisses it.
                mProgressDialog.show();
                mPresenter.callGetDisaterType();
            }
        });

        spnDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the current display strings and hour and minute, and the
                // picked values come back through the listener, which holds this fragment.
                final DateTimeBottomDialog datetimeDialog = new DateTimeBottomDialog(getContext(), currentDate, currentTime, mSelectHour, mSelectMin, new ReportNewsDateTimeListener(ReportNewsFragment.this));
                datetimeDialog.show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One variable for both branches, so a single show call below covers the
                // confirmation and the incomplete-form message.
                Dialog showPopup;
                // The report is sent only from OK in the confirmation; Cancel only closes it, and
                // an incomplete form gets the required-fields message instead.
                if (checkCondition()) {
                    final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(getContext());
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
                    final OneButtonDialog oneButtonDialog = new OneButtonDialog(getContext());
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

    /**
     * True when a type has been chosen and both the title and the detail are non-empty.
     * TextUtils.equals compares the Editable with "" by content, so text of spaces only passes.
     * Date, media and location are not checked here.
     */
    private boolean checkCondition() {
        return (selectedType != -1
                && ! TextUtils.equals(edtTitle.getText(),"")
                && ! TextUtils.equals(edtReportDetail.getText(),""));
    }

    private void callReportNewsService() {
        // Shown before the geocoder lookup and file parts below, and dismissed by whichever
        // ViewModel callback answers.
        mProgressDialog.show();
        // Both values are read from shared preferences at send time, and the token gets the
        // "Bearer " prefix that the presenter contract carries.
        String token = "Bearer " + UtilSharedPreference.getStringSharedPreference(getContext(), "TOKEN");
        String userId = UtilSharedPreference.getStringSharedPreference(getContext(), "USER_ID");

        String title = edtTitle.getText().toString();
        String detail = edtReportDetail.getText().toString();
        // Built from the picked day, month, year, hour and minute by getSelectedDateTime.
        String dateTime = getSelectedDateTime();

        // The reported position is the map camera's centre, not the device location.
        LatLng mapLatLng = mMap.getCameraPosition().target;
        // The coordinates are sent as Java's double text, for example 13.7563 becomes "13.7563",
        // and the type id goes the same way, for example 3 becomes "3".
        double lat = mapLatLng.latitude;
        double lng = mapLatLng.longitude;
        // Looked up on this thread before the request is built, and may come back as "" or "-",
        // which is sent as the location name.
        String area_name = getAreaName(lat, lng);

        // One "images[]" part for each stored URI, in the order picked; the list is empty when no
        // images are held.
        List<MultipartBody.Part> image_files = new ArrayList<>();
        for (int i = 0; i < imagesUri.size(); i++) {
            image_files.add(Service.getFileBodyPart(getContext(), "images[]", imagesUri.get(i)));
        }

        // Each part stays null unless its flag shows that a video or recording is held.
        MultipartBody.Part video_files = null;
        MultipartBody.Part audio_file = null;
        if (isContainVideo)
            video_files = Service.getFileBodyPart(getContext(), "video", videoUri);
        if (isContainSound)
            audio_file = Service.getFileBodyPart(getContext(), "sound", voiceUri);

        // In the order that RetrofitService.reportNews declares its values.
        mPresenter.reportNews(token, "" + selectedType, userId, title, dateTime, detail, area_name, "" + lat, "" + lng, image_files, video_files, audio_file);
    }

    /**
     * "district province" from the Thai geocoder, one of them when the other is missing, "-" with
     * neither, and "" when no address comes back or the geocoder fails.
     */
    private String getAreaName(double lat, double lng) {
        // Stays "" when the geocoder returns an empty list.
        String area_name = "";
        // The Thai locale asks for place names in Thai where the geocoder has them.
        Geocoder geocoder = new Geocoder(getContext(), new Locale("th", "TH"));
        try {
            // At most one address is requested, and only the first is read.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                // Locality is used as the province and subLocality as the district; for example,
                // district A in province B gives "A B".
                String province = addresses.get(0).getLocality();
                String district = addresses.get(0).getSubLocality();
                if (district != null && province != null) {
                    area_name = district + " " + province;
                } else if (district != null) {
                    area_name = district;
                } else if (province != null) {
                    area_name = province;
                } else {
                    area_name = "-";
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here; any other exception from the geocoder reaches the
            // caller.
            area_name = "";
        }
        return area_name;
    }

    private String getSelectedDateTime() {
        // Seconds come from the current clock; the date, hour and minute are the picked ones.
        Calendar c = Calendar.getInstance();
        // Calendar.set leaves the seconds and milliseconds from getInstance untouched; the month
        // is zero-based, so 2 means March.
        c.set(mSelectedYear, mSelectedMonth, mSelectedDay, mSelectHour, mSelectMin);
        return UtilTime.getInstance().getNewsReportDateTime(c);
    }

    private void setUpMap() {
        // The cast needs the layout's map fragment to be a CustomMapFragmentSupport; getMapAsync
        // later calls onMapReady on this fragment.
        CustomMapFragmentSupport mapFragment = (CustomMapFragmentSupport) getChildFragmentManager()
                .findFragmentById(R.id.map_reportNewsFrg);

        mapFragment.getMapAsync(this);

        // Captured by the touch listener below, which must reach the scroll view that holds the
        // map.
        NestedScrollView mScrollView = view.findViewById(R.id.scv_reportNewsFrg);

        // The disallow request lasts only for the current gesture, so it is made again on each
        // touch of the map.
        mapFragment.setListener(new CustomMapFragmentSupport.OnTouchListener() {
            @Override
            public void onTouch() {
                // A drag on the map pans the map instead of scrolling the form.
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        // From here on, callReportNewsService can read the camera centre.
        mMap = googleMap;
        // The my-location layer only while a location permission is held.
        mMap.setMyLocationEnabled(MapUtils.checkMapPermission(getContext()));
    }

    private void showRecordDialog() {
        // State changes only inside onRecordSuccess, where the voice slot takes its filled look
        // and the remove button appears.
        final RecordBottomDialog recordBottomDialog = new RecordBottomDialog(getContext(), new RecordBottomDialog.OnSaveClickListener() {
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

    /**
     * Returns false and asks for the storage and audio permissions when either is missing; the
     * click that asked is resumed from onRequestPermissionsResult under code 200.
     */
    private boolean checkPermission() {
        // Both permissions are checked for either button, so a missing one blocks both the picker
        // and the recorder.
        int result = ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getContext(), RECORD_AUDIO);

        if (result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Requested through the fragment, so the answer comes back to this fragment's
            // onRequestPermissionsResult under code 200.
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, 200);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which Android gives when the request is interrupted, is ignored.
        if (requestCode == 200 && grantResults.length > 0) {
            boolean permissionToRecordAccepted = true;
            // Any single denial blocks the pending action; for example, storage granted and audio
            // denied gives false.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionToRecordAccepted = false;
                }
            }

            if (permissionToRecordAccepted) {
                // After any click exactly one of the two flags is true, so at most one action
                // resumes.
                if (isShowRecord)
                    showRecordDialog();

                // The click's count test is not repeated here, but onActivityResult still refuses
                // a sixth image or a second video.
                if (isShowChoosePhoto) {
                    Intent pickIntent = ImagePickerUtils.getPickImageAndVideoIntent(getContext(), Calendar.getInstance().getTime().toString());
                    startActivityForResult(pickIntent, 1);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick does nothing, and a pick that returns no data falls through to the
        // try-again message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null && data.getData() != null) {
                    // A pick counts as video only when its URI text contains "video".
                    if (data.getData().toString().contains("video")) {
                        // Only one video is kept per report.
                        if (isContainVideo) {
                            showErrorPopup(R.string.text_err_upload_file_limit);
                            return;
                        }
                        isContainVideo = true;
                        Uri vidUri = data.getData();
                        Bitmap vidThumb = getVideoThumbnail(vidUri);
                        // Only a failure inside this block resets the flag and falls through to
                        // the try-again message.
                        try {
                            videoUri = vidUri;
                            addImageListByBitmap(vidThumb, vidUri, 1);
                            return;
                        } catch (Throwable t) {
                            isContainVideo = false;
                        }
                    } else {
                        // A sixth image is refused here, even though the click may have opened the
                        // picker with five already held.
                        if (imgCount >= 5) {
                            showErrorPopup(R.string.text_err_upload_file_limit);
                            return;
                        }
                        Uri imgUri = data.getData();
                        // A null bitmap adds nothing and falls through to the try-again message.
                        Bitmap imgBitmap = ImagePickerUtils.getImageFromResult(getContext(), resultCode, data);
                        if (imgBitmap != null) {
                            // The index imgCount equals the list size, so this appends, and
                            // imgCount rises with it to stay equal to the size.
                            imagesUri.add(imgCount, imgUri);
                            imgCount++;
                            addImageListByBitmap(imgBitmap, imgUri, 0);
                            return;
                        }
                    }
                }
                // Reached when data is missing, the bitmap is null or the video tile fails, since
                // every success path returns first.
                showErrorPopup(R.string.text_err_tryagain);
            }
        }
    }

    /**
     * Returns the MediaStore mini thumbnail, or null when none is available, in which case
     * addImageListByBitmap loads the URI with Glide.
     */
    private Bitmap getVideoThumbnail(Uri videoUri) {
        // The URI's last segment must be a numeric MediaStore id.
        return MediaStore.Video.Thumbnails.getThumbnail(
                getContext().getContentResolver(),
                Long.valueOf(videoUri.getLastPathSegment()),
                MediaStore.Video.Thumbnails.MINI_KIND,
                null);
    }

    /**
     * Adds a tile for a picked image (type 0) or video (type 1); its close button frees the slot.
     */
    private void addImageListByBitmap(Bitmap bitmap, Uri imgUri, final int type) {
        // Inflated without a parent, so the tile's layout params are set by hand below.
        final View newsImg = getLayoutInflater().inflate(R.layout.item_news_img, null);
        final RelativeLayout rly_image = newsImg.findViewById(R.id.rlyNewsImg_newsItem);
        // 10 dp converted to pixels, for example 30 px at density 3.0, and used as the left margin
        // between tiles.
        int extraPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.report_news_rly_image_size), ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParam.setMargins(extraPadding, 0, 0, 0);
        rly_image.setLayoutParams(imgParam);

        final ImageView imageView = newsImg.findViewById(R.id.imvNewsImg_newsItem);
        final ImageView imvCloseBtn = newsImg.findViewById(R.id.imvCloseBtn_newsItem);
        final ImageView imvPlayBtn = newsImg.findViewById(R.id.imvPlay_newsItem);
        final View view_overlay_shadow = newsImg.findViewById(R.id.overlayShadow_newsItem);

        // Video tiles show a play icon and a shadow overlay, and image tiles hide both.
        imvPlayBtn.setVisibility((type == 0) ? View.GONE : View.VISIBLE);
        view_overlay_shadow.setVisibility((type == 0) ? View.GONE : View.VISIBLE);

        // A null bitmap, such as a missing video thumbnail, is replaced by a Glide load of the
        // URI, with the default image as placeholder and on error.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Glide
                    .with(getContext())
                    .load(imgUri)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img))
                    .into(imageView);
        }
        // The URI is kept on the view tag so the close button can tell which entry to remove.
        imageView.setTag(imgUri);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imvCloseBtn.setTag(type);
        imvCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type and URI are read back from the tags set above.
                int file_type = (int) imvCloseBtn.getTag();
                Uri img_uri = (Uri) imageView.getTag();
                if (file_type == 1) {
                    isContainVideo = false;
                    videoUri = null;
                } else {
                    // remove(Object) drops the first equal URI and imgCount drops with it, so the
                    // two stay equal; the same image picked twice is stored twice, and each close
                    // removes one copy.
                    imgCount--;
                    imagesUri.remove(img_uri);
                }
                // Takes away the tile that was added to llyImgList below.
                llyImgList.removeView(rly_image);
            }
        });
        llyImgList.addView(rly_image);
    }

    /**
     * Error dialog with the default error title and the given string resource; its button only
     * dismisses it.
     */
    private void showErrorPopup(int msg) {
        final OneButtonDialog oneButtonDialog = new OneButtonDialog(getContext());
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

    @Override
    public void onDisaterTypeSuccess(ArrayList<ResultDisaterType.DisaterType> typeItem) {
        mProgressDialog.dismiss();
        // selectedType, which is -1 before any choice, goes to the dialog with the list, and a
        // choice stores the id that checkCondition accepts and that is sent as the type.
        new HazardTypeDialog(getContext(), false, typeItem, selectedType, new HazardTypeDialog.OnItemClickListener() {
            @Override
            public void onItemSelectedListener(int type_id, String type_name) {
                selectedType = type_id;
                tvType.setText(type_name);
            }
        }).show();
    }

    @Override
    public void onReportSuccess(String message) {
        mProgressDialog.dismiss();

        // The form is not cleared here, so the fields, media and flags stay as they were.
        final OneButtonDialog oneButtonDialog = new OneButtonDialog(getContext());
        // A null message gets the default error text and no success title.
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
    public void onTokenExpire(String message) {
        // A null message falls back to the default error text, and the session ends only when the
        // user taps the button.
        mProgressDialog.dismiss();

        final OneButtonDialog oneButtonDialog = new OneButtonDialog(getContext());
        oneButtonDialog.setTitle(R.string.text_sorry_err_msg);
        oneButtonDialog.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneButtonDialog.dismiss();
                // The session ends: Facebook sign-out, the stored account keys wiped and the
                // logout broadcast sent, then the login screen on a fresh task.
                LoginManager.getInstance().logOut();
                clearAccount();
                // The hosting activity finishes before login starts, and the new-task and
                // clear-task flags clear the task so that Back does not return here.
                getFragmentActivity().finish();

                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        oneButtonDialog.show();
    }

    @Override
    public void onError(String message) {
        // Only the dialog is shown here; the form and media stay as they were, so the user can
        // send again.
        mProgressDialog.dismiss();

        final OneButtonDialog oneButtonDialog = new OneButtonDialog(getContext());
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
        // Removes each account and permission key, then sends LOGOUT_BROADCAST inside the app.
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "REMEMBER_ME");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "GUEST");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "USERNAME");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "USER_ID");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "TOKEN");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "NAME");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "ROLE_ID");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_POST_NEWS");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_APPROVE_NEWS");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_ACCESS_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_READ_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_WRITE_CHAT");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_ACCESS_BROADCAST");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_READ_BROADCAST");
        UtilSharedPreference.clearSharedpreferenceByID(getContext(), "CAN_WRITE_BROADCAST");

        // Sent after all the keys are cleared, so receivers already see the account gone.
        Intent intent = new Intent(LOGOUT_BROADCAST);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /** Setters for ReportNewsDateTimeListener, which stores the picked date and time here. */
    public static void setDay(ReportNewsFragment fragment, int day) { fragment.mSelectedDay = day; }
    /**
     * The month is stored as given and later goes to Calendar.set, which counts January as 0.
     */
    public static void setMonth(ReportNewsFragment fragment, int month) { fragment.mSelectedMonth = month; }
    public static void setYear(ReportNewsFragment fragment, int year) { fragment.mSelectedYear = year; }
    public static void setHour(ReportNewsFragment fragment, int hour) { fragment.mSelectHour = hour; }
    public static void setMinute(ReportNewsFragment fragment, int minute) { fragment.mSelectMin = minute; }
    /**
     * These strings feed the next DateTimeBottomDialog and the text of tvDateTime.
     */
    public static void setDate(ReportNewsFragment fragment, String date) { fragment.currentDate = date; }
    public static void setTime(ReportNewsFragment fragment, String time) { fragment.currentTime = time; }
    /**
     * Lets the listener update the shown date and time text.
     */
    public static TextView getDateTimeView(ReportNewsFragment fragment) { return fragment.tvDateTime; }

}
