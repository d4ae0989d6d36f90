/*
 * Reports a tapped user's id, nickname, avatar and integer medal value.
 */
package com.evmeto.localbridge.interfaces;

/**
 * Description: 点击头像监听
 */

public interface OnUserCardListener {
    void onUserClick(String uid, String nickname, String avatar, int medal);
}
