package live.dy.model;

import java.io.Serializable;

public class FrameData implements Serializable {

    public String data;
    public boolean frontCamera;
    public String height;
    public int rotation;
    public String width;

}
