/*
 * Shows one image full screen: the URL from the "image" intent extra is loaded with Glide into the
 * full-size view, and the header back button closes the screen.
 */
package com.rendalix.ammit.app.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendalix.ammit.app.R;
import com.bumptech.glide.Glide;

public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        LinearLayout backBtn = findViewById(R.id.header_back);
        ImageView ivFull = findViewById(R.id.ivFull);
        String url = getIntent().getStringExtra("image");
        // Without the extra, Glide is never called and the image view keeps whatever the layout
        // gives it.
        if (url != null) {
            // load image
            Glide.with(this)
                    .load(url)
                    .into(ivFull);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity, returning to whichever screen started it.
                finish();
            }
        });
    }
}
