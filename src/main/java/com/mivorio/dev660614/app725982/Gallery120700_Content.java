/*
 * Shows one gallery photo full size: the intent's index picks a file name, and ImageCache supplies
 * the picture or starts loading it.
 */
package com.mivorio.dev660614.app725982;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/** Shows the full picture of Gallery120700_photo_files at the extra index_position. */
public class Gallery120700_Content extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_content_main);
        // Without the extra, 0 shows the first photo; the index must lie within the photo list.
        int position = getIntent().getIntExtra("index_position", 0);
        String assetFile = "Gallery120700/gallery_725982_660614_120700/"
                + getResources().getStringArray(R.array.Gallery120700_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag is set first because ImageLoadTask sets the picture only while the tag still
        // names this asset.
        photo.setTag(assetFile);
        photo.setImageDrawable(ImageCache.getInstance(this).getOrLoad(assetFile, new ImageLoadTask(photo, assetFile)));
    }
}
