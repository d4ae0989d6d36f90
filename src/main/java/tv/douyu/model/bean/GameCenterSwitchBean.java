package tv.douyu.model.bean;

import java.io.Serializable;

public class GameCenterSwitchBean implements Serializable {
}
