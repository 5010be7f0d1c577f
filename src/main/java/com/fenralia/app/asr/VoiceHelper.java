package com.fenralia.app.asr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenralia.app.appfactory.R;

/**
 * The voice helper, opened from its bottom tab: shows the tab's image (the ATTACH_DATA extra).
 */
public class VoiceHelper extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_helper);
        Glide.with(this).load(getIntent().getStringExtra(Intent.ACTION_ATTACH_DATA)).into((ImageView) findViewById(R.id.voiceImage));
    }
}
