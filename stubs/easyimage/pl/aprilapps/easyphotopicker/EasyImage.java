// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker), which no registry here serves. The
// chooser offers the gallery (ACTION_GET_CONTENT) and the camera (ACTION_IMAGE_CAPTURE); its result
// is copied into a file in the app's cache folder and handed to the callbacks.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    public interface Callbacks {
        void onImagePickerError(Throwable error, MediaSource source);

        void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

        void onCanceled(MediaSource source);
    }

    public interface EasyImageStateHandler {
        Bundle restoreEasyImageState();

        void saveEasyImageState(Bundle state);
    }

    public static class Builder {
        private final Context mContext;
        private String mChooserTitle;

        public Builder(Context context) {
            mContext = context;
        }

        // CAMERA_AND_GALLERY is the only chooser there is.
        public Builder setChooserType(ChooserType chooserType) {
            return this;
        }

        public Builder setChooserTitle(String chooserTitle) {
            mChooserTitle = chooserTitle;
            return this;
        }

        // The camera answers with its picture in the result itself, so no state has to outlive the
        // activity.
        public Builder setStateHandler(EasyImageStateHandler stateHandler) {
            return this;
        }

        public EasyImage build() {
            return new EasyImage(mContext, mChooserTitle);
        }
    }

    private static final int REQUEST_CODE_CHOOSER = 7457;

    private final Context mContext;
    private final String mChooserTitle;

    private EasyImage(Context context, String chooserTitle) {
        mContext = context.getApplicationContext();
        mChooserTitle = chooserTitle;
    }

    public void openChooser(Fragment fragment) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(gallery, mChooserTitle);
        // The camera intent carries no EXTRA_OUTPUT in this stub, unlike EasyImage, which gives
        // the camera a file of its own to write the full-size picture into; here a camera pick
        // yields only the small bitmap in the result's "data" extra.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        fragment.startActivityForResult(chooser, REQUEST_CODE_CHOOSER);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CODE_CHOOSER) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(MediaSource.CHOOSER);
            return;
        }
        File file;
        try {
            Uri uri = data == null ? null : data.getData();
            Bitmap thumbnail = data == null ? null : data.getParcelableExtra("data");
            if (uri == null && thumbnail == null) {
                throw new IOException("The picker returned no image");
            }
            file = File.createTempFile("EasyImage", ".jpg", mContext.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (uri == null) {
                    // The camera, asked for no output file, answers with a thumbnail.
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, MediaSource.CHOOSER);
            return;
        }
        callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(file)}, MediaSource.CHOOSER);
    }
}
