/*
 * Takes the saved picture's Uri string from the intent, sets up a toolbar whose back arrow acts
 * like the back key, and shows the picture decoded at screen size.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.ImageUtils;
import evvavik.wwephotoeditor.photoeditor.R;

/**
 * Shows the picture that the editor just saved, given as a file Uri under "URI"; without it the
 * screen finishes.
 */
public class SavedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uri = getIntent().getStringExtra("URI");
        // The check runs before setContentView, so no layout is inflated for a screen that closes
        // at once, and the return keeps the rest from running without a Uri.
        if (uri == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_saved);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Blanks the action bar's own title, so only txtTitle in the toolbar layout shows the
        // heading.
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.saved_title);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView imgSaved = (ImageView) findViewById(R.id.imgSaved);
        // Uri.parse(...).getPath() turns a file Uri string into the plain path that the decoder
        // reads; an undecodable file gives null and leaves the view empty.
        imgSaved.setImageBitmap(ImageUtils.getInstant().getCompressedBitmap(this, Uri.parse(uri).getPath()));
    }
}
