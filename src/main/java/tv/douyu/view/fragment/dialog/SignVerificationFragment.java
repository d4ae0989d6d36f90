/*
 * Runs an image captcha: it downloads a captcha bitmap, shows its hint strip, and lets the user
 * pick four of nine grid cells, then submits the picks. onActivityCreated calls initViews,
 * initGrid, adjustLayout and loadCaptcha in that order, because the tap handler draws on the
 * canvas that initGrid makes, and the captcha response needs both the adapter and that canvas.
 * Each tap copies the tapped cell into the first empty slot of four. Filling the fourth slot sends
 * the cell indices together with the session key and the device id. The reply either closes the
 * dialog and notifies SignCallBack, or clears the slots and loads a new captcha.
 */
package tv.douyu.view.fragment.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SignImageAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.RandomGUID;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ImagePostionBean;

public class SignVerificationFragment extends DialogFragment {


    /**
     * Each cell covers 55 by 40 px of the downloaded bitmap, so the 3 by 3 grid covers x 0..165
     * and y 0..120. The hint strip that showCaptcha crops starts at y 120, just below the third
     * row.
     */
    private static final int CELL_WIDTH = 55;
    private static final int CELL_HEIGHT = 40;
    private static final int GRID_SIZE = 3;
    //宫格中每张图片的显示宽度 单位 dip
    public static final float IMAGE_WIDTH_DP = 41.0F;
    //宫格中每张图片的显示高度 单位 dip
    public static final float IMAGE_HEIGHT_DP = 31.0F;
    private static final String TAG = SignVerificationFragment.class.getSimpleName();
    private ImageView imageView1,imageView2,imageView3,imageView4, certImageView, deleteButton;
    private LinearLayout inputFrame1,inputFrame2,inputFrame3,inputFrame4;

    private LinearLayout closeButton;
    private GridView gridView;
    private SignImageAdapter imageAdapter;
    private TextView changeButton;
    private ProgressBar progressBar;
    /**
     * This stays null until the first captcha arrives, and grid taps are ignored while it is null.
     */
    private Bitmap captchaBitmap = null;
    /**
     * The cell rectangles are built in initStatusList, and the list index of each one is the value
     * submitted for a pick.
     */
    private List<ImagePostionBean> positions;
    /**
     * Set by the caller before the dialog is shown. It is used for the first captcha load, for
     * every reload that is not a refresh, and for submission.
     */
    private String sessionKey;
    public void setCallBack(SignCallBack callBack) {
        this.callBack = callBack;
    }

    private SignCallBack callBack;
    protected View rootView;
    /**
     * The four answer slots, in the order they are filled.
     */
    private java.util.List<ImageViewSignStatus> statusList;
    private int gridWidth, columns;
    /**
     * A scratch bitmap of 40 by 30 dp. The hint crop and each cell crop are drawn into it, and
     * each ImageView gets its own copy made with Bitmap.createBitmap, so a later draw leaves
     * earlier picks unchanged.
     */
    private Bitmap canvasBitmap;
    private Canvas canvas;
    private Paint paint = new Paint();
    private ProgressDialog progressDialog;
    /**
     * This is true only from a tap on the change button until the next request is sent, and while
     * it is true the request uses a fresh random key instead of sessionKey.
     */
    private boolean refreshing = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setSessionKey(String  sessionKey){
        this.sessionKey=sessionKey;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sign_verification_layout, container, false);
        return rootView;
    }

    public void showToast(String string) {
        ToastUtils.showToast(string);
    }

    private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        statusList = new ArrayList<ImageViewSignStatus>();
        changeButton = (TextView) getView().findViewById(R.id.cerification_change);
        // The listener reads progressBar only when the button is tapped, and by then the lines
        // below have assigned it.
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshing = true;
                progressBar.setVisibility(View.VISIBLE);
                loadCaptcha();
            }
        });
        progressBar = (ProgressBar) getView().findViewById(R.id.progress);
        imageView1 = (ImageView) getView().findViewById(R.id.imageview1);
        imageView2 = (ImageView) getView().findViewById(R.id.imageview2);
        imageView3 = (ImageView) getView().findViewById(R.id.imageview3);
        imageView4 = (ImageView) getView().findViewById(R.id.imageview4);
        inputFrame1= (LinearLayout) getView().findViewById(R.id.input_frame1);
        inputFrame2= (LinearLayout) getView().findViewById(R.id.input_frame2);
        inputFrame3= (LinearLayout) getView().findViewById(R.id.input_frame3);
        inputFrame4= (LinearLayout) getView().findViewById(R.id.input_frame4);
        gridView = (GridView) getView().findViewById(R.id.sign_imageview);
        certImageView = (ImageView) getView().findViewById(R.id.sign_cer_imageview);
        closeButton = (LinearLayout) getView().findViewById(R.id.sign_close);
        deleteButton = (ImageView) getView().findViewById(R.id.signdel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignVerificationFragment.this.dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelection();
            }
        });
        // This must come after the frames and image views are found, because each slot stores its
        // view and may resize its frame.
        initStatusList();
    }

    private void initStatusList() {
        statusList.add(new ImageViewSignStatus(inputFrame1,imageView1, false, 0));
        statusList.add(new ImageViewSignStatus(inputFrame2,imageView2, false, 0));
        statusList.add(new ImageViewSignStatus(inputFrame3,imageView3, false, 0));
        statusList.add(new ImageViewSignStatus(inputFrame4,imageView4, false, 0));

        positions = new ArrayList<ImagePostionBean>();
        // Cells are added row by row, so index = row * 3 + column. For example, index 5 is row 1,
        // column 2, which covers x 110..165 and y 40..80.
        for (int row = 0; row < GRID_SIZE; row++) { //3行
            for (int column = 0; column < GRID_SIZE; column++) {//3列
                positions.add(new ImagePostionBean(column * CELL_WIDTH, row * CELL_HEIGHT,
                        (column + 1) * CELL_WIDTH, (row + 1) * CELL_HEIGHT));
            }
        }
    }

    private void initGrid() {
        // Every draw onto this canvas scales its source rectangle to fill the whole 40 by 30 dp
        // area.
        canvasBitmap = Bitmap.createBitmap(DisPlayUtil.dip2px(getActivity().getApplicationContext(),40.0F),
                DisPlayUtil.dip2px(getActivity().getApplicationContext(),30.0F), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(canvasBitmap);

        imageAdapter = new SignImageAdapter(positions);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (captchaBitmap != null) {
                    SignImageAdapter imageAdapter = (SignImageAdapter) parent.getAdapter();
                    ImagePostionBean signImage = (ImagePostionBean) imageAdapter.getItem(position);
                    // The tapped 55 by 40 px cell is scaled onto the whole canvas.
                    canvas.drawBitmap(captchaBitmap, new Rect(signImage.getLeft(), signImage.getTop(),
                            signImage.getRight(), signImage.getBottom()), new Rect(0, 0, canvas.getWidth(),
                            canvas.getHeight()), paint);
                    // Only the first unselected slot takes the tap, and the break stops the loop
                    // after one. Once all four slots are filled, a tap redraws the canvas and
                    // changes no slot.
                    for (int i = 0; i < statusList.size(); i++) {
                        if (!statusList.get(i).isSelected()) {
                            statusList.get(i).getImageView().setImageBitmap(Bitmap.createBitmap(canvasBitmap));
                            statusList.get(i).setSelected(true);
                            statusList.get(i).setPosition(position);
                            // Filling slot index 3 starts the submission. When the network check
                            // fails, the method returns with all four slots still filled, so later
                            // taps change no slot until the delete button clears them.
                            if (i == 3) {
                                if(! SoraApplication.getInstance().isNetworkConnected()){
                                    ToastUtils.showToast("网络未连接");
                                    return;
                                }
                                progressDialog.setMessage("正在提交验证码....");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                APIHelper.getInstance().submitSignCode(SoraApplication.getInstance(),sessionKey,
                                        DeviceUtils.getDeviceId3(),getSelectedCode(),createCallback());
                            }
                            break;
                        }
                    }
                }
            }
        });
    }


    /**
     * Doubles both dimensions with filtering, so a 40 by 30 bitmap becomes 80 by 60.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(2, 2);
        return  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    /**
     * Failures with an empty message only close the progress dialog. The three
     * binding messages close the dialog; any other message clears the selection and loads a new
     * captcha.
     */
    public DefaultStringCallback createCallback(){
       return new  DefaultStringCallback(){
           @Override
           public void onFailure2(String code,String errorMsg) {
               if(!"".equals(errorMsg)){
                   showToast(errorMsg);
                   if("需要绑定手机和邮箱".equals(errorMsg)||"需要绑定邮箱".equals(errorMsg)||"需要绑定手机".equals(errorMsg)){
                       progressDialog.dismiss();
                       SignVerificationFragment.this.dismiss();
                   }else {
                       // The old picks are cleared before the new captcha loads so they never
                       // appear against the new image. refreshing is false at this point, so the
                       // reload uses sessionKey.
                       resetSelection();
                       loadCaptcha();
                       progressDialog.dismiss();
                   }
               }else {
                   progressDialog.dismiss();
               }
           }

           @Override
           public void onSuccess3(String response) {
               SignVerificationFragment.this.dismiss();
               progressDialog.dismiss();
               showToast("签到成功");
               // The callback is optional; with none set, a successful sign-in only closes the
               // dialogs and shows the toast.
               if(callBack!=null)
                callBack.onSignSuccess();
           }
       };
    }

    /**
     * Joins the four slot positions in the order they were picked, so picks 2, 0, 8, 5 give
     * "2085". Each position is a single digit because the cells run from 0 to 8.
     */
    private String getSelectedCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < statusList.size(); i++) {
            sb.append(String.valueOf(statusList.get(i).getPosition()));
        }
        return sb.toString();
    }

    /**
     * Only selected slots are cleared, and each position returns to 0. Because 0 is also a real
     * cell index, the selected flag, not the position, marks a filled slot.
     */
    private void resetSelection() {
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).isSelected()) {
                statusList.get(i).getImageView().setImageBitmap(null);
                statusList.get(i).setSelected(false);
                statusList.get(i).setPosition(0);
            }
        }
    }

    /**
     * One answer slot: its image view, whether it is filled, and the grid index that was picked.
     * The constructor also shrinks the slot's frame to 35 by 30 dp when isLowDensity is true.
     */
    private class ImageViewSignStatus {
        ImageView imageView;
        boolean selected;
        int position;

        public ImageViewSignStatus(ViewGroup frame, ImageView imageView, boolean selected, int position) {
            this.imageView = imageView;
            this.selected = selected;
            this.position = position;
            if(isLowDensity()){
                frame.getLayoutParams().width=DisPlayUtil.dip2px(getActivity(),35);
                frame.getLayoutParams().height=DisPlayUtil.dip2px(getActivity(),30);
            }
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSelected(boolean isSelected) {
            this.selected = isSelected;
        }

        public ImageView getImageView() {
            return this.imageView;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public int getPosition() {
            return this.position;
        }
    }

    public interface SignCallBack {
        public void onSignSuccess();
    }

    /**
     * Densities from 1.0 up to but not including 2.5 count as low. For example, 2.0 is low, while
     * 3.0 and 0.75 are not.
     */
    private boolean isLowDensity() {
        float density = getResources().getDisplayMetrics().density;
        return density >= 1.0F && density < 2.5;
    }

    /**
     * On low density the window gets seven eighths of the screen width and the delete and hint
     * images get fixed sizes; otherwise it gets four fifths, so 1080 px gives 864. In both
     * branches the grid is three image widths of 41 dp.
     */
    private void adjustLayout() {
             if(isLowDensity()){
                 gridWidth = getResources().getDisplayMetrics().widthPixels * 7 / 8;
                 deleteButton.getLayoutParams().width= DisPlayUtil.dip2px(getActivity(),35);
                 deleteButton.getLayoutParams().height=DisPlayUtil.dip2px(getActivity(),30);
                 certImageView.getLayoutParams().width=DisPlayUtil.dip2px(getActivity(),130);
                 certImageView.getLayoutParams().height=DisPlayUtil.dip2px(getActivity(),30);
             }else {
                 gridWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
             }
            getDialog().getWindow().getAttributes().width = gridWidth;
            gridView.getLayoutParams().width=DisPlayUtil.dip2px(getActivity(),IMAGE_WIDTH_DP)*3;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initGrid();
        adjustLayout();
        loadCaptcha();
    }

    /**
     * 加载验证码图片，并在界面上显示其中的提示部分
     */
    private void loadCaptcha() {
        // Returns before refreshing is reset, so a refresh asked for while offline still uses a
        // new random key on the next attempt that gets through.
        if(! SoraApplication.getInstance().isNetworkConnected()){
            ToastUtils.showToast("网络未连接");
            return;
        }
        // A new random key is made on every call, but it is sent only when refreshing is true.
        String encodedString = new RandomGUID().hexDigest ;
        APIHelper.getInstance().getSignCaptcha(SoraApplication.getInstance(),refreshing?encodedString:sessionKey,new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                   showCaptcha((Bitmap)response);
            }

            public void showCaptcha( Bitmap response) {
                // onDismiss sets canvas to null, so a response that arrives after the dialog has
                // closed is dropped here.
                if (canvas == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response == null) {
                    showToast("验证码获取失败");
                    // A null bitmap shows a failure toast and asks TokenManager to refresh the
                    // long token, and the grid keeps whatever captcha it already had.
                    TokenManager tokenManager = new TokenManager();
                    tokenManager.refreshToken(1, UserInfoManger.getInstance().getLongToken(), null);
                } else {
                    captchaBitmap = response;
                    imageAdapter.setOverlayBitmap(captchaBitmap);
                    imageAdapter.notifyDataSetChanged();
                    // Takes the 160 by 40 px strip at y 120..160, below the grid rows, and scales
                    // it onto the canvas as the hint image.
                    canvas.drawBitmap(captchaBitmap, new Rect(0, 120, 160, 160), new Rect(0, 0, canvas.getWidth(),
                            canvas.getHeight()), paint);
                    certImageView.setImageBitmap(Bitmap.createBitmap(canvasBitmap));
                }
            }
        });
        // refreshing is reset as soon as the request is queued, not in the callback, because the
        // key was already chosen above.
        refreshing=false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Frees the pixel memory of both bitmaps. canvas is set to null together with its bitmap,
        // so late captcha responses stop at the null check in showCaptcha.
        if (captchaBitmap != null) {
            captchaBitmap.recycle();
        }
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
            canvas = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
