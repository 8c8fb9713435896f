/*
 * Splash screen that supplies its base class with a layout, a loading step that obtains the
 * embedded DB instance, and the intent that opens MainActivity.
 */
package com.draralia.chpl.activities;

import android.content.Intent;

import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.user_interface.AbstractSplashActivity;
import com.draralia.chpl.R;

public class SplashActivity extends AbstractSplashActivity {
    @Override
    protected Integer getContentView() {

        return R.layout.activity_splash;
    }

    @Override
    protected Intent createOnSuccesIntent() {

        return new Intent(SplashActivity.this, MainActivity.class);
    }


    @Override
    protected void loadInBackground() {
        DB.getInstance(getApplicationContext());
    }

}
