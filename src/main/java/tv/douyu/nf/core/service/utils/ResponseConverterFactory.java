package tv.douyu.nf.core.service.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import douyu.domain.ApiException;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the reply format {"error":0,"data":...}: error 0 gives the "data" part (as the raw JSON
 * string for String results, else parsed with fastjson); any other error ends the call with an
 * ApiException carrying the code and the "data" text as its message.
 */
public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                String body = value.string();
                JSONObject object = JSON.parseObject(body);
                int error = object.getIntValue("error");
                String data = object.getString("data");
                if (error != 0) {
                    throw new ApiException(error, data, null);
                }
                return type == String.class ? data : JSON.parseObject(data, type);
            }
        };
    }
}
