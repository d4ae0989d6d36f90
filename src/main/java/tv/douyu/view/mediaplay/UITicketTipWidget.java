/*
 * Inflates a ticket tip layout into itself and forwards taps on its buy button to a
 * UIEventListener as the clicked view's id. Its visibility follows the payment mode passed to
 * setPaymentMode. All three constructors store the context and then call initViews, so the
 * children exist as soon as construction finishes.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UITicketTipWidget extends RelativeLayout implements View.OnClickListener
{
    private static final String TAG = "UITicketWidget";
    private RelativeLayout ticketLayout;
    private TextView tipContent;
    private TextView buyTicketButton;

    private Context context;
    private UIEventListener listener;

    public UITicketTipWidget(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    public UITicketTipWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UITicketTipWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void initViews()
    {
        // Inflates with this view as the root, so the layout's children are added directly to it.
        LayoutInflater.from(context).inflate(R.layout.ticket_tip_widget, this);

        ticketLayout = (RelativeLayout) findViewById(R.id.lticket);
        tipContent = (TextView) findViewById(R.id.ltipContent);
        buyTicketButton = (TextView) findViewById(R.id.land_buyTicket);
        // Only the buy button gets a click listener; the tip text and the layout are not clickable
        // through this class.
        buyTicketButton.setOnClickListener(this);
    }

    /** The stream's payment mode: a paid one (normal or HD) shows the tip, any other hides it. */
    public void setPaymentMode(int mode)
    {
        setVisibility(mode == tv.douyu.control.manager.ticket.TicketVideoManager.MODE_PAY_NORMAL
                || mode == tv.douyu.control.manager.ticket.TicketVideoManager.MODE_PAY_HD ? VISIBLE : GONE);
    }

    public void setListener(UIEventListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {

        // With no listener set, taps are silently dropped.
        if(listener != null)
        {
            // Only the view id carries information here; the other arguments are always null and
            // zero.
            listener.onEvent(v.getId(), null, 0, 0);
        }

    }
}
