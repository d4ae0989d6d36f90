/*
 * Caches each room's goods list in the SQLite table table_goods_list, keyed by a digest, and
 * answers requests from that cache before asking the server. requestGoods stores the caller's
 * callback and posts a load message. The handler clears canLoad, and a pool thread reads the rows
 * for the current digest and posts them back. A null or empty result starts a server request; its
 * reply goes to the callback and is then saved. Writes run one at a time: saveGoods writes at once
 * when writeIdle is set and otherwise queues by digest, and each finished write posts
 * MSG_WRITE_NEXT so the handler drains the queue.
 */
package tv.douyu.control.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.sql.SQLHelper;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.Constants;
import tv.douyu.model.bean.GoodsBean;
import tv.douyu.model.bean.RoomGoodsDataResp;

public class GoodsManager {

    /**
     * Cap on distinct digests in table_goods_list. Each write adds at most one new digest and
     * trimOldDigests then deletes one, so 101 digests go back to 100.
     */
    private static final int MAX_DIGEST_COUNT = 100;
    /**
     * Switch value meaning "on", compared by isEnabled and isSwitchOn.
     */
    private static final String ENABLED_VALUE = "1";
    /**
     * Handler message codes: write the next queued list, start a cache read, and deliver a cache
     * read result.
     */
    private static final int MSG_WRITE_NEXT = 1;
    private static final  int MSG_LOAD_FROM_DB = 2;
    private static final int MSG_LOAD_RESULT = 3;

    private static GoodsManager instance;

    /**
     * Cache key for loadFromDb and the guard in requestGoods; while it is empty no lookup is
     * started.
     */
    private String digest = "";
    private int goodsCount  = 0;
    private String roomId = "";
    private String source = "";
    private String switchValue = "";

    /**
     * True while no writeToDb task is in flight. saveGoods clears it, and only writeNextPending
     * sets it back, once the queue is empty.
     */
    private boolean  writeIdle = true;
    /**
     * Cleared when a cache read starts and set again when its result is handled, so requestGoods
     * calls made in between are dropped.
     */
    private boolean canLoad = true;

    /**
     * The no-arg Handler binds to the Looper of the thread that first calls getInstance, so the
     * load and write steps below run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_WRITE_NEXT:
                    writeNextPending();
                    break;

                case MSG_LOAD_FROM_DB:
                    // Further requestGoods calls return early from here until MSG_LOAD_RESULT is
                    // handled.
                    canLoad = false;
                    loadFromDb();
                    break;

                case MSG_LOAD_RESULT:
                    canLoad = true;
                    handleResult(msg);
                    break;
            }
        }
    };

    /**
     * Lists waiting while a write is in flight, in insertion order. Re-putting a queued digest
     * replaces its list but keeps its place: queuing A, B and then A again writes the newer A list
     * first, then B.
     */
    private LinkedHashMap<String, List<GoodsBean>> pendingQueue = new LinkedHashMap<>();

    private GoodsManager() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized GoodsManager getInstance(){
        if(instance == null){
            instance = new GoodsManager();
        }
        return instance;
    }

    /**
     * Callback of the latest requestGoods call. It receives one result, from the cache or the
     * server, and is then cleared.
     */
    private GoodsLoadCallBack callBack;

    /**
     * A non-empty cache result goes straight to the callback and skips the server; a null or empty
     * one falls through to requestFromServer.
     */
    private void handleResult(Message msg){
        if(msg.obj == null){
            requestFromServer();
        }else{
            try {
                List<GoodsBean> data = (List<GoodsBean>) msg.obj;
                if(data == null || data.size() == 0){
                    requestFromServer();
                }else{
                    MasterLog.g("zhangsan-","命中缓存数据，不需要请求php");
                    callBack.onSuccess(data);
                    callBack = null;
                }

            }catch (Exception e){
                // A failed cast is only logged, and the callback gets no answer.
                MasterLog.f("zhangsan-","cast data to List<GoodsBean> error");
            }
        }
    }

    /**
     * Runs on the handler after each write. It writes the oldest queued entry and removes it, and
     * that write's MSG_WRITE_NEXT repeats this until the queue is empty.
     */
    private void writeNextPending(){
        if(pendingQueue.size() == 0){
            writeIdle = true;
            MasterLog.g("zhangsan-","写入数据库操作完成...");
            return;
        }

        Iterator<Map.Entry<String, List<GoodsBean>>> iterator = pendingQueue.entrySet().iterator();

        if(iterator.hasNext()){
            Map.Entry<String, List<GoodsBean>> entry = iterator.next();
            writeToDb(entry.getValue(), entry.getKey());
            MasterLog.g("zhangsan-","将队列中的数据，写入了数据库...digest:"+ entry.getValue());
            // Removing the entry after writeToDb is fine, because writeToDb only schedules the
            // work on the pool.
            iterator.remove();
        }
    }

    /**
     * 请求商品数据：先按 digest 查询本地缓存，未命中时请求服务器。
     */
    public void  requestGoods(GoodsLoadCallBack callBack){
        // The callback is stored before the guard, so a rejected call still replaces the callback
        // that a read already in flight will answer.
        this.callBack = callBack;
        // Here the caller gets no callback at all.
        if(TextUtils.isEmpty(digest) || !canLoad){
            MasterLog.g("zhangsan-", "你查询的太快了...digest:"+digest);
            return;
        }
        handler.obtainMessage(MSG_LOAD_FROM_DB).sendToTarget();
    }

    private void requestFromServer(){
        // The server is queried by roomId. On success the list is cached under the digest in the
        // response, not under the field used for lookups.
        APIHelper.getInstance().getRoomGoodsData(roomId, new DefaultCallback<RoomGoodsDataResp>() {
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                if(callBack != null){
                    callBack.onError(code, msg);
                }
                callBack = null;
            }

            @Override
            public void onSuccess2(RoomGoodsDataResp data) {
                super.onSuccess2(data);
                if(callBack != null){
                    callBack.onSuccess(data.getGoodsList());
                }
                callBack = null;
                // saveGoods ignores a null or empty list and an empty digest.
                saveGoods(data.getGoodsList(), data.getDigest());
            }
        });
    }

    /** Same as setGoodsParams. */
    public void setWabInfo(String digest, int goodsCount, String roomId, String source, String switchValue) {
        setGoodsParams(digest, goodsCount, roomId, source, switchValue);
    }

    /** Same as reset. */
    public void clear() {
        reset();
    }

    /**
     * Nothing is validated. An empty digest here makes every later requestGoods return without
     * loading.
     */
    public void setGoodsParams(String digest, int goodsCount, String roomId, String source,
                               String switchValue){
        this.digest = digest;
        this.goodsCount = goodsCount;
        this.roomId = roomId;
        this.source = source;
        this.switchValue = switchValue;
    }

    /**
     * 商品总数大于0且配置开关为"1"时返回true
     */
    public boolean isEnabled(){
        // Reads the switch from AppConfig, not the switchValue given to setGoodsParams; isSwitchOn
        // checks that one.
        return goodsCount > 0 && TextUtils.equals(ENABLED_VALUE, AppConfig.getInstance().getWabSwitchTab());
    }

    /** Drops the goods lists still waiting to be cached; the room's goods info stays. */
    public synchronized void clearGoods() {
        pendingQueue.clear();
    }


    /**
     * Unlike the other fields, source falls back to a default constant instead of "". Queued
     * writes are left alone; clearGoods drops those.
     */
    public void reset(){
        digest = "";
        goodsCount = 0;
        roomId = "";
        source = Constants.TAOBAO_UNION_AD_ZONE;
        switchValue = "";
    }

    /**
     * Synchronized, so the writeIdle check-and-set and the queue insert cannot interleave. With a
     * write in flight, saving X and then Y queues both, and they are written X then Y.
     */
    public synchronized void saveGoods(List<GoodsBean> data, String digest){
        if(data == null || data.size() == 0 || TextUtils.isEmpty(digest)){
            return;
        }else if(writeIdle){
            writeIdle = false;
            writeToDb(data, digest);
            MasterLog.g("zhangsan-","直接写入数据库");
        }else{
            pendingQueue.put(digest, data);
            MasterLog.g("zhangsan-","排队展示...");
        }
    }

    public String getSource() {
        return source;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isSwitchOn(){
        return TextUtils.equals(ENABLED_VALUE, switchValue);
    }

    public String getSwitchValue(){
        return switchValue;
    }

    /**
     * On a pool thread, the digest's old rows are deleted and the new list is inserted, so a
     * rewrite replaces a list instead of appending to it.
     */
    private void writeToDb(final List<GoodsBean> data, final String digest){
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = null;
                try {
                    database = SQLHelper.getInstance().getWritableDatabase();
                    if(database == null){
                        MasterLog.g("zhangsan-","saveGoodsListToDb return; database is null");
                        return;
                    }
                    // The delete runs before beginTransaction, so it takes effect even if a later
                    // insert fails.
                    database.delete("table_goods_list", "digest = ?",
                            new String[]{digest});
                    // The inserts are committed together only if setTransactionSuccessful is
                    // reached.
                    database.beginTransaction();
                    for(GoodsBean goodsBean: data){
                        ContentValues values = new ContentValues();
                        values.put("digest", digest);
                        values.put("item_id", goodsBean.getItemId());
                        values.put("pict_url", goodsBean.getImageUrl());
                        values.put("price", goodsBean.getPrice());
                        values.put("source", goodsBean.getSource());
                        values.put("title", goodsBean.getTitle());
                        values.put("is_dy_rec", goodsBean.getIsDyRec());
                        database.insert("table_goods_list", null, values);
                    }
                    database.setTransactionSuccessful();
                    MasterLog.g("zhangsan-","insert goods datas  size:" + data.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    MasterLog.f("zhangsan-","insert goodslist data into database error! " +
                            " errorMsg:" + e.getMessage());
                }finally {
                    // The trim runs after endTransaction, on the same open database and before
                    // close.
                    if(database != null){
                        try {
                            database.endTransaction();
                            trimOldDigests(database);
                            database.close();
                        }catch (Exception e){
                            MasterLog.f("zhangsan-","close database errorMsg:" + e.getMessage());
                        }

                    }
                    // Posted in every case, including a null database or a failed insert, so the
                    // queue keeps draining and writeIdle is eventually restored.
                    handler.obtainMessage(MSG_WRITE_NEXT).sendToTarget();
                }
            }
        });
    }

    /**
     * The digest field is read when the pool thread queries, not when the request was made. Rows
     * come back in _id order, which is insertion order.
     */
    private void loadFromDb(){
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<GoodsBean> result = new ArrayList<>();
                SQLiteDatabase database = null;
                try {
                    database = SQLHelper.getInstance().getReadableDatabase();
                    if(database == null){
                        MasterLog.g("zhangsan-","getGoodsDataFromDb return; database is null");
                        // A null result makes handleResult go to the server; the return keeps the
                        // result below from being posted a second time.
                        handler.obtainMessage(MSG_LOAD_RESULT, null).sendToTarget();
                        return;
                    }else {
                        Cursor cursor = database.query(true, "table_goods_list", null,
                                "digest = ?", new String[]{digest}, null,
                                null, "_id asc", null);
                        if(cursor.getCount() != 0){
                            //遍历
                            while(cursor.moveToNext()){
                                GoodsBean goodsBean = new GoodsBean();
                                goodsBean.setImageUrl(cursor.getString(cursor.getColumnIndex("pict_url")));
                                goodsBean.setItemId(cursor.getString(cursor.getColumnIndex("item_id")));
                                goodsBean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                                goodsBean.setSource(cursor.getString(cursor.getColumnIndex("source")));
                                goodsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                                goodsBean.setIsDyRec(cursor.getString(cursor.getColumnIndex("is_dy_rec")));
                                result.add(goodsBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    // After an exception, whatever rows were read so far are still posted as the
                    // result.
                    e.printStackTrace();
                }finally {
                    if(database != null) {
                        database.close();
                    }
                }

                MasterLog.g("zhangsan-","getGoodsDataFromDb succ; size:" + result.size());
                handler.obtainMessage(MSG_LOAD_RESULT, result).sendToTarget();
            }
        });
    }

    // digest 数量超过上限时，删除最早写入的那一组
    private void trimOldDigests(SQLiteDatabase database){
        // Runs after each write on the open database; the distinct digest count decides whether
        // trimming is needed.
        Cursor cursor = database.rawQuery("select count(distinct(digest)) from table_goods_list", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        MasterLog.g("zhangsan-","goods current size in db :" + count);
        if(count <= MAX_DIGEST_COUNT){
            return;
        }
        // The oldest digest is the one on the lowest _id. Because a rewrite deletes and reinserts
        // its rows, a rewritten digest becomes the newest.
        cursor = database.query(true, "table_goods_list", null, null,
                null, null,  null, "_id asc", null);

        if(cursor.getCount() == 0){
            return;
        }
        cursor.moveToFirst();
        String toDeleteDigest =  cursor.getString(cursor.getColumnIndex("digest"));
        cursor.close();
        MasterLog.g("zhangsan-","to delete digest :" + toDeleteDigest);

        // The delete is skipped when the oldest row's digest is empty.
        if(!TextUtils.isEmpty(toDeleteDigest)){
            database.delete("table_goods_list", "digest = ?",
                    new String[]{toDeleteDigest});
        }
    }

    /**
     * onSuccess gets the list from the cache or the server; onError gets only a server failure's
     * code and message.
     */
    public interface GoodsLoadCallBack{
        void onSuccess(List<GoodsBean> data);
        void onError(String code, String msg);
    }
}
