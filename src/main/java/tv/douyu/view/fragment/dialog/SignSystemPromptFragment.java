/*
 * Shows a no-title dialog built from the sign_system_prompt layout. It closes on a touch outside
 * or on a tap on its close view, and it sizes its window to three fifths of the screen width once
 * the activity exists.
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

public class SignSystemPromptFragment extends DialogFragment {
    private LinearLayout closeView;
    protected View rootView;
    private int dialogWidth;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested while the Dialog is being built, because a window
        // feature must be requested before any content is set.
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // setFlags changes only the bits named in its second argument, the mask.
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sign_system_prompt, container, false);
        return rootView;
    }


    /**
     * getView() returns the inflated root only after onCreateView, so this method runs from
     * onActivityCreated before closeView is used.
     */
    private void initViews(){
        closeView= (LinearLayout) getView().findViewById(R.id.sign_time_close);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignSystemPromptFragment.this.dismiss();
            }
        });
        // Every density branch gives three fifths of the screen width, e.g. 1080 px wide gives 648
        // px. Densities below 1.5 get the same width from the last branch.
        float density = getResources().getDisplayMetrics().density;

        if (density >= 1.5 && density < 2.5)
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;
        else if (density >= 2.5){
            dialogWidth=getResources().getDisplayMetrics().widthPixels * 3 / 5;
        }
        else
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;
        // The width field of the window's current LayoutParams object is changed in place; no new
        // attributes object is passed back to the window.
        getDialog().getWindow().getAttributes().width = dialogWidth;
    }



}
