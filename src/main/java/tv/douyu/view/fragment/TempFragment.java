/*
 * A SoraFragment subclass that declares no members and changes no behavior.
 */
package tv.douyu.view.fragment;

import tv.douyu.base.SoraFragment;

public class TempFragment extends SoraFragment {
}
