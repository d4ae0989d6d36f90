package tv.douyu.framework.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Client side of DouyuDownService: bind() connects, unbind() lets go, startGameDownload hands a
 * game package to the service.
 */
public class DouyuDownManger {

    private final Context context;
    private DouyuDownService service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((DouyuDownService.DownBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public DouyuDownManger(Context context) {
        this.context = context.getApplicationContext();
    }

    public void bind() {
        bound = context.bindService(new Intent(context, DouyuDownService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Throws IllegalArgumentException when not bound, as Context.unbindService does.
     */
    public void unbind() {
        service = null;
        bound = false;
        context.unbindService(connection);
    }

    /**
     * @return -3 the service is not connected, otherwise DouyuDownService.startGameDownload's result
     */
    public int startGameDownload(String url, int gameId, String name) {
        if (!bound || service == null) {
            return -3;
        }
        return service.startGameDownload(url, gameId, name);
    }
}
