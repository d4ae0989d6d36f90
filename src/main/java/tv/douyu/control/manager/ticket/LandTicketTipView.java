/*
 * Shows a tip panel with message lines and a buy button, inflating its layout on first use. Each
 * setter configures the rows inside the second_term container for one case: trial ended, custom
 * texts, or ticket not bought, with or without the show time. Taps on the buy button go to a
 * BuyTicketClickListener if one is set. Show times arrive as numeric strings in a TicketBean and
 * are formatted by formatShowTime.
 */
package tv.douyu.control.manager.ticket;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.text.SimpleDateFormat;

import tv.douyu.model.bean.TicketBean;

public class LandTicketTipView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private RelativeLayout secondTermLayout;
    private TextView timeText, firstText, secondText, buyButton;
    private BuyTicketClickListener buyClickListener;

    public LandTicketTipView(Context context) {
        super(context);
        this.context = context;
    }

    public LandTicketTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Uses secondTermLayout as the inflated marker; bindViews assigns it, so later calls skip
     * inflation.
     */
    private void ensureInflated() {
        if (secondTermLayout == null) {
            LayoutInflater.from(context).inflate(R.layout.ticket_tip_view, this);
            bindViews();
        }
    }

    private void bindViews() {
        secondTermLayout = (RelativeLayout) this.findViewById(R.id.second_term);
        firstText = (TextView) this.findViewById(R.id.txt_first);
        secondText = (TextView) this.findViewById(R.id.txt_second);
        timeText = (TextView) this.findViewById(R.id.tipTime);
        buyButton = (TextView) this.findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
    }

    public void setLayerVisiable(boolean isShow) {
        ensureInflated();
        if (isShow) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    // 设置试看结束提醒 第一行
    public void setTrialEndTip(boolean isShow, String text) {
        ensureInflated();
        // Every show branch in these setters sets the visibility of firstText and timeText and the
        // text of secondText and buyButton, so nothing from a previous tip carries over. The hide
        // branches hide only secondTermLayout and leave this view itself visible.
        if (isShow) {
            setVisibility(VISIBLE);
            secondTermLayout.setVisibility(VISIBLE);
            timeText.setVisibility(GONE);
            firstText.setVisibility(VISIBLE);
            firstText.setText("试看结束");
            secondText.setText(text);
            buyButton.setText("购买超清");
        } else {
            secondTermLayout.setVisibility(GONE);
        }
    }

    public void setTipTexts(boolean isShow, String first, String second) {
        ensureInflated();
        if (isShow) {
            this.setVisibility(VISIBLE);
            secondTermLayout.setVisibility(VISIBLE);
            timeText.setVisibility(GONE);
            firstText.setVisibility(VISIBLE);
            firstText.setText(first);
            secondText.setText(second);
            buyButton.setText("购买超清");
        } else {
            secondTermLayout.setVisibility(GONE);
        }
    }

    public void setPurchaseTip(boolean isShow, TicketBean ticketBean) {
        ensureInflated();
        if (isShow) {
            this.setVisibility(VISIBLE);
            secondTermLayout.setVisibility(VISIBLE);
            timeText.setVisibility(VISIBLE);
            firstText.setVisibility(GONE);
            secondText.setText("您尚未购买本场直播的门票");
            buyButton.setText("点击购买");
            // Long.parseLong throws NumberFormatException if getShowStart or getShowEnd returns
            // null or non-numeric text; formatShowTime treats the parsed values as seconds.
            timeText.setText(formatShowTime(Long.parseLong(ticketBean.getShowStart()), Long.parseLong(ticketBean.getShowEnd())));
        } else {
            secondTermLayout.setVisibility(GONE);
        }
    }


    // 试看结束
    public void setTrialEndedTip(boolean isShow, TicketBean ticketBean) {
        ensureInflated();
        if (isShow) {
            MasterLog.c("Ticket", "试看结束展示相应UI");
            setVisibility(VISIBLE);
            secondTermLayout.setVisibility(VISIBLE);
            firstText.setVisibility(VISIBLE);
            // Unlike setPurchaseTip, both the first line and the time line are shown here, giving
            // three lines of text above the button.
            timeText.setVisibility(VISIBLE);
            firstText.setText("试看时长已经结束");
            secondText.setText("您尚未购买本场直播的门票");
            buyButton.setText("点击购买");
            timeText.setText(formatShowTime(Long.parseLong(ticketBean.getShowStart()), Long.parseLong(ticketBean.getShowEnd())));
        } else {
            secondTermLayout.setVisibility(GONE);
        }
    }

    public void setNoTicketTip(boolean isShow) {
        ensureInflated();
        if (isShow) {
            setVisibility(VISIBLE);
            secondTermLayout.setVisibility(VISIBLE);
            // Same message and button text as setPurchaseTip but without the show-time line, so no
            // TicketBean is needed.
            timeText.setVisibility(GONE);
            firstText.setVisibility(GONE);
            secondText.setText("您尚未购买本场直播的门票");
            buyButton.setText("点击购买");
        } else {
            secondTermLayout.setVisibility(GONE);
        }
    }

    public void setBuyTicketClickListener(BuyTicketClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    public interface BuyTicketClickListener {
        public void onBuyClick();

    }

    /**
     * Only btn_buy has this listener set in bindViews; any other id falls through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                if (buyClickListener != null) {
                    buyClickListener.onBuyClick();
                }
                break;
        }
    }

    /**
     * Inputs are in seconds, and multiplying by 1000 gives the milliseconds that SimpleDateFormat
     * expects; for example, start 60 and end 3660 format one hour apart. A new formatter is built
     * on each call and uses the device's default time zone.
     */
    public String formatShowTime(long start, long end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startFt = format.format(start * 1000);
        String endFt = format.format(end * 1000);
        return "本场直播:" + startFt + "至" + endFt;
    }

}
