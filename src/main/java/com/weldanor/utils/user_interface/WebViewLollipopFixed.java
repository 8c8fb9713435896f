package com.weldanor.utils.user_interface;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that, on API 21 and 22, is created with a context
 * carrying an empty configuration instead of the given context's one.
 */
public class WebViewLollipopFixed extends WebView {

    public WebViewLollipopFixed(Context context) {
        super(getFixedContext(context));
    }

    public WebViewLollipopFixed(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public WebViewLollipopFixed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    /**
     * All three constructors route through here before calling super, so the WebView never sees
     * the original configuration on those versions.
     */
    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Only API 21 and 22 get a context built from an empty Configuration. On every other
            // version the given context passes through unchanged.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
