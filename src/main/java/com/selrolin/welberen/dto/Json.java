package com.selrolin.welberen.dto;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.type.TypeReference;

/**
 * JSON reading and writing of the DTOs with Jackson 1.x. Unknown properties are ignored on read.
 * Unlike com.galveza.util.JSON, failures are thrown to the caller.
 */
public class Json {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
    }

    /**
     * JSON text to the (generic) type named by typeRef, such as BaseDTO&lt;FileNewDTO&gt;.
     */
    public static <T> T parse(String json, TypeReference<T> typeRef) throws Exception {
        return MAPPER.<T>readValue(json, typeRef);
    }

    /**
     * Object to JSON text.
     */
    public static String toJson(Object object) throws Exception {
        return MAPPER.writeValueAsString(object);
    }
}
