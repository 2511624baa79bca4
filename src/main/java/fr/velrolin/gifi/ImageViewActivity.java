/*
 * Handles intent extras for the image screen: "title" for the action bar, and "hide_title_bar" to
 * hide the bar. "local" is a file path decoded directly and "url" is loaded with Picasso; each is
 * handled on its own when non-empty, so both may target the same view. onResume logs a general
 * view, plus one view per source that names the path or URL.
 */
package fr.velrolin.gifi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.models.SLActionLink;

/**
 * This activity displays an image from a local file or from an URL,
 * and opens the optional action link when the image is tapped.
 */

public class ImageViewActivity extends AppCompatActivity {

    private ImageView imageView = null;
    private SLActionLink actionLink = null;
    /**
     * Set in onResume, which runs before the image can be tapped, and used by the click listener.
     */
    private GIFIApplication gifiApplication = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        setupInterface();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gifiApplication = (GIFIApplication) getApplication();
        gifiApplication.trackView("V2-Image View");
        // Each non-empty source adds a separate tracked view whose name contains the full path or
        // URL.
        if (getIntent().getStringExtra("local") != null && getIntent().getStringExtra("local").length() > 0) {
            gifiApplication.trackView(String.format("V2-Image View-%s", (getIntent().getStringExtra("local"))));
        }
        if (getIntent().getStringExtra("url") != null && getIntent().getStringExtra("url").length() > 0) {
            gifiApplication.trackView(String.format("V2-Image View-%s", (getIntent().getStringExtra("url"))));
        }
    }



    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * Interface
     */

    private void setupInterface() {
        // Only the presence of the extra counts; any value, even an empty string, hides the bar.
        if (getIntent().getStringExtra("hide_title_bar") != null) {
            getSupportActionBar().hide();
        }
        else {
            /* Title bar */
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }

        imageView = findViewById(R.id.activity_image_view_image_view);
        if(imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an action link, the tap only closes the screen.
                    if(actionLink != null) {
                         Intent intent = gifiApplication.handleApplicationActionLink(ImageViewActivity.this, actionLink);
                        if(intent != null) {
                            startActivity(intent);
                        }
                    }
                    // The screen closes after every tap, whether or not an intent was started.
                    finish();
                }
            });

            if (getIntent().getStringExtra("local") != null && getIntent().getStringExtra("local").length() > 0) {
                // decodeFile returns null for an unreadable file, which leaves the view empty.
                Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("local"));
                imageView.setImageBitmap(bitmap);
            }
            if (getIntent().getStringExtra("url") != null && getIntent().getStringExtra("url").length() > 0) {
                // Picasso loads asynchronously and sets the image into the view when the download
                // finishes.
                Picasso.with(this).load(getIntent().getStringExtra("url")).into(imageView);
            }
            if (getIntent().hasExtra("action_link")) {
                // Read after the listener is set; the listener reads the field at tap time, so the
                // order does not matter.
                actionLink = (SLActionLink) getIntent().getSerializableExtra("action_link");
            }
        }

        updateInterface();
    }

    private void updateInterface() {
    }
}
