/*
 * Converts between px, dp and sp, maps indicator ids to color resources, encodes bitmaps, recolors
 * background drawables and builds an HTML snippet that loads an advert script. Most conversions
 * read Resources.getSystem(), the system-wide display metrics, so they ignore any per-Context
 * configuration. spToPx, calculateScreenTextSize and calculateHtmlAdvertsLink read the given
 * Context's resources instead. All methods are static and share no state.
 */
package com.weldanor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;

public class GraphicUtils {


    /**
     * Each listed id maps to its own color resource; any other id, including negative ones, gets
     * indic_color_default.
     */
    public static int getIndicatorColor(int indicatorId) {
        if (indicatorId == 3887712) {
            return R.color.indic_color_3887712;
        } else if (indicatorId == 26389095) {
            return R.color.indic_color_26389095;
        } else if (indicatorId == 6491370) {
            return R.color.indic_color_6491370;
        } else if (indicatorId == 6491371) {
            return R.color.indic_color_6491371;
        } else if (indicatorId == 10563193) {
            return R.color.indic_color_10563193;
        } else if (indicatorId == 20088171) {
            return R.color.indic_color_20088171;
        } else if (indicatorId == 4942681) {
            return R.color.indic_color_4942681;
        } else if (indicatorId == 26558240) {
            return R.color.indic_color_26558240;
        } else if (indicatorId == 17) {
            return R.color.indic_color_17;
        } else if (indicatorId == 20) {
            return R.color.indic_color_20;
        } else if (indicatorId == 10) {
            return R.color.indic_color_10;
        } else if (indicatorId == 18) {
            return R.color.indic_color_18;
        } else if (indicatorId == 12061453) {
            return R.color.indic_color_12061453;
        } else if (indicatorId == 19) {
            return R.color.indic_color_19;
        } else {
            return R.color.indic_color_default;
        }
    }

    public static float convertPixelsToDp(float px) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so at 480 dpi the factor is 3: 100 px gives 33.33, rounded to
        // 33.0. The result is whole but typed float.
        float dp = (px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        return Math.round(dp);
    }

    public static float convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The same factor applied the other way: 10 dp at 480 dpi gives 30 px.
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Uses the density field and does not round, so fractions survive: 10 dp at density 2.625
     * gives 26.25.
     */
    public static float dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return dp * density;
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxInt(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The cast truncates toward zero, so 26.25 becomes 26.
        return (int) (dp * density);
    }

    public static float pxToDp(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return px / density;
    }

    public static float pxToSp(float px) {
        // scaledDensity includes the user's font scale, so with large text the same px maps to
        // fewer sp.
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    public static int spToPxInt(float sp) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity);
    }

    public static int pxToDpInt(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density);
    }

    public static int calculateScreenTextSize(Context context, int fontId) {
        // getDimension returns pixels already scaled (by the font scale too for sp dimensions).
        // Dividing by density turns them back into dp, truncated to an int.
        float dp = context.getResources().getDimension(fontId);
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp / scale);
    }

    public static byte[] changeBitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (bitmap != null) {
            // Quality 100 is the maximum, and lossless formats such as PNG ignore it. A null
            // bitmap yields an empty array.
            bitmap.compress(format, 100, byteArrayOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static String calculateHtmlAdvertsLink(Context context, String link, boolean isVertical) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // The value starts with the double quote that opens the content attribute; the matching
        // quote sits after target-densityDpi in the template below.
        String w = String.format("\"width=%s", metrics.widthPixels);
        String zoom = ".6";

        // This test holds whenever the device is a tablet, whatever isVertical is, so tablets
        // start at zoom 1 and phones at .6.
        if (Utils.isTablet(context) && isVertical || Utils.isTablet(context))
            zoom = "1";

        // Landscape with a vertical advert overrides the earlier choice: .5 on tablets and .3 on
        // phones. For example, a phone in landscape with isVertical true ends at .3.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isVertical) {
            if (Utils.isTablet(context))
                zoom = ".5";
            else
                zoom = ".3";
        }

        String scalledPage = String.format(Utils.PL, "<head><meta name=\"viewport\" content=%s, initial-scale=%s, user-scalable=no, target-densityDpi=%d\"/></head>", w, zoom, metrics.densityDpi);
        String cssLink = "<body style='margin:0;padding:0;'>%s<center><script src=\"%s\"></script><center></body>";

        // The viewport head goes first in the body, then the script whose src is link.
        String content = String.format(cssLink, scalledPage, link);
        Log.d("HTML_ADVERT", content);

        return content;
    }

    public static int sizeOfBitmap(Bitmap data) {
        // getByteCount is the in-memory pixel buffer size, not a compressed size; data must not be
        // null.
        return data.getByteCount();
    }

    public static void changeDrawableBackgroundColor(View v, int colorId, Context context) {
        // A null background fails every instanceof check below and is left as it is.
        changeDrawableBackgroundColor(v.getBackground(), colorId, context);
    }

    public static void changeDrawableBackgroundColor(Drawable drawable, int colorId, Context context) {
        // colorId is a color resource id resolved through context; drawables of other types are
        // left unchanged.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(ContextCompat.getColor(context, colorId));
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(ContextCompat.getColor(context, colorId));
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(ContextCompat.getColor(context, colorId));
        }
    }

}
