package tv.douyu.nf.mzdomain;

import android.content.Context;

/**
 * Lets presenters get a Context without relying on a Fragment method name.
 */
public interface IMZView {
    Context getContext2();

    /** Old name of getContext2 (a fragment's own getContext takes precedence). */
    default Context getContext() {
        return getContext2();
    }
}
