/*
 * Reads any JSON value recursively into lists, maps and scalars, returning whole numbers as Long
 * rather than Gson's default Double; writing is handed to a fresh Gson.
 */
package com.vellenia.net.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map<String, Object> 的解析：整数保持为 Long，不变成 Double
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in the order they appear in the JSON.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // Example: 42 reads as 42.0 and returns 42L; 2.5 stays 2.5; 1e20 lies outside the
                // long range and is returned as a Double rather than being cut by the cast.
                double dbNum = in.nextDouble();
                if (dbNum > Long.MAX_VALUE || dbNum < Long.MIN_VALUE) {
                    return dbNum;
                }
                long lngNum = (long) dbNum;
                // The (Object) casts are needed: without them the conditional would promote the
                // long to double and always return a Double.
                return dbNum == lngNum ? (Object) lngNum : (Object) dbNum;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        new Gson().toJson(value, Object.class, out);
    }
}
