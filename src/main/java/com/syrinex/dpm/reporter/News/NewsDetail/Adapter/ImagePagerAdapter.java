/*
 * Feeds a ViewPager with one page per news image: instantiateItem inflates image_layout, Glide
 * loads the image URL at that position into the page's ImageView with the default image as
 * placeholder and error image, and the page is added to the container. An empty list still yields
 * one page showing the default image, so getCount and instantiateItem must agree on that case. The
 * page view itself is the key object, matched in isViewFromObject and removed in destroyItem.
 */
package com.syrinex.dpm.reporter.News.NewsDetail.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.News.Model.ResultNewsDetail;
import com.syrinex.dpm.reporter.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private View mView;
    private Context mContext;
    private ArrayList<ResultNewsDetail.NewsList.NewsFiles.Images> imageList;

    public ImagePagerAdapter(Context context , ArrayList<ResultNewsDetail.NewsList.NewsFiles.Images> list) {
        this.mContext = context;
        this.imageList = list;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view as its key.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An empty list still shows a single default image page
        if (imageList.size()==0){
            return 1 ;
        }else{
            return imageList.size();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {


        ViewGroup vgImage = (ViewGroup) LayoutInflater.from(mContext).
                inflate(R.layout.image_layout, container, false);

        ImageView imvImageView;
        imvImageView = vgImage.findViewById(R.id.imvImageView);

        // Same empty check as getCount: position 0 is then the only page, otherwise position
        // indexes imageList directly.
        if (imageList.size()==0){
            Glide.with(mContext).load(R.mipmap.default_img)
                    .apply(new RequestOptions().
                            placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img)).into(imvImageView);
            // Only the fallback image is set to CENTER_CROP; loaded images keep the layout's scale
            // type.
            imvImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else{
            Glide.with(mContext).load(imageList.get(position).getImage_url())
                    .apply(new RequestOptions().
                            placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img)).into(imvImageView);
        }

        vgImage.setId(position);
        container.addView(vgImage);
        return vgImage;
    }

}
