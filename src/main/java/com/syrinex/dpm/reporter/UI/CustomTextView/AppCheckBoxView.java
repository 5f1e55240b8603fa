/*
 * Check box whose typeface is replaced by a font file loaded from the app's assets/fonts folder. A
 * name from the font_styleable XML attribute, or from setFontName, is kept in mFontName and
 * selects fonts/<name>.ttf. While the name is null, one of four fixed files is chosen from the
 * current bold and italic flags. XML-built views that give no name also get tighter line spacing.
 * Each setTextAppearance and setTextSize call reapplies the font after the superclass runs, using
 * whichever path mFontName selects.
 */
package com.syrinex.dpm.reporter.UI.CustomTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.syrinex.dpm.reporter.R;


public class AppCheckBoxView extends androidx.appcompat.widget.AppCompatCheckBox {

    private static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";
    /**
     * Null means the style-based default files are used; any other value names the asset file, and
     * every later reapply follows that choice.
     */
    private String mFontName = null;

    public AppCheckBoxView(Context context) {
        super(context);

        // A code-built view has no attributes to read, so only the default font is applied and
        // line spacing is left as it is.
        this.applyFont(context);
    }

    public AppCheckBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        try {
            // Index 0 below is the first attribute of the font_styleable set, read as the custom
            // font name.
            TypedArray attrsArr = getContext().obtainStyledAttributes(attrs, R.styleable.font_styleable);
            if (attrsArr.getString(0) != null) {
                mFontName = attrsArr.getString(0);
                // The array is recycled once the name is copied, before the font loads, since
                // nothing else is read from it.
                attrsArr.recycle();
                this.applyFontByFontName(context);
            } else {
                attrsArr.recycle();
                // Adds 1 px and scales line height by 0.8, so a 20 px line becomes 20 × 0.8 + 1 =
                // 17 px.
                this.setLineSpacing(1, 0.8F);
                this.applyFont(context);
            }
        } catch (Exception e) {
            // Any failure, including a missing font asset thrown by the load after the array was
            // recycled, drops the name and falls back to the default font with the tighter
            // spacing.
            mFontName = null;
            this.setLineSpacing(1, 0.8F);
            this.applyFont(context);
        }
    }

    public AppCheckBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Same steps as the two-argument constructor; defStyleAttr goes only to the superclass, so
        // the name comes from the XML attributes alone.
        try {
            TypedArray attrsArr = getContext().obtainStyledAttributes(attrs, R.styleable.font_styleable);
            if (attrsArr.getString(0) != null) {
                mFontName = attrsArr.getString(0);
                attrsArr.recycle();
                this.applyFontByFontName(context);
            } else {
                attrsArr.recycle();
                this.setLineSpacing(1, 0.8F);
                this.applyFont(context);
            }
        } catch (Exception e) {
            mFontName = null;
            this.setLineSpacing(1, 0.8F);
            this.applyFont(context);
        }
    }

    /**
     * Bold plus italic is tested before either flag alone; a null typeface maps to the regular
     * file. Passing the matching style along keeps those flags for the next reapply.
     */
    private void applyFont(Context context) {
        Typeface print;
        if (this.getTypeface() != null) {
            if (this.getTypeface().isBold() && this.getTypeface().isItalic()) {
                print = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-BoldItalic.ttf");
                this.setTypeface(print, Typeface.BOLD_ITALIC);
            } else if (this.getTypeface().isBold()) {
                print = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Bold.ttf");
                this.setTypeface(print, Typeface.BOLD);
            } else if (this.getTypeface().isItalic()) {
                print = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Italic.ttf");
                this.setTypeface(print, Typeface.ITALIC);
            } else {
                print = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Regular.ttf");
                this.setTypeface(print, Typeface.NORMAL);
            }
        } else {
            print = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Regular.ttf");
            this.setTypeface(print, Typeface.NORMAL);

        }

    }

    /**
     * Every branch loads the same fonts/<mFontName>.ttf file and differs only in the style flag
     * passed, which keeps the view's current bold or italic setting.
     */
    private void applyFontByFontName(Context context) {
        Typeface print;
        if (this.getTypeface() != null) {
            if (this.getTypeface().isBold() && this.getTypeface().isItalic()) {
                print = Typeface.createFromAsset(context.getAssets(), "fonts/" + mFontName + ".ttf");
                this.setTypeface(print, Typeface.BOLD_ITALIC);
            } else if (this.getTypeface().isBold()) {
                print = Typeface.createFromAsset(context.getAssets(), "fonts/" + mFontName + ".ttf");
                this.setTypeface(print, Typeface.BOLD);
            } else if (this.getTypeface().isItalic()) {
                print = Typeface.createFromAsset(context.getAssets(), "fonts/" + mFontName + ".ttf");
                this.setTypeface(print, Typeface.ITALIC);
            } else {
                print = Typeface.createFromAsset(context.getAssets(), "fonts/" + mFontName + ".ttf");
                this.setTypeface(print, Typeface.NORMAL);
            }
        } else {
            print = Typeface.createFromAsset(context.getAssets(), "fonts/" + mFontName + ".ttf");
            this.setTypeface(print, Typeface.NORMAL);

        }

    }

    /**
     * ฆังชั่น สร้าง custom font ขึ้นมา
     */
    public void setFontName(String fontName) {
        // Storing the name first makes later setTextAppearance and setTextSize calls reapply this
        // file instead of the defaults.
        mFontName = fontName;
        this.applyFontByFontName(getContext());
    }

    /**
     * เซ็ต ฟอนท์ให้ textSyle ที่ set เข้ามา
     */
    @Override
    public void setTextAppearance(@StyleRes int resId) {
        // The superclass may install the appearance's own typeface, so the font is applied after
        // it, not before.
        super.setTextAppearance(resId);
        if (mFontName == null) {
            this.applyFont(getContext());
        } else {
            this.applyFontByFontName(getContext());
        }
    }

    /**
     * เซ็ต ฟอนท์ให้ textSyle ที่ set เข้ามา
     */
    @Override
    public void setTextAppearance(Context context, @StyleRes int resId) {
        super.setTextAppearance(context, resId);
        if (mFontName == null) {
            this.applyFont(getContext());
        } else {
            this.applyFontByFontName(getContext());
        }
    }

    /**
     * สร้าง ฟอนท์ให้กับ ตัวหนังสือ
     */
    @Override
    public void setTextSize(int unit, float size) {
        // A size change also reapplies the font, following mFontName as the other overrides do.
        super.setTextSize(unit, size);
        if (mFontName == null) {
            this.applyFont(getContext());
        } else {
            this.applyFontByFontName(getContext());
        }
    }
}
