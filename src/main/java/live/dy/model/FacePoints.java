package live.dy.model;

import java.io.Serializable;

public class FacePoints implements Serializable {

    public String orientation;
    public String pitch;
    public String points;
    public String yaw;

}
