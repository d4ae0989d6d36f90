package tv.douyu.model.bean;

import java.io.Serializable;

public class BridgeEvent implements Serializable {

    private int type;

    public int getType() {
        return type;
    }
}
