/*
 * Shows the drawable ceshi in an image view through Glide and closes when the skip text is tapped;
 * it starts no other screen itself.
 */
package com.velrotia.beidou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class beidouGuideAC extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        ImageView imageView=findViewById(R.id.gifimageview);
        Glide.with(this).load(R.drawable.ceshi).into(imageView);
        TextView textView = findViewById(R.id.skiptv);
        textView.setClickable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever activity is below this one on the back stack.
                finish();
            }
        });
    }
}
