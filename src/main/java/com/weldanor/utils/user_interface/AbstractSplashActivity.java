/*
 * Base for a splash screen that shows an optional layout, runs the subclass's loading on a new
 * thread, then, back on the UI thread, opens the subclass's first screen and finishes itself.
 * Before the first screen starts, the full-screen advert preference is set and the intent is
 * flagged to show the advert and ask before closing.
 */
package com.weldanor.utils.user_interface;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.utils.SharedPreferencesUtils;

public abstract class AbstractSplashActivity extends AppCompatActivity {

    /**
     * Null means the splash sets no layout.
     */
    protected abstract Integer getContentView();

    protected abstract Intent createOnSuccesIntent();

    /** Wykonywane poza wątkiem UI, przed przejściem do pierwszego ekranu */
    protected abstract void loadInBackground();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer contentView = getContentView();
        if (contentView != null) {
            setContentView(contentView);
        }
        new Thread(() -> {
            loadInBackground();
            runOnUiThread(() -> {
                // The activity can be destroyed while loading runs, and the first screen is then
                // not started.
                if (!isDestroyed()) {
                    startFirstScreen();
                }
            });
        }).start();
    }

    private void startFirstScreen() {
        // reklama pełnoekranowa raz na uruchomienie, pytanie przed zamknięciem aplikacji
        SharedPreferencesUtils.setPreferencesBooleanValue(this, BaseActivity.DISPLAY_ADERT, true);
        Intent intent = createOnSuccesIntent();
        intent.putExtra(BaseActivity.DISPLAY_ADERT, true);
        intent.putExtra(BaseActivity.ASK_BEFORE_CLOSE, true);
        startActivity(intent);
        // Finishing removes the splash, so back from the first screen does not return to it.
        finish();
    }
}
