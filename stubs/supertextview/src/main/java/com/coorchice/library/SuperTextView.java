// Stand-in for SuperTextView (CoorChice), which no registry here serves: a TextView that fills
// its background with a solid colour and shows an image loaded from a URL through ImageEngine.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public enum ScaleType { FIT_XY, FIT_CENTER, CENTER }

    private final GradientDrawable solid = new GradientDrawable();
    private ScaleType scaleType = ScaleType.FIT_XY;
    private String urlImage;
    private Drawable drawable;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView setSolid(int color) {
        solid.setColor(color);
        setBackground(solid);
        return this;
    }

    public SuperTextView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    /** Loads the URL through the installed ImageEngine and shows it as the background. */
    public SuperTextView setUrlImage(final String url) {
        urlImage = url;
        ImageEngine.load(url, new ImageEngine.Callback() {
            @Override
            public void onCompleted(Drawable loaded) {
                if (url.equals(urlImage)) {
                    drawable = loaded;
                    setBackground(loaded);
                }
            }
        });
        return this;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
