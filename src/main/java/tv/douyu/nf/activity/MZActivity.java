/*
 * An activity type with no members of its own, behaving as BaseBackActivity.
 */
package tv.douyu.nf.activity;

import tv.douyu.base.BaseBackActivity;

public class MZActivity extends BaseBackActivity {

}
