package dalvilin.sportsdata.utilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import org.joda.time.DateTime;

/**
 * The one JSON form of the data: the backend's, the extras that carry an event, and what is kept
 * in local storage. Dates are local "yyyy-MM-dd'T'HH:mm:ss"; Joda dates are ISO-8601.
 */
public final class JSONObjectCreator {
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static final Gson gson = new GsonBuilder()
            .setDateFormat(DATE_FORMAT)
            .registerTypeAdapter(DateTime.class, (JsonDeserializer<DateTime>) (json, type, context) -> DateTime.parse(json.getAsString()))
            .registerTypeAdapter(DateTime.class, (JsonSerializer<DateTime>) (src, type, context) -> new JsonPrimitive(src.toString()))
            .create();

    private JSONObjectCreator() {
    }

    /** Null for null or malformed JSON. */
    public static <T> T createObject(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
