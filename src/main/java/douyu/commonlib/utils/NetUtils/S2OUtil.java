package douyu.commonlib.utils.NetUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;

import java.util.List;

/**
 * Turns the "data" text of an API reply into beans with fastjson. Text that can't be parsed gives
 * null, so callers check for it.
 */
public class S2OUtil {

    private static final String TAG = "S2OUtil";

    public static <T> List<T> parseList(String data, Class<T> clazz) {
        try {
            return JSON.parseArray(data, clazz);
        } catch (Exception e) {
            MasterLog.f(TAG, "parseList " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }

    public static <T> T parseData(String data, Class<T> clazz) {
        try {
            return JSON.parseObject(data, clazz);
        } catch (Exception e) {
            MasterLog.f(TAG, "parseData " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> getList(String data, Class<T> clazz) {
        return parseList(data, clazz);
    }

    public static <T> T getData(String data, Class<T> clazz) {
        return parseData(data, clazz);
    }

    public static <T> T parseObject(String data, Class<T> clazz) {
        return parseData(data, clazz);
    }
}
