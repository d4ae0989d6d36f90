/*
 * Stores the voice room screen's text views and its seat and chat containers in the activity's
 * fields, and wires five views to its onClick, three of which are also stored as fields. reset
 * clears all nine fields.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AudioRoomActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.AudioRoomActivity target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails with a message naming the field. The casts
    // assume the layout's view types; a view of another type fails with ClassCastException.
    target.mRoomNameTv = (TextView) finder.findRequiredView(source, R.id.audio_room_name, "field 'mRoomNameTv'");
    target.mOwnerTv = (TextView) finder.findRequiredView(source, R.id.audio_owner, "field 'mOwnerTv'");
    target.mRoomIdTv = (TextView) finder.findRequiredView(source, R.id.audio_room_id, "field 'mRoomIdTv'");
    target.mVoiceStateTv = (TextView) finder.findRequiredView(source, R.id.audio_voice_state, "field 'mVoiceStateTv'");
    target.mSeatsLayout = (LinearLayout) finder.findRequiredView(source, R.id.audio_seats, "field 'mSeatsLayout'");
    target.mChatLayout = (LinearLayout) finder.findRequiredView(source, R.id.audio_chat, "field 'mChatLayout'");
    // Back and leave are wired only for clicks and are not stored as fields.
    view = finder.findRequiredView(source, R.id.audio_back, "method 'onClick'");
    // DebouncingOnClickListener delivers a click through doClick and ignores rapid repeats.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.audio_leave, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    // The mic, mute and route buttons are stored so the activity can relabel them, and they also
    // serve as click sources.
    view = finder.findRequiredView(source, R.id.audio_mic, "field 'mMicBtn' and method 'onClick'");
    target.mMicBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.audio_mute, "field 'mMuteBtn' and method 'onClick'");
    target.mMuteBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.audio_route, "field 'mRouteBtn' and method 'onClick'");
    target.mRouteBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * After reset, every bound field reads null, so code that runs later must not touch them.
   */
  public static void reset(AudioRoomActivity target) {
    target.mRoomNameTv = null;
    target.mOwnerTv = null;
    target.mRoomIdTv = null;
    target.mVoiceStateTv = null;
    target.mSeatsLayout = null;
    target.mChatLayout = null;
    target.mMicBtn = null;
    target.mMuteBtn = null;
    target.mRouteBtn = null;
  }
}
