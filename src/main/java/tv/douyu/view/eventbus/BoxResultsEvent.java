/*
 * Wraps exactly one of two result beans and records which one in type: 0 for a BoxResultsBean, 1
 * for a BoxGiftResultsBean. Readers check getType first and then call the matching getter, because
 * the getter for the other kind returns null.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;

public class BoxResultsEvent {

    private BoxResultsBean results;
    private BoxGiftResultsBean giftResults;
    private int type;

    public BoxResultsEvent(BoxResultsBean results) {
        // Type 0 marks that results is set while giftResults stays null.
        this.type = 0;
        this.results = results;
    }

    public BoxResultsEvent(BoxGiftResultsBean giftResults) {
        // Type 1 marks that giftResults is set while results stays null.
        this.type = 1;
        this.giftResults = giftResults;
    }

    public BoxResultsBean getResults() {
        return results;
    }

    public BoxGiftResultsBean getGiftResults() {
        return giftResults;
    }

    public int getType() {
        return this.type;
    }

    private BoxGiftResultsBean boxGiftResults;
    private BoxGiftResultsBean boxGiftResultsBean;
    private BoxResultsBean boxResults;
    private BoxResultsBean boxResultsBean;

    public BoxGiftResultsBean getBoxGiftResults() {
        return boxGiftResults;
    }

    public BoxGiftResultsBean getBoxGiftResultsBean() {
        return boxGiftResultsBean;
    }

    public BoxResultsBean getBoxResults() {
        return boxResults;
    }

    public BoxResultsBean getBoxResultsBean() {
        return boxResultsBean;
    }
}
