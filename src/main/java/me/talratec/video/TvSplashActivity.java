/*
 * Opens TvMainActivity at once and finishes itself, so this screen leaves the back stack and Back
 * does not return to it.
 */
package me.talratec.video;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TvSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, TvMainActivity.class));
        finish();
    }
}
