package tv.douyu.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's dialog fragments: createView inflates the layout, injects its views and
 * calls onViewInflated.
 */
public class SoraDialogFragment extends DialogFragment {

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.inject(this, view);
        onViewInflated();
        return view;
    }

    /** Views are inflated and injected. */
    protected void onViewInflated() {
    }
}
