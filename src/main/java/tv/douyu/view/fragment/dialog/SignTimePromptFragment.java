/*
 * Shows a no-title dialog built from the pad_sign_entry layout that reports a time as minutes and
 * seconds. A caller passes the time to setTime, which formats it and keeps the text until the
 * views exist. onActivityCreated then finds the views, wires two controls that each dismiss the
 * dialog, sets the window to three fifths of the screen width and writes the stored text into the
 * time view.
 */
package tv.douyu.view.fragment.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignTimePromptFragment extends DialogFragment {
    private TextView timeView,confirmView,infoView,titleView;
    private LinearLayout entryCloseView;
    protected View rootView;
    private int dialogWidth;
    /**
     * Holds the mm:ss text made by setTime and is read once, when the views are set up.
     */
    private String timeText;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The time comes in seconds and is multiplied by 1000 because Date takes milliseconds, and
     * only minutes and seconds are printed. For example, 125 gives "02:05". Since the hour is not
     * printed, 3725 also gives "02:05".
     */
    public void setTime(long time){
        Date date=new Date(time*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        timeText=sdf.format(date);
    }

    public  void setInfo(String info){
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
        rootView = inflater.inflate(R.layout.pad_sign_entry, container, false);
        return rootView;
    }


    /**
     * Both confirmView (found by the info id) and entryCloseView dismiss the dialog; the listener
     * for entryCloseView is set in onActivityCreated.
     */
    private void initViews(){
        entryCloseView= (LinearLayout) getView().findViewById(R.id.sign_entry_close);
        timeView= (TextView) getView().findViewById(R.id.sign_time);
        // This id comes from the com.evmeto.yuba R class rather than the app's own R.
        confirmView= (TextView) getView().findViewById(com.evmeto.yuba.R.id.info);
        titleView= (TextView) getView().findViewById(R.id.sign_title);
        infoView= (TextView) getView().findViewById(R.id.sign_info);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignTimePromptFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        entryCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignTimePromptFragment.this.dismiss();
            }
        });
        // Both density branches give three fifths of the screen width; the second also covers
        // densities below 1.5.
        float density = getResources().getDisplayMetrics().density;

        if (density >= 1.5 && density < 2.5)
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;
        else {
            dialogWidth=getResources().getDisplayMetrics().widthPixels * 3 / 5;
        }
        getDialog().getWindow().getAttributes().width = dialogWidth;
        // If setTime was never called, timeText is null and String.format prints the word null in
        // front of the unit.
        timeView.setText(String.format("%s 分钟",timeText));
    }

}
