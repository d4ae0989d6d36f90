/*
 * Generic list contract on which the MZ screens build: subclasses implement loadData, whose
 * varargs carry whatever each screen needs, and the view receives a page number with each
 * WrapperModel list.
 */
package tv.douyu.nf.Contract;

import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.mzdomain.MZBasePresenter;
import tv.douyu.nf.presenter.mz.MZBaseListView;

/**
 * Desc :抽象化直播流程的MVP架构 数据结构封装成WrapperModel 并使用RxJava配合更支持抽象化的数据
 */
public class MZBaseContract implements Contract {

    public interface View extends MZBaseListView {

        void showList(int page, List<WrapperModel> list);

    }

    public static abstract class Presenter extends MZBasePresenter<View, Observable<List<WrapperModel>>> {

        public abstract void loadData(Object... args);

    }

}
