/*
 * Declares the view/presenter pair for follow recommendations. The presenter has a parameterless
 * loadFollowRecommend, and the view's showFollowRecommend takes a single FollowReco. The data type
 * is an Observable of FollowReco.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import rx.Observable;

import tv.douyu.nf.core.bean.FollowReco;

public class FollowFragmentContract implements Contract {
    public interface View extends BaseView {
        /**
         * 关注推荐
         *
         * @param followReco 关注推荐数据
         */
        void showFollowRecommend(FollowReco followReco);
    }

    public abstract static class Presenter extends BasePresenter<View, Observable<FollowReco>> {
        /**
         * 加载关注推荐
         */
        public abstract void loadFollowRecommend();
    }
}
