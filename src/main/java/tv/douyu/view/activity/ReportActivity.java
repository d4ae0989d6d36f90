/*
 * Lets a user report a room with free text, a QQ number, a captcha code and one picture, all sent
 * together to the report API. onCreate fetches a captcha image and reads the room id and dot type
 * from the launching intent. Text watchers then copy each field into a string member as it is
 * edited. Tapping the picture opens an image picker, and onActivityResult crops the chosen image
 * and saves it as a PNG. The toolbar's submit button checks every member before calling
 * submitReport, whose callback closes the progress dialog and sends an analytics dot for the
 * outcome.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;

import okhttp3.Call;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.helper.LiveDotHelper;

public class ReportActivity extends BaseBackActivity {
    @InjectView(R.id.report_text)
    EditText report_text;
    @InjectView(R.id.report_qq)
    EditText report_qq;
    @InjectView(R.id.report_verify)
    EditText report_verify;
    @InjectView(R.id.report_verify_pic)
    ImageView report_verify_pic;
    @InjectView(R.id.text_num)
    TextView text_num;
    @InjectView(R.id.report_pic)
    ImageView report_pic;
    /**
     * Assigned only when submitReport starts an upload. Both branches of the upload callback
     * dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * The dot_type value that marks a report on a streamer's avatar. It selects which event names
     * onBackPressed, submitReport and the upload callback send.
     */
    public static final int DOT_TYPE_AVATAR = 1;
    private int dotType = 0;
    
    /**
     * reportText, qqNumber and verifyCode mirror their EditTexts through the watchers in onCreate.
     * They stay null until the first edit, and the submit checks treat null the same as empty.
     */
    private String reportText;
    private String qqNumber;
    private String verifyCode;
    private String roomId;
    /**
     * The cropped picture shown in report_pic; onDestroy recycles it.
     */
    Bitmap bitmap;
    /**
     * The PNG written from the picked picture. The submit check takes a non-null value to mean a
     * picture was added, and submitReport uploads this file.
     */
    File reportImage;
    /**
     * Both picker intents use this request code, so onActivityResult handles a reply from either
     * picker the same way.
     */
    public static final int REQUEST_PICK_IMAGE = 0;
    private static final String IMAGE_MIME_TYPE = "image/*";
    private Uri imageUri;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.inject(this);
        
        // Fetches the captcha as soon as the screen opens. Tapping the captcha image fetches a
        // fresh one.
        loadVerifyImage();
        
        dotType = getIntent().getIntExtra("dot_type", 0);
        roomId = getIntent().getExtras().getString("room_id");
        
        report_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows how many of 200 characters remain; for example, 15 typed characters
                // display 185.
                text_num.setText(200 - editable.toString().length() + "");
                reportText = editable.toString();
            }
        });

        report_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        
        report_verify_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVerifyImage();
            }
        });
        
        report_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                verifyCode = editable.toString();
            }
        });

        report_qq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                qqNumber = editable.toString();
            }
        });
        
    }

    /**
     * Errors are ignored, so the previous captcha stays on screen. A non-null bitmap is set
     * through runOnUiThread so the ImageView is touched only on the UI thread.
     */
    private void loadVerifyImage() {
        APIHelper.getInstance().getVerifyCodeImage(this, new BitmapCallback() {

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Bitmap bitmap) {
                onBitmapLoaded(bitmap);
            }

            public void onBitmapLoaded(final Bitmap verifyImage) {
                if (verifyImage != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            report_verify_pic.setImageBitmap(verifyImage);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of the most recently picked picture, the only one this field
        // holds.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //主播头像举报关闭点
        if(dotType == 1) {
        	PointManager.getInstance().sendDotWithExt("click_pavatar_report_close|page_studio_p",roomId,"");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to REQUEST_PICK_IMAGE is handled. A cancelled pick leaves any
        // earlier picture and file in place.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case REQUEST_PICK_IMAGE:
                        if (data != null) {
                            imageUri = data.getData();
                            MasterLog.c("ddd",imageUri.toString());
                            // Loads the full image, then scaleBitmap crops it to a 250-pixel
                            // square. A picture whose shorter side is at most 250 keeps its own
                            // size.
                            bitmap = loadBitmapFromUri(data.getData());
                            bitmap = scaleBitmap(bitmap, 250);
                            if (bitmap != null) {
                                report_pic.setImageDrawable(new BitmapDrawable(bitmap));
                            }
                            // The name is the user's uid followed by _report.png, which is the
                            // same name submitReport sends with the upload.
                            String reportName = UserInfoManger.getInstance().getConfigString("uid") + "_report.png";
                            reportImage = FileUtil.saveBitmapAsPng(bitmap, reportName);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void setToolBarInfo() {
        super.setToolBarInfo();
        setTxt_title("房间举报");

        btn_right.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        btn_right.setText("提交");
        btn_right.setVisibility(View.VISIBLE);
        // The checks run in a fixed order (text, QQ, captcha, picture, room id) and stop at the
        // first missing item with a toast. submitReport runs only when every check passes.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportText == null || reportText.isEmpty()) {
                    ToastUtils.showToast("请输入举报内容");
                    return;
                }
                if (qqNumber == null || qqNumber.isEmpty()) {
                    ToastUtils.showToast("请输入QQ");
                    return;
                }
                if (verifyCode == null || verifyCode.isEmpty()) {
                    ToastUtils.showToast("请输入校验码");
                    return;
                }
                if (reportImage == null) {
                    ToastUtils.showToast("请上传图片");
                    return;
                } else if (roomId == null) {
                    ToastUtils.showToast("长传失败");
                    return;
                }

                submitReport();
            }
        });

    }

    private void pickImage() {
        // Each helper returns true when it failed, so the && chain moves on only after a failure.
        // It tries the gallery pick first, then a chooser for any app that returns images, then a
        // toast asking the user to install one. The if body is empty because the helpers do the
        // work.
        if (startPickImage(getActivity(), REQUEST_PICK_IMAGE)
                && startChooserForImage(getActivity(), REQUEST_PICK_IMAGE)
                && showNoFileBrowserTip(getActivity())) {
        }
    }

    /**
     * Asks a gallery app for an image from external media. Returns false if an activity started
     * and true if none could handle the intent.
     */
    private static boolean startPickImage(Activity activity, int requestCode) {
        boolean failed = true;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_MIME_TYPE);
        try {
            activity.startActivityForResult(intent, requestCode);
            failed = false;
        } catch (ActivityNotFoundException anfe) {
            // OK, goto next.
        }
        return failed;
    }

    private static boolean startChooserForImage(Activity activity, int requestCode) {
        // The toast appears before the attempt because this method is reached only after the
        // gallery pick failed.
        ToastUtils.showToast("没有相册软件，运行文件浏览器");
        boolean failed = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_MIME_TYPE);
        intent = Intent.createChooser(intent, null);
        try {
            activity.startActivityForResult(intent, requestCode);
            failed = false;
        } catch (ActivityNotFoundException anfe) {
            // OK, goto next.
        }
        return failed;
    }

    private static boolean showNoFileBrowserTip(Activity activity) {
        ToastUtils.showToast("您的系统没有文件浏览器或则相册支持,请安装！");
        // Returning false ends the chain in pickImage.
        return false;
    }

    /**
     * Returns null, after printing the stack trace, when the image at the uri cannot be loaded;
     * scaleBitmap then returns null too.
     */
    public Bitmap loadBitmapFromUri(Uri selectedImage) {
        Bitmap bitmapRet = null;
        try {
            bitmapRet = MediaStore.Images.Media.getBitmap(
                    getContentResolver(), selectedImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapRet;
    }

    /**
     * Crops src to an edge-by-edge square: it scales the image so its shorter side equals edge,
     * then cuts out the middle square. Returns src unchanged when either side is already at most
     * edge. Returns null for null input, for edge <= 0, or when the scale or crop throws.
     */
    public static Bitmap scaleBitmap(Bitmap src, int edge) {
        if (src == null || edge <= 0) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        MasterLog.c("ddd","" + w + " " + h);
        if (w <= edge || h <= edge) {
            return src;
        }

        int nW = w;
        int nH = h;

        // Scales the longer side in proportion. For a 1000x500 image and edge 250: 1000*250/500 =
        // 500, so the scaled size is 500x250, xOffset is 125, yOffset is 0, and the crop is the
        // middle 250x250.
        int lscale = Math.max(w, h) * edge / Math.min(w, h);
        if (w > h) {
            nW = lscale;
            nH = edge;
        } else {
            nW = edge;
            nH = lscale;
        }
        Bitmap center;
        try {
            MasterLog.c("ddd", "" + nW + " " + nH);
            center = Bitmap.createScaledBitmap(src, nW, nH, true);
        } catch (Exception ex) {
            return null;
        }

        int xOffset = (nW - edge) / 2;
        int yOffset = (nH - edge) / 2;

        Bitmap ret = null;
        try {
            ret = Bitmap.createBitmap(center, xOffset, yOffset, edge, edge);
            center.recycle();
        } catch (Exception ex2) {
            return null;
        }
        return ret;
    }

    public void submitReport() {
        // Stops with a toast when offline. The submit-click dot is sent only when dotType is not
        // DOT_TYPE_AVATAR.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast("网络未连接");
            return;
        } else if (dotType != ReportActivity.DOT_TYPE_AVATAR) {
            PointManager.getInstance().sendDotWithExt("click_hsharereport_rsubmit|page_studio_l",roomId,"");
        }
        progressDialog = ProgressDialog.show(this, null, "正在上传中...", true);
        // Sends the saved file under the same uid-based name used when it was written, together
        // with the room id, text, QQ number and captcha code.
        APIHelper.getInstance().uploadReport(this, reportImage,
                UserInfoManger.getInstance().getConfigString("uid") + "_report.png",
                roomId, reportText, qqNumber, verifyCode, createReportCallback());
    }

    /**
     * Both outcomes dismiss the progress dialog and send a dot whose name depends on dotType.
     * Success also closes the screen. Failure keeps the screen open, shows the server message as a
     * toast if there is one, and passes that message into the failure dot.
     */
    private DefaultStringCallback createReportCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ToastUtils.showToast("上传成功");
                if(dotType == DOT_TYPE_AVATAR) {
                    PointManager.getInstance().sendDotWithExt("show_pavatar_report_succ|page_studio_p",roomId,"");
                } else {
                    PointManager.getInstance().sendDotWithExt("show_hsharereport_r_succ|page_studio_l",roomId,"");
                }
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
                progressDialog.dismiss();
                if(dotType == DOT_TYPE_AVATAR) {
                    PointManager.getInstance().sendDotWithExt("show_pavatar_report_fail|page_studio_p",roomId,LiveDotHelper.buildEmJson(msg));
                } else {
                    PointManager.getInstance().sendDotWithExt("show_hsharereport_r_fail|page_studio_l",roomId,LiveDotHelper.buildEmJson(msg));
                }
            }


        };
    }


}
