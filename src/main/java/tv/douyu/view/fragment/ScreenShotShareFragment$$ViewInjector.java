/*
 * Wires the screenshot dialog's views: it binds the image field and routes clicks from the close
 * button and the four share buttons to the fragment's onClick.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ScreenShotShareFragment$$ViewInjector
{
    public static void inject (final ButterKnife.Finder finder,final tv.douyu.view.fragment.ScreenShotShareFragment target,Object source)
    {
        target.ivScreenShot=(ImageView)finder.findRequiredView(source,R.id.iv_screen_shot,"field 'ivScreenShot'");
        // Each click goes through a debouncing listener, which drops repeat clicks that arrive in
        // quick succession.
        finder.<View>findRequiredView(source,com.evmeto.yuba.R.id.iv_close,"method \'onClick\'").setOnClickListener(new DebouncingOnClickListener(){@Override public void doClick (View view){target.onClick(view);}});
        finder.<View>findRequiredView(source,R.id.share_wechat,"method \'onClick\'").setOnClickListener(new DebouncingOnClickListener(){@Override public void doClick (View view){target.onClick(view);}});
        finder.<View>findRequiredView(source,R.id.share_circle,"method \'onClick\'").setOnClickListener(new DebouncingOnClickListener(){@Override public void doClick (View view){target.onClick(view);}});
        finder.<View>findRequiredView(source,R.id.share_qq,"method \'onClick\'").setOnClickListener(new DebouncingOnClickListener(){@Override public void doClick (View view){target.onClick(view);}});
        finder.<View>findRequiredView(source,R.id.share_weibo,"method \'onClick\'").setOnClickListener(new DebouncingOnClickListener(){@Override public void doClick (View view){target.onClick(view);}});
    }

    /**
     * Only the image field is cleared, since the click targets are not kept in fields.
     */
    public static void reset (tv.douyu.view.fragment.ScreenShotShareFragment target)
    {
        target.ivScreenShot=null;
    }
}
