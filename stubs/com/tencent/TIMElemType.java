// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMElemType.
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Location, GroupSystem, SNSTips, ProfileTips, Video
}
