/*
 * Retrofit converter factory that handles response and request bodies through one Gson. For each
 * declared type, Retrofit asks the factory once. The factory resolves a TypeAdapter, and the
 * converter it returns reuses that adapter for every call. A response must be exactly one JSON
 * value, and its body is closed whether or not parsing succeeds. Request values are written as
 * UTF-8 JSON.
 */
package cn.galvedex.caicube.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用传入的 Gson 把响应体 JSON 转成接口声明的类型 (BaseGenericResult 等), 把非 RequestBody 的
 * 请求参数转成 JSON。业务错误由服务端放在 code/info 里, 这里不做判断, 交给调用方。
 */
public class CustomeGsonFactory extends Converter.Factory {
    /**
     * Content type attached to every request body this factory produces.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    public static CustomeGsonFactory create(Gson gson) {
        // A missing Gson fails here, when the factory is set up, rather than at the first request.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new CustomeGsonFactory(gson);
    }

    private CustomeGsonFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Resolved when Retrofit builds the converter, then reused for every response of that
        // method.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // Using gson.newJsonReader applies the Gson instance's own reader settings, such
                // as leniency.
                JsonReader jsonReader = gson.newJsonReader(value.charStream());
                try {
                    Object result = adapter.read(jsonReader);
                    // 整个响应体必须是一个 JSON 值, 后面多出内容说明格式不对
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                    return result;
                } finally {
                    // Closing in finally releases the response stream even when parsing or the
                    // trailing-content check throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The unchecked cast lets write() accept the parameter value as Object; Retrofit passes a
        // value of the declared type.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                // Serialises into an in-memory buffer, so the body is fully built before the
                // request is sent.
                JsonWriter jsonWriter = gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8));
                adapter.write(jsonWriter, value);
                // Closing flushes the writer's pending characters into the buffer; reading before
                // this could yield partial JSON.
                jsonWriter.close();
                // readByteString drains the whole buffer into an immutable body.
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }
}
