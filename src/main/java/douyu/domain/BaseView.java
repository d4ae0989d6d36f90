package douyu.domain;

import android.content.Context;

/**
 * What every MVP view shows: loading and failure states.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showFailView(String message);

    void hideFailView();

    Context nfGetContext();
}
