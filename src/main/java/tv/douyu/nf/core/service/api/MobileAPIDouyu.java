/*
 * Declares the Retrofit GET calls for the mobile-game live endpoints; each method maps to one path
 * under mgapi/live and turns its arguments into query parameters. Every call returns an rx
 * Observable of String, so the request runs only once it is subscribed, and decoding of the reply
 * happens outside this interface.
 */
package tv.douyu.nf.core.service.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * {@link tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter}: the mobile-game live lists
 * (categories, tag and cate rooms, sliders, promotions, recommended videos). Base URL
 * APIHelper.MOBILE_BASE_URL; every reply is the raw body, parsed by the repositories.
 */
public interface MobileAPIDouyu {

    @GET("mgapi/live/getCateInfo")
    Observable<String> getCateInfo(@Query("cate2_id") String cate2Id);

    /**
     * getCateRooms keys on cate_id while getCategoryRooms below keys on tag2_id; the names are
     * close but the endpoints and parameters differ.
     */
    @GET("mgapi/live/getCateRooms")
    Observable<String> getCateRooms(@Query("cate_id") String cateId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("mgapi/live/getCategoryRooms")
    Observable<String> getCategoryRooms(@Query("tag2_id") String tag2Id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("mgapi/live/getEnergyTaskReleased")
    Observable<String> getEnergyTaskReleased(@Query("rid") String rid);

    @GET("mgapi/live/getFirstLevelCategories")
    Observable<String> getFirstLevelCategories();

    @GET("mgapi/live/getGameDesc")
    Observable<String> getGameDesc(@Query("game_id") String gameId);

    /**
     * offset and limit are Strings here, so passing null leaves the parameter out of the URL, as
     * Retrofit skips null query values; the int versions elsewhere always send a number.
     */
    @GET("mgapi/live/getGamePromotions")
    Observable<String> getGamePromotions(@Query("tag_id") String tagId, @Query("offset") String offset, @Query("limit") String limit);

    @GET("mgapi/live/getGameRoomList")
    Observable<String> getGameRoomList(@Query("tag_id") String tagId, @Query("offset") String offset, @Query("limit") String limit);

    @GET("mgapi/live/getHorizontalAnchors")
    Observable<String> getHorizontalAnchors(@Query("tag_id") String tagId, @Query("offset") String offset, @Query("limit") String limit);

    @GET("mgapi/live/getHotRoomList")
    Observable<String> getHotRoomList(@Query("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("mgapi/live/getMgamePromo")
    Observable<String> getMgamePromo(@Query("tag_id") String tagId);

    @GET("mgapi/live/getRecoSlider")
    Observable<String> getRecoSlider(@Query("tag_id") String tagId);

    /**
     * getRecoVideo and getRecoVideos take the same four parameters but hit different paths, so
     * picking the wrong one still compiles.
     */
    @GET("mgapi/live/getRecoVideo")
    Observable<String> getRecoVideo(@Query("tag_id") String tagId, @Query("offset") String offset, @Query("type") String type, @Query("token") String token);

    @GET("mgapi/live/getRecoVideos")
    Observable<String> getRecoVideos(@Query("tag_id") String tagId, @Query("offset") String offset, @Query("type") String type, @Query("token") String token);

    /**
     * Same shape as getRecoVideos but keyed on cate2_id instead of tag_id.
     */
    @GET("mgapi/live/getRecommendVideos")
    Observable<String> getRecommendVideos(@Query("cate2_id") String cate2Id, @Query("offset") String offset, @Query("type") String type, @Query("token") String token);

    @GET("mgapi/live/getRoomList")
    Observable<String> getRoomList(@Query("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("mgapi/live/getRoomPage")
    Observable<String> getRoomPage(@Query("offset") int offset, @Query("limit") int limit);

    @GET("mgapi/live/getSlider")
    Observable<String> getSlider(@Query("cate2_id") String cate2Id);

    @GET
    Observable<String> getSubareaWeb(@Url String url);

    @GET("mgapi/live/getTabVideos")
    Observable<String> getTabVideos(@Query("tag_id") String tagId, @Query("offset") String offset);

    @GET("mgapi/live/getTagRoomList")
    Observable<String> getTagRoomList(@Query("tag_id") String tagId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("mgapi/live/getTagRooms")
    Observable<String> getTagRooms(@Query("tag_id") String tagId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("mgapi/live/getThirdLevelRoomList")
    Observable<String> getThirdLevelRoomList(@Query("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * String offset and limit, unlike getThirdLevelRoomList just above, which takes ints for the
     * same names.
     */
    @GET("mgapi/live/getThirdLevelRooms")
    Observable<String> getThirdLevelRooms(@Query("id") String id, @Query("offset") String offset, @Query("limit") String limit);

    @GET("mgapi/live/getVideoFlow")
    Observable<String> getVideoFlow(@Query("tag_id") String tagId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * No parameters, so every call asks for the same resource.
     */
    @GET("mgapi/live/getHomeBanners")
    Observable<String> getHomeBanners();

    @GET("mgapi/live/getSecondLevelCategories")
    Observable<String> getSecondLevelCategories();

    @GET("mgapi/live/getTagConfig")
    Observable<String> getTagConfig();

    @GET("mgapi/live/getCidRooms")
    Observable<String> getCidRooms(@Query("cate2_id") String cate2Id, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * getTagVideos and getCateVideos take identical cate2_id, offset, limit and sort arguments;
     * sort is passed through as given, and a null sort is omitted.
     */
    @GET("mgapi/live/getTagVideos")
    Observable<String> getTagVideos(@Query("cate2_id") String cate2Id, @Query("offset") int offset, @Query("limit") int limit, @Query("sort") String sort);

    @GET("mgapi/live/getCateVideos")
    Observable<String> getCateVideos(@Query("cate2_id") String cate2Id, @Query("offset") int offset, @Query("limit") int limit, @Query("sort") String sort);

    @GET("mgapi/live/getLiveComponents")
    Observable<String> getLiveComponents(@Query("cate2_id") String cate2Id);

    /**
     * Four String parameters; any null one is dropped from the query.
     */
    @GET("mgapi/live/getVideoList")
    Observable<String> getVideoList(@Query("tag_id") String tagId, @Query("offset") String offset, @Query("limit") String limit, @Query("type") String type);
}
