package air.tv.douyu.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dy.live.adapter.VerticalCateAdapter2;
import com.dy.live.bean.VerticalCateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Strings, colours, drawables and layouts come from the app's resource package. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formattedStringKeepsItsArgument() {
        assertEquals("全部分类(12)", context.getString(R.string.all_cates_count, "12"));
    }

    @Test
    public void bitmapDrawableDecodes() {
        assertTrue(context.getResources().getDrawable(R.drawable.deserve_primary) instanceof BitmapDrawable);
    }

    @Test
    public void categoryListColoursTheCheckedItem() {
        VerticalCateBean checked = new VerticalCateBean();
        checked.setTag_name("王者");
        checked.setChecked(true);
        VerticalCateBean other = new VerticalCateBean();
        other.setTag_name("吃鸡");
        VerticalCateAdapter2 adapter = new VerticalCateAdapter2(context, Arrays.asList(checked, other));
        FrameLayout parent = new FrameLayout(context);

        TextView first = (TextView) adapter.getView(0, null, parent).findViewById(R.id.name);
        TextView second = (TextView) adapter.getView(1, null, parent).findViewById(R.id.name);

        assertNotNull(first);
        assertEquals("王者", first.getText().toString());
        assertEquals(context.getResources().getColor(R.color.black_primary_text), first.getCurrentTextColor());
        assertEquals(context.getResources().getColor(R.color.white_sub), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(context.getResources().getColor(R.color.white), second.getCurrentTextColor());
    }
}
