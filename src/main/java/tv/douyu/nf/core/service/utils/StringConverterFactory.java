/*
 * Retrofit converter factory that turns String request bodies into text/plain UTF-8 bodies and
 * declines every other type.
 */
package tv.douyu.nf.core.service.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends a String @Body as plain text; replies are left to ResponseConverterFactory.
 */
public class StringConverterFactory extends Converter.Factory {

    /**
     * Parsed once and shared, since the media type never changes.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so it moves on to
        // the next registered factory.
        if (type != String.class) {
            return null;
        }
        return new Converter<String, RequestBody>() {
            @Override
            public RequestBody convert(String value) {
                // The charset in TEXT decides how the String is encoded to bytes.
                return RequestBody.create(TEXT, value);
            }
        };
    }
}
