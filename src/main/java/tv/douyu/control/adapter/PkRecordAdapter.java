package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.PkRecordListBean;
import tv.douyu.view.view.CustomImageView;

/**
 * PK record rows, in the same row layout as the link records: the other anchor of the PK (chosen
 * by comparing the record's anchor ids with the logged-in uid) and the PK start time.
 */
public class PkRecordAdapter extends BaseListAdapter {

    private List<PkRecordListBean> records;

    public PkRecordAdapter(List<PkRecordListBean> records) {
        super(records);
        this.records = records;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.linked_record_item, null);
        }
        bindView(view, position);
        return view;
    }

    private void bindView(View view, int position) {
        if (records == null) {
            return;
        }
        PkRecordListBean record = records.get(position);
        TextView nameTv = (TextView) ViewHolder.findView(view, R.id.link_record_name_tv);
        TextView timeTv = (TextView) ViewHolder.findView(view, R.id.link_record_time);
        CustomImageView avatarIv = (CustomImageView) ViewHolder.findView(view, R.id.link_record_avator);
        // The logged-in anchor is side 1 unless the record says otherwise; the row shows the opponent.
        if (TextUtils.equals(record.getOwnUidAcp(), UserInfoManger.getInstance().getUid())) {
            ImageLoader.getInstance().display(avatarIv, record.getAnchorAvatar());
            nameTv.setText(record.getAnchorNickName());
        } else {
            ImageLoader.getInstance().display(avatarIv, record.getAnchorAvatarAcp());
            nameTv.setText(record.getAnchorNickNameAcp());
        }
        timeTv.setText(record.getPkStartTime());
    }
}
