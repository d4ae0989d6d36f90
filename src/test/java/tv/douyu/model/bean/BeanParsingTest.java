package tv.douyu.model.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.nf.core.bean.Room;

/** Replies in the app's format {"error":0,"data":...} parse into the beans the jobs read first. */
@RunWith(RobolectricTestRunner.class)
public class BeanParsingTest {

    private static Response reply(String json) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/api").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    @Test
    public void roomListParsesThroughTheListCallback() throws Exception {
        List<Room> rooms = new DefaultListCallback<Room>() { }.parseNetworkResponse(reply(
                "{\"error\":0,\"data\":[{\"room_id\":\"1002\",\"room_name\":\"排位上分\",\"nickname\":\"主播A\","
                        + "\"online\":\"15400\",\"show_status\":\"1\"},{\"room_id\":\"1001\",\"room_name\":\"教学\"}]}"));
        assertEquals(2, rooms.size());
        assertEquals("1002", rooms.get(0).getRoom_id());
        assertEquals("排位上分", rooms.get(0).getRoom_name());
        assertEquals("主播A", rooms.get(0).getNickname());
        assertEquals("1", rooms.get(0).getShow_status());
    }

    @Test
    public void roomDetailUserAndGiftParseThroughTheDataCallback() throws Exception {
        RoomBean room = new DefaultCallback<RoomBean>() { }.parseNetworkResponse(reply(
                "{\"error\":0,\"data\":{\"room_id\":\"1001\",\"room_name\":\"教学\",\"online\":\"8200\"}}"));
        assertEquals("1001", room.getId());
        assertEquals("8200", room.getOnline());

        UserInfoBean user = new DefaultCallback<UserInfoBean>() { }.parseNetworkResponse(reply(
                "{\"error\":0,\"data\":{\"uid\":\"501\",\"nickname\":\"观众\",\"level\":\"12\"}}"));
        assertEquals("501", user.getUid());
        assertEquals("观众", user.getNickname());
        assertEquals("12", user.getLevel());

        List<GiftBean> gifts = new DefaultListCallback<GiftBean>() { }.parseNetworkResponse(reply(
                "{\"error\":0,\"data\":[{\"id\":\"59\",\"name\":\"火箭\",\"pc\":\"50000\",\"type\":\"2\"}]}"));
        assertEquals("火箭", gifts.get(0).getName());
        assertEquals("50000", gifts.get(0).getPc());
    }
}
