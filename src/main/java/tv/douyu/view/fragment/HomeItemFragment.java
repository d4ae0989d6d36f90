/*
 * Base lazy fragment for home tabs that reads an optional HomeTitleBean from its arguments, under
 * the key titleBean, when created.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.model.bean.HomeTitleBean;

public class HomeItemFragment extends BaseLazyFragment {

	protected HomeTitleBean titleBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, titleBean stays null, so subclasses must allow for that.
		if(getArguments() != null){
			titleBean = (HomeTitleBean)getArguments().getSerializable("titleBean");
		}
	}



}
