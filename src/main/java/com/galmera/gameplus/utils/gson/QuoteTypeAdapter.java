/*
 * Wraps the adapter Gson would normally use for every type, so reading accepts values sent as
 * quoted strings. When a string token meets a target other than String, text wrapped in braces or
 * brackets is parsed again as JSON, and other text goes through the normal adapter, with a failure
 * turned into null. Any other token goes to the normal adapter, and a null result for a List type
 * becomes an empty ArrayList. Writing passes through unchanged.
 */
package com.galmera.gameplus.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QuoteTypeAdapter implements TypeAdapterFactory{

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> token){

        // getDelegateAdapter skips this factory, so delegate is the next adapter in line;
        // gson.getAdapter(token) would return this wrapper again.
        final TypeAdapter delegate = gson.getDelegateAdapter(this, token);

        return new TypeAdapter<T>(){
            @Override
            public T read(JsonReader reader) throws IOException {
                JsonToken peek = reader.peek();
                // JSON objects or arrays delivered as quoted strings are parsed again
                if (peek == JsonToken.STRING && token.getRawType() != String.class) {
                    // nextString consumes the token, so from here the value must be returned from
                    // the string alone.
                    String value = reader.nextString();
                    // A quoted value that is not wrapped in {...} or [...] is read by the normal
                    // adapter. If that adapter cannot read it, such as "abc" for a model field,
                    // it reads as null instead of throwing.
                    if( !((value.startsWith("{") && value.endsWith("}")) || (value.startsWith("[") && value.endsWith("]"))) ) {
                        try {
                            return (T) delegate.fromJsonTree(new JsonPrimitive(value));
                        } catch (RuntimeException e) {
                            return null;
                        }
                    }

                    Type type = token.getType();
                    if(type instanceof ParameterizedType) {
                        ParameterizedType pType = (ParameterizedType)type;
                        type = $Gson$Types.newParameterizedTypeWithOwner(pType.getOwnerType(), pType.getRawType(), pType.getActualTypeArguments());
                    }

                    // gson.fromJson goes through this factory again for nested fields, so quoted
                    // values inside the text are unwrapped the same way; for example, the string
                    // "[1,2]" for a List<Integer> field becomes the list [1, 2].
                    return gson.fromJson(value, type);
                }

                Object object = delegate.read(reader);

                // An explicit JSON null or another null result from the delegate for a List field
                // gives an empty ArrayList instead of null; other types keep null.
                if(List.class.isAssignableFrom(token.getRawType())) {

                    if(object == null) {
                        T value = (T) new ArrayList();
                        return value;
                    }
                }
                return (T) object;}

            @Override
            public void write(JsonWriter out, T value) throws IOException {

                delegate.write(out, value);
            }
        };
    }
}
