/*
 * Contract for the icons at the top of a section home page: subclasses implement loadHomeIcon, and
 * the view receives one MConfHomeIcon.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import rx.Observable;

import tv.douyu.nf.core.bean.MConfHomeIcon;

/**
 * Desc :
 * 直播流程::请求分区首页顶部图标 icon
 */
public class MconfHomeIconContract implements Contract {

    public interface View extends BaseView {
        void showHomeIcon(MConfHomeIcon m);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<MConfHomeIcon>> {

        public abstract void loadHomeIcon();

    }

}
