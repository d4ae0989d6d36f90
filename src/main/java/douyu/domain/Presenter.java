package douyu.domain;

/**
 * A presenter follows the lifecycle of its screen.
 */
public interface Presenter {
    void onResume();

    void onPause();

    void onDestroy();
}
