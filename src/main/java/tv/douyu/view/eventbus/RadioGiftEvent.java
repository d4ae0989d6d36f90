/*
 * Carries a room id given at construction and a gift name that stays null until setGiftName is
 * called; both can be changed later through their setters.
 */
package tv.douyu.view.eventbus;

/**
 * 显示电台礼物
 */
public class RadioGiftEvent {

    private String roomId;

    public RadioGiftEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        // Only roomId appears in this text; giftName is left out.
        return "RadioGiftEvent{" +
                "roomId='" + roomId + '\'' +
                '}';
    }

    private String giftName;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    private String tip;

    public String getTip() {
        return tip;
    }
}
