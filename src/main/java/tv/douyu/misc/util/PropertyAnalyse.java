/*
 * Builds a dot event, an event id with string properties tied to a page object, and sends it at
 * most once per object hash for the life of the process. The Builder collects the target, id and
 * properties, and build passes them in. report checks that the page is still alive, has not been
 * reported yet, and has an id and properties. It then records the hash and hands the properties,
 * as JSON from DotUtil.mapToJson, to PointManager. Most Builder methods are extra names that
 * delegate to setTarget, setEventId or putProperty.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyAnalyse {

    private static final String TAG = PropertyAnalyse.class.getSimpleName();

    public static final String DURATION_KEY = "dur";

    private final Object target;
    private final String eventId;
    /**
     * This is the builder's map itself, not a copy, so properties put on the same builder after
     * build also reach this object.
     */
    private final Map<String, String> properties;

    /**
     * Static and only ever appended to, so a target whose hash is already listed is skipped by
     * every later report, whatever its event id.
     */
    private static List<Integer> reportedHashes;

    static {
        reportedHashes = new ArrayList<>();
    }

    /**
     * Uses the default builder, whose empty event id makes report return without sending.
     */
    public PropertyAnalyse() {
        this(new Builder());
    }

    private PropertyAnalyse(Builder builder) {
        target = builder.target;
        eventId = builder.eventId;
        properties = builder.properties;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void report() {
        MasterLog.e(TAG, "---------------- start ----------------");
        if (target == null
                || (target instanceof Activity && ((Activity) target).isFinishing())
                || (target instanceof Fragment && ((Fragment) target).isDetached())) {
            // 页面已销毁则不上报
            return;
        } else if (reportedHashes.contains(target.hashCode())) {
            return;
        } else if (TextUtils.isEmpty(eventId) || properties == null || properties.size() == 0) {
            return;
        }

        // The hash is recorded before sending, so a second report for this target returns early.
        reportedHashes.add(target.hashCode());

        PointManager.getInstance().sendDotWithRid(eventId, DotUtil.mapToJson(properties));
    }

    /** Old name of newBuilder. */
    public static Builder getInstance() {
        return newBuilder();
    }

    /** Old name of report. */
    public void send() {
        report();
    }

    public static final class Builder {

        private Object target;
        private String eventId;
        private Map<String, String> properties;

        private Builder() {
            // A fresh Object keeps the target non-null, so a build without setTarget still passes
            // the target check, with a hash of its own.
            this.target = new Object();
            this.eventId = "";
            this.properties = new HashMap<>();
        }

        Builder(PropertyAnalyse propertyAnalyse) {
            this.target = propertyAnalyse.target;
            this.eventId = propertyAnalyse.eventId;
            this.properties = propertyAnalyse.properties;
        }

        public Builder setTarget(Object target) {
            this.target = target;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder putProperty(String key, String value) {
            this.properties.put(key, value);
            return this;
        }

        public Builder withContext(Object target) {
            return setTarget(target);
        }

        public Builder setAction(String eventId) {
            return setEventId(eventId);
        }

        public Builder putParam(String key, String value) {
            return putProperty(key, value);
        }

        // Old names of setTarget, setEventId and putProperty.
        public Builder with(Object target) {
            return setTarget(target);
        }

        public Builder withPage(Object target) {
            return setTarget(target);
        }

        public Builder setPage(Object target) {
            return setTarget(target);
        }

        public Builder setContext(Object target) {
            return setTarget(target);
        }

        public Builder event(String eventId) {
            return setEventId(eventId);
        }

        public Builder setEvent(String eventId) {
            return setEventId(eventId);
        }

        public Builder action(String eventId) {
            return setEventId(eventId);
        }

        public Builder put(String key, String value) {
            return putProperty(key, value);
        }

        public Builder addParam(String key, String value) {
            return putProperty(key, value);
        }

        public Builder setEventName(String eventId) {
            return setEventId(eventId);
        }

        public PropertyAnalyse build() {
            return new PropertyAnalyse(this);
        }
    }

}
