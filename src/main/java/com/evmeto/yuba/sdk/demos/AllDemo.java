/*
 * Demo launcher with nine buttons, each opening one SDK screen. Some screens open through an
 * Intent to a demo activity, others through a static start method called with fixed literal
 * arguments. A SpannableTextView with the ellipsis tag enabled also shows a toast when tapped, to
 * show that it accepts clicks.
 */
package com.evmeto.yuba.sdk.demos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts.FloorPostActivity;
import com.evmeto.yuba.sdk.dynamicpostchildviews.hotposts.DynamicDetailsActivityCopy;
import com.evmeto.yuba.sdk.newprj.TopicActivity;
import com.evmeto.yuba.sdk.newprj.floors.TopicMainActivity;
import com.evmeto.yuba.ui.activity.DynamicReportActivity;
import com.evtaria.content.widget.SpannableTextView;

public class AllDemo extends Activity implements View.OnClickListener {

    private Button find, follow, report, living, floor, hot, part, other, other2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_demo);
        find = (Button) findViewById(R.id.find_demo);
        follow = (Button) findViewById(R.id.follow_demo);
        report = (Button) findViewById(R.id.report_demo);
        living = (Button) findViewById(R.id.living_room_demo);
        floor = (Button) findViewById(R.id.floor_post_demo);
        hot = (Button) findViewById(R.id.hot_post_demo);
        part = (Button) findViewById(R.id.hot_partition_demo);
        other = (Button) findViewById(R.id.other_demo);
        other2 = (Button) findViewById(R.id.other2_demo);
        SpannableTextView ss = (SpannableTextView) findViewById(R.id.tv_span);
        ss.setEllipsisTagEnable(true);
        // Made clickable explicitly so the view receives taps for the toast listener.
        ss.setClickable(true);
        ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(AllDemo.this,"123",Toast.LENGTH_SHORT).show();
            }
        });

        // The activity itself handles all nine buttons, and onClick tells them apart by view id.
        find.setOnClickListener(this);
        follow.setOnClickListener(this);
        report.setOnClickListener(this);
        living.setOnClickListener(this);
        floor.setOnClickListener(this);
        hot.setOnClickListener(this);
        part.setOnClickListener(this);
        other.setOnClickListener(this);
        other2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each button id opens exactly one screen; taps from any other view fall through and do
        // nothing.
        int id = view.getId();
        if (id == R.id.find_demo) {
            Intent demoIntent = new Intent(this, FindDemoActivity.class);
            startActivity(demoIntent);
        } else if (id == R.id.follow_demo) {
            Intent followIntent = new Intent(this, FollowDemoActivity.class);
            startActivity(followIntent);
        } else if (id == R.id.report_demo) {
            // Opens the report screen through its static starter with fixed sample values instead
            // of real content.
            DynamicReportActivity.start(this, 3, "", "lalala", "标题iii", "id");
        } else if (id == R.id.living_room_demo) {
            Intent livingIntent = new Intent(this, DynamicDemoActivity.class);
            startActivity(livingIntent);
        } else if (id == R.id.floor_post_demo) {
            // Fixed id strings and two integer flags passed as sample arguments. The hot-post demo
            // below reuses the second id.
            FloorPostActivity.start(this, "642414845728307575", "638715328964098858", 0, 1);
        } else if (id == R.id.hot_post_demo) {
            DynamicDetailsActivityCopy.start(this, "638715328964098858");
        } else if (id == R.id.hot_partition_demo) {
            Intent partitionIntent = new Intent(this, PartitionDemoActivity.class);
            startActivity(partitionIntent);
        } else if (id == R.id.other_demo) {
            Intent otherIntent = new Intent(this, TopicActivity.class);
            startActivity(otherIntent);
        } else if (id == R.id.other2_demo) {
            Intent otherIntent2 = new Intent(this, TopicMainActivity.class);
            startActivity(otherIntent2);
        }
    }
}
