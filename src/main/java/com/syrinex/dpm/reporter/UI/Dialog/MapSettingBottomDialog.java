/*
 * Bottom sheet that lets the user pick one of four map styles and, when enabled, a
 * disaster-or-road filter, then reports both to a listener on OK. The constructor stores the
 * incoming choices, binds the views, wires the listeners and paints the highlight, in that order,
 * because the radio preselection and setSelectedMapType read fields and views set just before
 * them. selectedMapType and selectedDisasterType are the shared state: tile taps and the radio
 * group overwrite them, and OK reads them. The close icon dismisses without calling the listener,
 * so the caller keeps its earlier values.
 */
package com.syrinex.dpm.reporter.UI.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Back press and outside touches are both disabled, so the close icon and OK are the only ways
 * out.
 */
public class MapSettingBottomDialog extends BottomSheetDialog {

    // Map types: 1 default, 2 satellite, 3 geography, 4 mix
    private int selectedMapType = 1;
    // -1 disaster, 14 road
    private int selectedDisasterType = -1;

    private RadioGroup rdgFilter;
    private RadioButton rdbDisaster;
    private RadioButton rdbRoad;

    private LinearLayout llyDefaultMap;
    private LinearLayout llyGeoMap;
    private LinearLayout llySatelliteMap;
    private LinearLayout llyMixMap;

    private LinearLayout llyDisasterType;

    private RelativeLayout rlyDefaultMap;
    private RelativeLayout rlyGeoMap;
    private RelativeLayout rlySatelliteMap;
    private RelativeLayout rlyMixMap;

    private ImageView imvCloseBtn;
    private TextView btnOk;

    /**
     * When false the filter row is hidden, and OK returns selectedDisasterType exactly as the
     * constructor received it.
     */
    private boolean isShowDisasterType;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {

        /**
         * selectedDisasterType is the constructor value until the user touches the radio group,
         * after which it is only ever -1 or 14.
         */
        void onOkButtonClick(int selectedMapType, int selectedDisasterType);
    }

    /**
     * selectedMapType is expected to be 1 to 4; any other value leaves every tile unhighlighted
     * until one is tapped.
     */
    public MapSettingBottomDialog(@NonNull Context context, boolean isShowDisasterType, int selectedMapType, int selectedDisaster, OnItemClickListener onItemClickListener) {
        super(context);

        this.setContentView(R.layout.dialog_map_setting);
        // The transparent window and full-width, wrap-height layout let the sheet's own layout
        // shape show edge to edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mContext = context;
        this.isShowDisasterType = isShowDisasterType;
        this.selectedMapType = selectedMapType;
        this.selectedDisasterType = selectedDisaster;
        mOnItemClickListener = onItemClickListener;

        // initView needs the fields assigned above, and setSelectedMapType needs the views that
        // initView binds.
        initView();
        onClickListener();
        setSelectedMapType();
    }

    private void initView() {
        rdbDisaster = findViewById(R.id.rdbDisaster_mapSettingDialog);
        rdbRoad = findViewById(R.id.rdbRoad_mapSettingDialog);
        rdgFilter = findViewById(R.id.rdgFilter_mapSettingDialog);
        imvCloseBtn = findViewById(R.id.imvCloseBtn_mapSettingDialog);
        llyDefaultMap = findViewById(R.id.llyDefaultMap_mapSettingDialog);
        llySatelliteMap = findViewById(R.id.llySatelliteMap_mapSettingDialog);
        llyGeoMap = findViewById(R.id.llyGeoMap_mapSettingDialog);
        llyMixMap = findViewById(R.id.llyMixMap_mapSettingDialog);
        llyDisasterType = findViewById(R.id.llyDisasterType_mapSettingDialog);
        rlyDefaultMap = findViewById(R.id.rlyDefaultMap_mapSettingDialog);
        rlySatelliteMap = findViewById(R.id.rlySatelliteMap_mapSettingDialog);
        rlyGeoMap = findViewById(R.id.rlyGeoMap_mapSettingDialog);
        rlyMixMap = findViewById(R.id.rlyMixMap_mapSettingDialog);
        btnOk = findViewById(R.id.btnOk_mapSettingDialog);

        // The radio button is checked before the group listener exists, so this does not overwrite
        // selectedDisasterType. Any value other than -1, for example 14 or 7, preselects Road but
        // still goes back unchanged on OK.
        if(selectedDisasterType == -1) {
            rdbDisaster.setChecked(true);
        } else {
            rdbRoad.setChecked(true);
        }

        if(isShowDisasterType == true) {
            llyDisasterType.setVisibility(View.VISIBLE);
        } else {
            llyDisasterType.setVisibility(View.GONE);
        }
    }

    private void onClickListener() {
        imvCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        llyDefaultMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMapType = 1;
                setSelectedMapType();
            }
        });

        llySatelliteMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMapType = 2;
                setSelectedMapType();
            }
        });

        llyGeoMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMapType = 3;
                setSelectedMapType();
            }
        });

        llyMixMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMapType = 4;
                setSelectedMapType();
            }
        });

        // Checking Disaster maps to -1, and any other checked id in the group maps to 14.
        rdgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rdbDisaster_mapSettingDialog) {
                    selectedDisasterType = -1;
                } else {
                    selectedDisasterType = 14;
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first, then the listener gets the pair as it stands at this
                // moment.
                dismiss();
                mOnItemClickListener.onOkButtonClick(selectedMapType, selectedDisasterType);
            }
        });
    }

    /**
     * Moves the orange rounded-stroke background onto the selected tile's RelativeLayout and
     * clears the others. Cases 1 to 3 break so that the shared line after the switch clears the
     * Mix tile. Case 4 returns early so its highlight is not cleared. An unknown type returns
     * without touching any background.
     */
    private void setSelectedMapType() {
        switch(selectedMapType) {
            case 1:
                rlyDefaultMap.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_stroke_round_corner));
                rlySatelliteMap.setBackground(null);
                rlyGeoMap.setBackground(null);
                break;
            case 2:
                rlyDefaultMap.setBackground(null);
                rlySatelliteMap.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_stroke_round_corner));
                rlyGeoMap.setBackground(null);
                break;
            case 3:
                rlyDefaultMap.setBackground(null);
                rlySatelliteMap.setBackground(null);
                rlyGeoMap.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_stroke_round_corner));
                break;
            case 4:
                rlyDefaultMap.setBackground(null);
                rlySatelliteMap.setBackground(null);
                rlyGeoMap.setBackground(null);
                rlyMixMap.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange_stroke_round_corner));
                return;
            default:
                return;
        }

        // Reached only from cases 1 to 3.
        rlyMixMap.setBackground(null);
    }
}
