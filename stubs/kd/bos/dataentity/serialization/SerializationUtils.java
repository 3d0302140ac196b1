package kd.bos.dataentity.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.concurrent.Callable;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Stand-in for the platform's serialization: Java serialization in Base64 (JDK), and JSON (Jackson). */
public class SerializationUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String serializeToBase64(Object value) {
        return unchecked(() -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        });
    }

    public static Object deSerializeFromBase64(String base64) {
        byte[] bytes = Base64.getDecoder().decode(base64);
        return unchecked(() -> new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
    }

    public static String toJsonString(Object value) {
        return unchecked(() -> MAPPER.writeValueAsString(value));
    }

    public static <T> T fromJsonString(String json, Class<T> type) {
        return unchecked(() -> MAPPER.readValue(json, type));
    }

    private static <T> T unchecked(Callable<T> call) {
        try {
            return call.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
