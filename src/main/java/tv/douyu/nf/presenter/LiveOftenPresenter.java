/*
 * Builds the often-visited category tabs by intersecting the sorted often types stored in
 * GameTypeManager with the game list emitted by pull(). A stored type is kept, in stored order,
 * only if a server game has both the same id and the same name. The kept entries are saved back to
 * the manager, and copies in the nf bean type carry the server's picture URL and push_nearby flag
 * to the view. An empty stored list returns at once without a request, and mLoading is cleared on
 * every exit path.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.GameTypeManager;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.nf.Contract.LiveOftenContract;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.service.utils.APICallback;

public class LiveOftenPresenter extends LiveOftenContract.Presenter {

    private Subscription mSubscription;

    private boolean mLoading;
    @Override
    public void loadGames() {
        // The spinner is shown before the mLoading check, so a repeated call still shows it; only
        // the pending request's callbacks hide it again.
        view.showLoading();
        if (!mLoading) {
            mLoading = true;
            final GameTypeManager gameTypeManager = SoraApplication.getInstance().gameTypeManager;
            final List<BtViewPagerModel> types = gameTypeManager.getSortedOftenTypes();
            // With no stored types there is nothing to match, so no request is made and the view
            // receives null, which showViewPagers must accept.
            if(types == null || types.size() == 0){
                view.hideLoading();
                mLoading = false;
                view.showViewPagers(null);
                return;
            }
            // The callback matches against the types snapshot captured above, not against anything
            // stored after this call.
            mSubscription = pull()
                                    .subscribe(new APICallback() {
                                        @Override
                                        public void onNext(Object o) {
                                            handleGames((List<Game>) o);
                                        }

                                        @Override
                                        protected void onError(ApiException e) {
                                            view.hideLoading();
                                            view.showFailView(e.getMessage());
                                            mLoading = false;
                                        }

                                        public void handleGames(List<Game> list) {
                                            view.hideLoading();
                                            mLoading = false;
                                            // finalGames keeps the stored model type for
                                            // persisting; nfModels holds the nf core type that the
                                            // view displays.
                                            final List<BtViewPagerModel> finalGames = new ArrayList<>();
                                            final List<tv.douyu.nf.core.bean.BtViewPagerModel> nfModels = new ArrayList<>();
                                            // keep only the often-used types that are still present in the server list
                                            for (BtViewPagerModel indexGame : types) {
                                                // The break after the first match gives each stored
                                                // type at most one entry. Example: stored [A, B, C]
                                                // and server [C, X, A] produce [A, C], stored order
                                                // kept and B dropped.
                                                for (Game game : list) {
                                                    // Both id and title must be equal, so a game renamed
                                                    // on the server no longer matches its stored type.
                                                    if (indexGame.getPageID().equals(game.getTag_id()) && indexGame.getTitle().equals(game.getTag_name())) {
                                                        finalGames.add(indexGame);
                                                        tv.douyu.nf.core.bean.BtViewPagerModel temp = new tv.douyu.nf.core.bean.BtViewPagerModel();
                                                        temp.setPic_url(game.getPic_url());
                                                        temp.setTitle(game.getTag_name());
                                                        temp.setPageID(game.getTag_id());
                                                        temp.setPush_nearby(game.getPush_nearby());
                                                        nfModels.add(temp);
                                                        break;
                                                    }
                                                }
                                            }
                                            // Saving the filtered list removes stored types the
                                            // server no longer lists, so they stay gone on later
                                            // loads.
                                            gameTypeManager.saveOftenTypes(finalGames);
                                            // The view gets at most 15 tabs; with 20 matches it
                                            // receives indices 0 to 14 as a subList view of
                                            // nfModels.
                                            if(nfModels.size() >15){
                                                view.showViewPagers(nfModels.subList(0,15));
                                            }else{
                                                view.showViewPagers(nfModels);
                                            }
                                        }
                                    });
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Cancels the pending game request so its callbacks never touch a destroyed view.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
    }
}
