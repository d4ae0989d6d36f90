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
 * The picker's shared settings and selection, called by short names: a() the instance,
 * a(ImageLoader) / l() the image loader, b(boolean) / b() multi-select, a(int) / c() the selection
 * limit, a(Activity) the camera intent whose output file e() gives, r() the selected pictures,
 * m() clears them, and static a(Context, File) adds a file to the gallery.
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

    public static synchronized ImagePicker a() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    /** setImageLoader */
    public void a(ImageLoader loader) {
        imageLoader = loader;
    }

    /** getImageLoader */
    public ImageLoader l() {
        return imageLoader;
    }

    /** setMultiMode */
    public void b(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** isMultiMode */
    public boolean b() {
        return multiMode;
    }

    /** setSelectLimit */
    public void a(int limit) {
        selectLimit = limit;
    }

    /** getSelectLimit */
    public int c() {
        return selectLimit;
    }

    /** getTakeImageFile: where the camera of the last a(Activity) writes. */
    public File e() {
        return takeImageFile;
    }

    /** getSelectedImages */
    public ArrayList<ImageItem> r() {
        return mSelectedImages;
    }

    /** clearSelectedImages */
    public void m() {
        mSelectedImages.clear();
    }

    /**
     * The camera intent: the picture goes to a new file under DCIM/camera (or the data folder
     * without external storage), which e() then gives.
     */
    public Intent a(Activity activity) {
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

    /** galleryAddPic: asks the media scanner to add file to the gallery. */
    public static void a(Context context, File file) {
        if (file == null) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
    }
}
