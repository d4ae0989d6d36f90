/*
 * Lists link records, each row showing the other party's avatar and nickname plus the record time.
 * The row compares the logged-in uid with the record's two owner ids to pick whose fields to show.
 * The same list is passed to the base adapter and kept here for binding.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.LinkedRecordBean;
import tv.douyu.view.view.CustomImageView;

/**
 * Rows are counted through BaseListAdapter, which gets the same list that is stored in records.
 */
public class LinkedRecordAdapter extends BaseListAdapter {

    private List<LinkedRecordBean> records;

    public LinkedRecordAdapter(List<LinkedRecordBean> records) {
        super(records);

        this.records = records;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.linked_record_item, null);
        }
        // Binding is done apart from inflation, so recycled and fresh views go through the same
        // path.
        bindView(view, position);
        return view;
    }

    private void bindView(View view, int position) {
        // With a null list nothing is bound, and the view keeps whatever it showed before.
        if (records != null) {
            TextView linkRecordNameTv = (TextView) ViewHolder.findView(view, R.id.link_record_name_tv);
            TextView linkRecordTimeTv = (TextView) ViewHolder.findView(view, R.id.link_record_time);
            CustomImageView linkRecordAvator = (CustomImageView) ViewHolder.findView(view, R.id.link_record_avator);
            String ownId = records.get(position).getOwnId();
            String ownIdAcp = records.get(position).getOwnIdAcp();
            String loginId = UserInfoManger.getInstance().getUid();
            // TextUtils.equals is null-safe, and two null values count as equal, so a null uid
            // with a null ownId takes this branch.
            if (TextUtils.equals(ownId, loginId)) {
                // The user owns the record, so the accepting side (the Acp fields) is the one
                // shown.
                ImageLoader.getInstance().display(linkRecordAvator, records.get(position).getAvatarAcp());
                linkRecordNameTv.setText(records.get(position).getNicknameAcp());
            } else if (TextUtils.equals(ownIdAcp, loginId)) {
                ImageLoader.getInstance().display(linkRecordAvator, records.get(position).getAvatar());
                linkRecordNameTv.setText(records.get(position).getNickname());
            } else {
                ImageLoader.getInstance().display(linkRecordAvator, records.get(position).getAvatar());
                linkRecordNameTv.setText(records.get(position).getNickname());
            }
            linkRecordTimeTv.setText(records.get(position).getTime());
        }
    }
}
