/*
 * Lists stored crash reports, each a String array of timestamp, report text, version and date.
 * getView inflates or reuses a row, and bindReport fills the date, the version and a one-block
 * summary of the report. An IOException from binding is printed and the row is returned as it
 * stands.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

public class CrashReviewAdapter extends BaseListAdapter<String[]> {
    private Context context;
    private final List<String[]> reports;

    public CrashReviewAdapter(Context context, List<String[]> reports) {
        super(reports);
        this.reports = reports;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.view_item_crash_review, null);
        }
        try {
            bindReport(convertView, position);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void bindReport(View view, int position) throws IOException {
        // The views are fetched through ViewHolder.get on each bind.
        TextView dateTv = (TextView) ViewHolder.get(view, R.id.crash_date_tv);
        TextView versionTv = (TextView) ViewHolder.get(view, R.id.crash_version_tv);
        TextView contentTv = (TextView) ViewHolder.get(view, R.id.crash_txt_tv);

        String timestamp = reports.get(position)[0];
        String report = reports.get(position)[1];
        String version = reports.get(position)[2];
        String date = reports.get(position)[3];

        // Only the last block after a blank line is used. For "a\n\nb\nc\nd" that block is
        // "b\nc\nd"; "b" lacks java.lang, so "d" is shown.
        String[] splits = report.split("\n\n");
        String content = splits[splits.length - 1];
        // If that block's first line does not name a java.lang type, its third line is shown
        // instead; a block with fewer than three lines is shown as it is.
        String[] lines = content.split("\n");
        if (lines.length > 2 && !lines[0].contains("java.lang")) {
            content = lines[2];
        }

        dateTv.setText(date);
        contentTv.setText(content);
        versionTv.setText(version);
    }
}
