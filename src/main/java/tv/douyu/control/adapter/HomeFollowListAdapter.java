package tv.douyu.control.adapter;

/**
 * The followed-rooms list of the home follow page. The page itself binds its rows with
 * HomeFollowAdapter; what it takes from here is the callback for the list's retry and
 * network-error states.
 */
public class HomeFollowListAdapter {

    public interface OnReloadListener {
        /** The user asked to load the list again (retry on the error state). */
        void onReload();

        /** A row was tapped while the network is down. */
        void onNetworkError();
    }
}
