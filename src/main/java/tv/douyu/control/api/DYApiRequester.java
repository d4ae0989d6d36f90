/*
 * Builds and sends one HTTP request through the okhttp wrapper: a caller configures a Builder with
 * the base URL, path, query and form parameters, files, auth and signing flags and a tag, then
 * calls create and execute. execute dispatches on the request type to executeGet or executePost.
 * Each appends user auth parameters if asked, forms the URL as baseUrl + "/" + the query string
 * that EncryptionUtil builds from path and parameters, and attaches either signed headers or a
 * single User-Device header. It then starts the call with the given callback, or with a
 * DefaultCallback whose handlers do nothing, and returns the RequestCall.
 */
package tv.douyu.control.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.model.bean.ParameterBean;

public final class DYApiRequester {
    private Builder config;

    private enum TYPE {
        POST, GET
    }

    private DYApiRequester(Builder config) {
        this.config = config;
    }

    public static Builder newGetRequest() {
        return new Builder(TYPE.GET);
    }

    public static Builder newPostRequest() {
        return new Builder(TYPE.POST);
    }

    /**
     * Falls through to null only when the builder's type is neither POST nor GET.
     */
    public RequestCall execute(@Nullable Callback callback) {
        if (config.type == TYPE.POST)
            return executePost(callback);
        else if (config.type == TYPE.GET)
            return executeGet(callback);
        else
            return null;
    }

    @NonNull
    private RequestCall executeGet(@Nullable Callback callback) {
        GetBuilder builder = new GetBuilder();
        // config.params is used as is, not copied, so the auth entries added below go into the
        // builder's own list and stay there if this requester is executed again.
        List<ParameterBean> paramList = config.params == null ? new ArrayList<ParameterBean>() : config.params;
        // With useToken only a single token parameter is added; otherwise the full set from
        // UserInfoManger.getParameters is added. These must be in the list before the query string
        // and the signature are built, since both read it.
        if (config.needAuth) {
            if (config.useToken) {
                paramList.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
            } else {
                paramList.addAll(UserInfoManger.getInstance().getParameters());
            }
        }
        builder.url(config.baseUrl + "/" + EncryptionUtil.buildQueryString(config.apiPath, paramList));
        if (config.signHeaders) {
            Map<String, String> headers = new HashMap<>();
            // Server time in seconds rather than device time; the same string goes to both
            // buildSignedUrlWithTime and buildHeaders, so the signed value and the sent timestamp
            // match.
            String timeString = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());
            String signedUrl = EncryptionUtil.buildSignedUrlWithTime(config.apiPath, paramList, null, timeString);
            headers.putAll(EncryptionUtil.buildHeaders(signedUrl, timeString));
            builder.headers(headers);
        } else {
            // Unsigned requests carry only the User-Device header.
            builder.addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader());
        }
        if (config.tag != null) {
            builder.tag(config.tag);
        }
        RequestCall call = builder.build();
        // The response is still parsed, but every handler of this default callback is a no-op.
        if (callback == null) {
            // subclassed so the callback can resolve its type argument
            call.execute(new DefaultCallback<Object>() {});
        } else {
            call.execute(callback);
        }
        return call;
    }


    @NonNull
    private RequestCall executePost(@Nullable Callback callback) {
        PostFormBuilder builder = new PostFormBuilder();
        // postParams go into the form body, while params go into the URL query.
        List<ParameterBean> postParams = config.postParams != null ? config.postParams : new ArrayList<ParameterBean>();
        List<ParameterBean> paramList = config.params == null ? new ArrayList<ParameterBean>() : config.params;
        List<PostFormBuilder.FileInput> files = config.files;
        if (config.needAuth) {
            if (config.useToken) {
                paramList.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
            } else {
                paramList.addAll(UserInfoManger.getInstance().getParameters());
            }
        }
        builder.url(config.baseUrl + "/" + EncryptionUtil.buildQueryString(config.apiPath, paramList));
        Map<String, String> postParamT = new HashMap<>();
        // Copied into a map in list order, so a repeated key keeps its last value, while the
        // signing call below still receives the original list.
        if (postParams.size() > 0) {
            for (int i = 0; i < postParams.size(); i++) {
                postParamT.put(postParams.get(i).key, postParams.get(i).value);
            }
        }
        builder.params(postParamT);

        if (config.signHeaders) {
            Map<String, String> headers = new HashMap<>();
            String timeString = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());
            String signedUrl = EncryptionUtil.buildSignedUrlWithTime(config.apiPath, paramList, postParams, timeString);
            headers.putAll(EncryptionUtil.buildHeaders(signedUrl, timeString));
            builder.headers(headers);
        } else {
            builder.addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader());
        }
        // Each file is added under its form key with the filename given at addFile.
        if (files != null && files.size() > 0) {
            for (PostFormBuilder.FileInput input : files) {
                builder.addFile(input.key, input.filename, input.file);
            }
        }
        if (config.tag != null) {
            builder.tag(config.tag);
        }
        RequestCall call = builder.build();
        if (callback == null) {
            // subclassed so the callback can resolve its type argument
            call.execute(new DefaultCallback<Object>() {});
        } else {
            call.execute(callback);
        }
        return call;
    }


    /**
     * Mutable configuration that DYApiRequester reads directly; create passes this same object, so
     * changing the builder after create also changes the requester.
     */
    public static class Builder {
        private String baseUrl;
        private String apiPath;
        private TYPE type;
        private List<ParameterBean> params;
        private List<ParameterBean> postParams;
        /**
         * 需要申请用户认证字段
         */
        private boolean needAuth;
        private boolean useToken;
        private boolean signHeaders;
        private Object tag;
        private String extra;
        private List<PostFormBuilder.FileInput> files;

        public Builder(TYPE type) {
            this.type = type;

        }

        /**
         * Makes sure the path ends in "?" before it reaches the query-string builder: "live/list"
         * becomes "live/list?", while "live/list?" and an empty or null path stay unchanged.
         */
        public Builder setUrl(String baseUrl, String url) {
            if (!TextUtils.isEmpty(url) && !url.endsWith("?")) {
                url = url + "?";
            }
            this.apiPath = url;
            this.baseUrl = baseUrl;
            return this;
        }



        /**
         * Always clears useToken; use setAuth(true, true) to send only the token.
         */
        public Builder setNeedAuth(boolean needAuth) {
            return setAuth(needAuth, false);
        }

        public Builder setAuth(boolean needAuth, boolean useToken) {
            this.needAuth = needAuth;
            this.useToken = useToken;
            return this;
        }


        public Builder setSignHeaders(boolean signHeaders) {
            this.signHeaders = signHeaders;
            return this;
        }

        /**
         * The list is created on first use and keeps insertion order, which is the order the
         * parameters reach the query builder.
         */
        public Builder addParam(String key, @NonNull String value) {
            if (params == null)
                params = new ArrayList<>();
            params.add(new ParameterBean(key, value));
            return this;
        }

        public Builder addPostParam(String key, @NonNull String value) {
            if (postParams == null)
                postParams = new ArrayList<>();
            postParams.add(new ParameterBean(key, value));
            return this;
        }

        /**
         * Uses the file's own name as the uploaded filename.
         */
        public Builder addFile(String key, @NonNull File file) {
            if (files == null)
                files = new ArrayList<>();
            files.add(new PostFormBuilder.FileInput(key, file.getName(), file));
            return this;
        }

        public Builder addFile(String key, String filename, @NonNull File file) {
            if (files == null)
                files = new ArrayList<>();
            files.add(new PostFormBuilder.FileInput(key, filename, file));
            return this;
        }

        public Builder setTag(@Nullable Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtra(@Nullable String extra) {
            this.extra = extra;
            return this;
        }

        public DYApiRequester create() {
            return new DYApiRequester(this);
        }
    }
}
