package com.evmeto.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evmeto.imagepicker.bean.ImageItem;
import com.evmeto.imagepicker.loader.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The picker's shared settings and selection: the image loader, multi-select, the selection
 * limit, the camera intent whose output file getTakeImageFile() gives, the selected pictures,
 * and static galleryAddPic(Context, File), which adds a file to the gallery.
 */
public class ImagePicker {

    /** Result code of the picker when the selection is done. */
    public static final int RESULT_CODE_ITEMS = 4098;
    /** Extra holding the selected ImageItems. */
    public static final String EXTRA_RESULT_ITEMS = "extra_image_items";

    private static ImagePicker mInstance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private int selectLimit = 9;
    private File takeImageFile;
    private final ArrayList<ImageItem> mSelectedImages = new ArrayList<>();

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /** Where the camera of the last takePictureIntent(Activity) writes. */
    public File getTakeImageFile() {
        return takeImageFile;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return mSelectedImages;
    }

    public void clearSelectedImages() {
        mSelectedImages.clear();
    }

    /**
     * The camera intent: the picture goes to a new file under DCIM/camera (or the data folder
     * without external storage), which getTakeImageFile() then gives.
     */
    public Intent takePictureIntent(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        File folder = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/")
                : Environment.getDataDirectory();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        takeImageFile = new File(folder, "IMG_" + time + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile));
        return intent;
    }

    /** Asks the media scanner to add file to the gallery. */
    public static void galleryAddPic(Context context, File file) {
        if (file == null) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
    }
}
