/*
 * Hooks a host app supplies to the dot subsystem. They cover identity values such as session,
 * user, device, room and channel, serialization of Dot and PlayerDot lists, and the upload
 * endpoint. KeyEventPointManager calls serializeDots, getUploadUrl and getDeviceId for each batch,
 * including from its timer thread.
 */
package com.evmeto.dot;

import com.evmeto.dot.player.PlayerDot;

import java.util.List;

/**
 * 打点接口
 */
public interface DotInterface {

    /**
     * 获取当前sessionId
     */
    String getSessionId();

    /**
     * 打点数据序列化
     */
    String serializeDots(List<Dot> dots);

    /**
     * 获取默认的打点实体
     */
    Dot getDefaultDot();

    /**
     * 上传url
     */
    String getUploadUrl();


    void addDot(Dot mDot);

    /**
     * 页面打点
     */
    void recordPage(String nextPCode, String sessionTag);

    /**
     * @return app key
     */
    String getAppKey();

    /**
     * @return 获取uid
     */
    String getUserId();

    /**
     * 打点客户端类型
     */
    String getClientType();

    /**
     * 当前房间号
     */
    String getRoomId();

    /**
     * 频道号
     */
    String getChannel();

    /**
     * 当前版本
     */
    String getVersion();

    /**
     * 设备唯一标识
     */
    String getDeviceId();

    /**
     * 序列化多条播放器数据
     */
    String serializePlayerDots(List<PlayerDot> dots);
}
