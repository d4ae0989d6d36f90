package tv.douyu.control.manager.danmuku;

import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.douyu.model.bean.DanmuServerInfo;

/**
 * Base for per-type danmu managers; every call forwards to the shared DanmuConnectManager
 * singleton and passes this subclass's getType() so connections of different types are told apart.
 */
public abstract class AbsertDanmuManager {
    protected DanmuConnectManager connectManager = DanmuConnectManager.getInstance();

    /** The same connection, under the name the video danmu managers send through. */
    protected DanmuConnectManager danmuClient = connectManager;

    public void addListener(DanmuListener lis){
        // Only a weak reference is handed over, so the caller must keep its own strong reference
        // to the listener or it may be collected and stop receiving messages.
        connectManager.addListener(new WeakReference<>(lis));
    }

    /** Lets go of a listener handed over by addListener, while it is still the current one. */
    public void removeListener(DanmuListener lis){
        connectManager.removeListener(lis);
    }

    public abstract DanmuConnectManager.Type getType();

    /**
     * 连接房间
     * */
    public void connectServers(String roomId,List<DanmuServerInfo> list){
        connectManager.connectServers(roomId,list,getType());
    }


    /**
     * 连接房间
     * */
    public void connectRoom(String roomId){
        connectManager.connectRoom(roomId,getType());
    }

    /**
     * 是否已连接
     * */
    public boolean isConnected(String roomId){
        return connectManager.isConnected(roomId,getType());
    }

    /**
     * 拿到房间Id
     * */
    public String getRoomId(){
        return connectManager.getRoomId();
    }

    /**
     * 断开连接
     * */
    public void disconnect(){
        connectManager.disconnect();
    }

    /** Closes the connection if it still serves roomId. */
    public void disconnect(String roomId){
        connectManager.disconnectIfCurrent(roomId, getType());
    }


    public String getDanmuInfo(String field) {

        return connectManager.getDanmuInfo(field);
    }
}
