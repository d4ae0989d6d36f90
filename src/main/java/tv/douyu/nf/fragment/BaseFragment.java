/*
 * Empty Fragment subclass that BindFragment builds on.
 */
package tv.douyu.nf.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
