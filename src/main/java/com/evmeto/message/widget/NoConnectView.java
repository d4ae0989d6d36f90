/*
 * Shows a connection-status bar and keeps it in step with the LoginEvent singleton, which it
 * observes from construction until destroy is called. handleReConnect maps the login state to
 * visibility and button text. FAIL and LOADING show the bar, SUCCESS hides it only when the
 * connect state is CONNECT, and OFFLINE hides it. Tapping the button asks LoginEvent to log in
 * again unless a login is already LOADING. Without a network connection, the tap shows a toast
 * instead.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.ToastUtil;

import java.util.Observable;
import java.util.Observer;

public class NoConnectView extends RelativeLayout implements Observer
{
    private TextView reConnect;

    private Context mContext;

    public NoConnectView(Context context)
    {
        this(context, null);
    }

    public NoConnectView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NoConnectView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        initView(context);
    }

    private void initView(Context context)
    {
        final View view = LayoutInflater.from(context).inflate(R.layout.im_popupwindow_no_connect, null);
        reConnect = (TextView) view.findViewById(R.id.tv_reconnect);
        reConnect.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Taps during LOADING are ignored, so a login already in progress is not
                // restarted.
                if (LoginEvent.getInstance().getLoginState() != LoginEvent.LoginState.LOADING)
                {
                    if (SystemUtil.isNetworkConnected(context))
                    {
                        LoginEvent.getInstance().reLoginIM();
                    } else
                    {

                        ToastUtil.showMessage("网络连接异常");
                    }
                }
            }
        });
        addView(view);

        // Registration keeps this view in LoginEvent's observer list; destroy must be called to
        // remove it.
        LoginEvent.getInstance().addObserver(this);
    }

    public void handleReConnect()
    {
        // A null login state leaves visibility and text unchanged.
        if (LoginEvent.getInstance().getLoginState() != null)
        {
            switch (LoginEvent.getInstance().getLoginState())
            {
            case FAIL:
                setVisibility(View.VISIBLE);
                reConnect.setText("重新连接");
                break;
            case LOADING:
                setVisibility(View.VISIBLE);
                reConnect.setText("连接中...");
                break;
            case SUCCESS:
                if (LoginEvent.getInstance().getConnectState() == LoginEvent.ConnectState.CONNECT)
                {
                    setVisibility(View.GONE);
                } else
                {
                    setVisibility(View.VISIBLE);
                }
                reConnect.setText("重新连接");
                break;
            case OFFLINE:
                setVisibility(View.GONE);
                break;
            default:
                break;
            }

        }
    }

    @Override
    public void update(Observable observable, Object arg)
    {
        if (observable instanceof LoginEvent)
        {
            RxBus rxBus = (RxBus) arg;
            handleReConnect();
            // For OFFLINE, handleReConnect first hides the bar, and this step shows it again when
            // the RxBus payload has isShow set.
            if (LoginEvent.getInstance().getLoginState() == LoginEvent.LoginState.OFFLINE)
            {
                if (rxBus.isShow)
                {
                    setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Unregisters from LoginEvent; after this, the view no longer reacts to login changes.
     */
    public void destroy()
    {
        LoginEvent.getInstance().deleteObserver(this);
    }

}
