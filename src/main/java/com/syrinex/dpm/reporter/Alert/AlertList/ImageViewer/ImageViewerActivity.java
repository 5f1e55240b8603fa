/*
 * Shows the images handed over by the alert list. onCreate reads the "IMAGE_LIST" extra, finds the
 * views, wires both back controls and then attaches a vertical ImageViewerAdapter. The steps must
 * run in that order, because the listeners need the views and the adapter needs the list. When the
 * extra is absent, the recycler gets no adapter and stays empty.
 */
package com.syrinex.dpm.reporter.Alert.AlertList.ImageViewer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Alert.AlertList.Adapter.ImageViewerAdapter;
import com.syrinex.dpm.reporter.R;

import java.util.ArrayList;

public class ImageViewerActivity extends AppCompatActivity {

    private ImageView imvBack;
    private TextView tvBack;
    private RecyclerView rcvImageViewer;

    // Datas
    private ArrayList<String> imageList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewer);

        getIntentData();
        initView();
        onClickListener();
        setAdapter();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        imageList = intent.getStringArrayListExtra("IMAGE_LIST");
    }

    private void initView() {
        imvBack = findViewById(R.id.imvBack_imageViewerActivity);
        tvBack = findViewById(R.id.txvBack_imageViewerActivity);
        rcvImageViewer = findViewById(R.id.rcvImage_imageViewerActivity);
    }

    private void onClickListener() {
        // The icon and the label both act like the system back key.
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setAdapter() {
        if (imageList != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            ImageViewerAdapter adapter = new ImageViewerAdapter(this, imageList);
            rcvImageViewer.setLayoutManager(linearLayoutManager);
            rcvImageViewer.setAdapter(adapter);
        }
    }
}
