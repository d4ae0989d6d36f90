// Stand-in for ImagePicker's ImageCropActivity (com.lzy.imagepicker.ui): crops nothing (the app turns cropping
// off); it hands the current selection back as the picker's result (code 1004, "extra_result_items").
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;

public class ImageCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.putExtra("extra_result_items", ImagePicker.getInstance().r());
        setResult(1004, intent);
        finish();
    }
}
