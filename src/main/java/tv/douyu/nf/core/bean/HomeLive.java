/*
 * Groups a list of Room objects under one liveCid2 id and liveCate2Name label; all three fields
 * start null and have plain get and set pairs. HomeVideo has the same shape for LiveVideo.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

public class HomeLive {

    private String liveCid2;
    private String liveCate2Name;
    private List<Room> rooms;

    public String getLiveCid2() {
        return liveCid2;
    }

    public void setLiveCid2(String liveCid2) {
        this.liveCid2 = liveCid2;
    }

    public String getLiveCate2Name() {
        return liveCate2Name;
    }

    public void setLiveCate2Name(String liveCate2Name) {
        this.liveCate2Name = liveCate2Name;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

}
