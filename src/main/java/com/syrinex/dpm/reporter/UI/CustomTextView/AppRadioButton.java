/*
 * Radio button that always swaps its typeface for one of four fixed font files in assets/fonts,
 * picked from its current bold and italic flags. It reads no XML font name, offers no way to set
 * one, and leaves line spacing alone. The font is set in every constructor and again after each
 * setTextAppearance or setTextSize call.
 */
package com.syrinex.dpm.reporter.UI.CustomTextView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class AppRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {

    private static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";
    private String mFontName = "";

    public AppRadioButton(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public AppRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public AppRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    /**
     * A null typeface, or one with neither flag, maps to the regular file; bold plus italic is
     * checked first so it is not taken as bold alone.
     */
    private void applyCustomFont(Context context) {

        Typeface print;
        if (getTypeface() != null){
            if (getTypeface().isBold() && getTypeface().isItalic()){
                print = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-BoldItalic.ttf");
                setTypeface(print, Typeface.BOLD_ITALIC);
            }else if (getTypeface().isBold()){
                print = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Bold.ttf");
                setTypeface(print, Typeface.BOLD);
            }else if (getTypeface().isItalic()){
                print = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Italic.ttf");
                setTypeface(print, Typeface.ITALIC);
            }else{
                print = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Regular.ttf");
                setTypeface(print, Typeface.NORMAL);
            }
        }else{
            print = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Regular.ttf");
            setTypeface(print, Typeface.NORMAL);

        }

    }

    @Override
    public void setTextAppearance(int resid) {
        // Reapplied after the superclass, which may swap in the appearance's typeface.
        super.setTextAppearance(resid);
        applyCustomFont(getContext());
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        applyCustomFont(getContext());

    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Size changes reapply the font too, keeping the current style flags.
        applyCustomFont(getContext());

    }
}
