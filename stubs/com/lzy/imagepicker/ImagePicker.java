// Stand-in for ImagePicker 1.x (com.lzy.imagepicker.ImagePicker): the picker's shared state (settings,
// scanned folders, selection, camera file) and its listeners. The code calls it by its obfuscated names,
// kept here: a() = getInstance(); b()/e()/d() = isMultiMode/isShowCamera/isCrop; c() = getSelectLimit;
// b(boolean)/c(boolean) = setCrop/setShowCamera; a(int) = setSelectLimit; a(ImageLoader) = setImageLoader;
// l() = getImageLoader; k() = getTakeImageFile; a(List) = setImageFolders; f(int) =
// setCurrentImageFolderPosition; p() = getCurrentImageFolderItems; a(ImageItem) = isSelect; q() =
// getSelectImageCount; r() = getSelectedImages; s() = clearSelectedImages; t() = clear;
// a(Activity, int) = takePicture; static a(Context, File) = galleryAddPic; a/b(OnImageSelectedListener) =
// add/removeOnImageSelectedListener; a(int, ImageItem, boolean) = addSelectedImageItem.
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImagePicker {

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    private static ImagePicker mInstance;

    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop = true;
    private boolean showCamera = true;
    private ImageLoader imageLoader;
    private File takeImageFile;
    private List<ImageFolder> mImageFolders;
    private int mCurrentImageFolderPosition = 0;
    private ArrayList<ImageItem> mSelectedImages = new ArrayList<>();
    private List<OnImageSelectedListener> mImageSelectedListeners;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public static ImagePicker a() {
        return getInstance();
    }

    /** isMultiMode */
    public boolean b() {
        return multiMode;
    }

    /** getSelectLimit */
    public int c() {
        return selectLimit;
    }

    /** setSelectLimit */
    public void a(int limit) {
        selectLimit = limit;
    }

    /** isCrop */
    public boolean d() {
        return crop;
    }

    /** setCrop */
    public void b(boolean crop) {
        this.crop = crop;
    }

    /** isShowCamera */
    public boolean e() {
        return showCamera;
    }

    /** setShowCamera */
    public void c(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** getTakeImageFile */
    public File k() {
        return takeImageFile;
    }

    /** getImageLoader */
    public ImageLoader l() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void a(ImageLoader imageLoader) {
        setImageLoader(imageLoader);
    }

    /** setImageFolders */
    public void a(List<ImageFolder> imageFolders) {
        mImageFolders = imageFolders;
    }

    /** setCurrentImageFolderPosition */
    public void f(int position) {
        mCurrentImageFolderPosition = position;
    }

    /** getCurrentImageFolderItems */
    public ArrayList<ImageItem> p() {
        if (mImageFolders == null || mCurrentImageFolderPosition >= mImageFolders.size()) {
            return new ArrayList<>();
        }
        return mImageFolders.get(mCurrentImageFolderPosition).images;
    }

    /** isSelect */
    public boolean a(ImageItem item) {
        return mSelectedImages.contains(item);
    }

    /** getSelectImageCount */
    public int q() {
        return mSelectedImages.size();
    }

    /** getSelectedImages */
    public ArrayList<ImageItem> r() {
        return mSelectedImages;
    }

    /** clearSelectedImages */
    public void s() {
        mSelectedImages.clear();
    }

    /** clear: forgets listeners, folders, selection and the folder position */
    public void t() {
        if (mImageSelectedListeners != null) {
            mImageSelectedListeners.clear();
            mImageSelectedListeners = null;
        }
        if (mImageFolders != null) {
            mImageFolders = null;
        }
        mSelectedImages.clear();
        mCurrentImageFolderPosition = 0;
    }

    /** takePicture: opens the camera, which writes to a new file under DCIM/camera (see k()). */
    public void a(Activity activity, int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File folder = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/")
                    : Environment.getDataDirectory();
            takeImageFile = createFile(folder, "IMG_", ".jpg");
            if (takeImageFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile));
            }
        }
        activity.startActivityForResult(takePictureIntent, requestCode);
    }

    private static File createFile(File folder, String prefix, String suffix) {
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(folder, prefix + time + suffix);
    }

    /** galleryAddPic: asks the media scanner to add file to the gallery. */
    public static void a(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
    }

    /** addOnImageSelectedListener */
    public void a(OnImageSelectedListener l) {
        if (mImageSelectedListeners == null) {
            mImageSelectedListeners = new ArrayList<>();
        }
        mImageSelectedListeners.add(l);
    }

    /** removeOnImageSelectedListener */
    public void b(OnImageSelectedListener l) {
        if (mImageSelectedListeners != null) {
            mImageSelectedListeners.remove(l);
        }
    }

    /** addSelectedImageItem: adds or removes item and tells the listeners. */
    public void a(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            mSelectedImages.add(item);
        } else {
            mSelectedImages.remove(item);
        }
        if (mImageSelectedListeners != null) {
            for (OnImageSelectedListener l : new ArrayList<>(mImageSelectedListeners)) {
                l.onImageSelected(position, item, isAdd);
            }
        }
    }
}
