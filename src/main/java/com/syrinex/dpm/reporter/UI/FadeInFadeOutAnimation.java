/*
 * Cycles a row of disaster news items through one icon, text and background view. It does this as
 * an endless chain of four alpha animations: hold, fade out, hidden pause, fade in. The
 * constructor binds item 0 and builds the chain. startAnimation begins at the hold stage, and each
 * listener's onAnimationEnd starts the next stage on the same layout. At the start of each
 * fade-in, position moves forward and wraps, and the views are rebound. Each click opens
 * NewsMapActivity for the item shown at that moment. The list must hold at least one item.
 */
package com.syrinex.dpm.reporter.UI;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrinex.dpm.reporter.Main.Model.ResultHome;
import com.syrinex.dpm.reporter.NewsMap.NewsMapActivity;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;

import java.util.List;

public class FadeInFadeOutAnimation {
    /**
     * The four stages link into a loop, and nothing stops it once it has started.
     */
    private Animation fadeiInAnimationObject, fadeOutAnimationObject,
            textDisplayAnimationObject, delayBetweenAnimations;
    /**
     * Public and changed by the fade-in listener, so it always points at the item currently shown.
     */
    public int position = 0;
    private Context mContext;
    private LinearLayout llyHardzard;
    private ImageView imvIcon;
    private TextView tvHardzard;
    private List<ResultHome.Result.News> hardzardList;

    private String province_name;
    /**
     * All durations go to Animation.setDuration, so they are in milliseconds. One full cycle takes
     * displayFor + 2 × fadeEffectDuration + delayDuration. For example, 2000 + 2 × 500 + 300 =
     * 3300 ms per item.
     */
    private int fadeEffectDuration, delayDuration, displayFor, province_id;

    /**
     * The three ints come in the order fade length, pause length, then hold length. This order is
     * not the same as the field order.
     */
    public FadeInFadeOutAnimation(Context context, LinearLayout linearLayout,
                                  ImageView imageView, TextView textView,
                                  int fadeEffect, int delayBetweenEffect, int textDisplay,
                                  List<ResultHome.Result.News> list, int provinceId, String provinceName) {
        mContext = context;
        llyHardzard = linearLayout;
        hardzardList = list;
        province_name = provinceName;

        imvIcon = imageView;
        tvHardzard = textView;

        fadeEffectDuration = fadeEffect;
        delayDuration = delayBetweenEffect;
        displayFor = textDisplay;
        province_id = provinceId;
        initializeAnimation();
    }

    private void initializeAnimation()  {
        // Binds the first item before any animation runs, so the view is filled in while the first
        // hold plays.
        final int disater_id = Integer.parseInt(hardzardList.get(position).getDisaster_type_id());
        imvIcon.setImageResource(DisasterUtils.getWhiteDisasterBigIcon(disater_id));
        tvHardzard.setText(hardzardList.get(position).getDescription());
        llyHardzard.setBackground(mContext.getResources().getDrawable(DisasterUtils.getDisasterNewsFlag(disater_id)));
        // The final id is captured in the click handler, so a click always opens the map for the
        // item bound here.
        llyHardzard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsMapActivity.class);
                intent.putExtra("province_id", province_id);
                intent.putExtra("province_name", province_name);
                intent.putExtra("type_id", disater_id);
                mContext.startActivity(intent);
            }
        });
        fadeiInAnimationObject = new AlphaAnimation(0, 1);
        fadeiInAnimationObject.setDuration(fadeEffectDuration);
        // Going from alpha 1 to 1 changes nothing on screen. It only fills time, using the
        // animation system's end callback as a timer.
        textDisplayAnimationObject = new AlphaAnimation(1, 1);
        textDisplayAnimationObject.setDuration(displayFor);
        // Keeps the layout hidden at alpha 0 between fade-out and fade-in.
        delayBetweenAnimations = new AlphaAnimation(0, 0);
        delayBetweenAnimations.setDuration(delayDuration);
        fadeOutAnimationObject = new AlphaAnimation(1, 0);
        fadeOutAnimationObject.setDuration(fadeEffectDuration);
        fadeiInAnimationObject.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                llyHardzard
                        .startAnimation(textDisplayAnimationObject);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The item switch happens here, at the start of a fade-in, while alpha is still 0,
                // so the change is never seen. For example, with 3 items, position 2 becomes 3 and
                // wraps to 0.
                position++;
                if (position >= hardzardList.size()){
                    position = 0;
                }
                final int disaster_type_id = Integer.parseInt(hardzardList
                        .get(position).getDisaster_type_id());
                imvIcon.setImageResource(DisasterUtils.getWhiteDisasterBigIcon(disaster_type_id));
                tvHardzard.setText(hardzardList
                        .get(position).getDescription());
                llyHardzard.setBackground(mContext.getResources().getDrawable(DisasterUtils.getDisasterNewsFlag(disaster_type_id)));
                // A new click handler replaces the previous one, so a click follows whichever item
                // is now shown.
                llyHardzard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewsMapActivity.class);
                        intent.putExtra("province_id", province_id);
                        intent.putExtra("province_name", province_name);
                        intent.putExtra("type_id", disaster_type_id);
                        mContext.startActivity(intent);
                    }
                });
            }
        });

        // The hold ends by starting the fade-out.
        textDisplayAnimationObject
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        llyHardzard
                                .startAnimation(fadeOutAnimationObject);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });

        // The fade-out ends by starting the hidden pause.
        fadeOutAnimationObject
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        llyHardzard
                                .startAnimation(delayBetweenAnimations);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
        // The pause ends by starting the fade-in, which closes the loop.
        delayBetweenAnimations
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        llyHardzard
                                .startAnimation(fadeiInAnimationObject);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
    }
    /**
     * Starts with the hold rather than a fade-in. That way item 0, already bound, is shown first,
     * and position does not move forward before it appears.
     */
    public void startAnimation() {
        llyHardzard.startAnimation(textDisplayAnimationObject);
    }
}
