package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

/**
 * Stand-in for the image editor library, which is not part of this build. It shows the image at
 * the input path; its save button writes the image to the output path as JPEG and returns
 * RESULT_OK. Back cancels.
 */
public class EditImageActivity extends Activity implements View.OnClickListener {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";

    public Bitmap bitmap;

    public static void start(Activity context, String inPath, String outPath, int requestCode) {
        context.startActivityForResult(new Intent(context, EditImageActivity.class)
                .putExtra(FILE_PATH, inPath).putExtra(EXTRA_OUTPUT, outPath), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(FILE_PATH));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(this);
        root.addView(save);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        try {
            FileOutputStream out = new FileOutputStream(getIntent().getStringExtra(EXTRA_OUTPUT));
            try {
                // Saves the input image unchanged, re-encoded as JPEG at quality 95, whereas the
                // library's editor lets the user edit it before saving.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
