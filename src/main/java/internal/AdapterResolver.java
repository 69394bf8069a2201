package internal;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AdapterResolver {
    private static final Logger LOG = LogManager.getLogger(AdapterResolver.class);
    
    /**
     * When value is non-null, the adapter is chosen by its runtime class.
     */
    public static TypeAdapter resolve(Gson gson, Class<?> clazz, Object value) {
        Type type = resolveRuntimeType(clazz, value);
        TypeAdapter typeAdapter = gson.getAdapter(TypeToken.get(type));
        TypeAdapter declaredAdapter;
        // prefer a custom adapter of the declared type over a non-custom one of the runtime type
        if (clazz != type && !isCustomAdapter(typeAdapter)
                && isCustomAdapter(declaredAdapter = gson.getAdapter(clazz))) {
            return declaredAdapter;
        }
        return typeAdapter;
    }
    
    public static TypeAdapter resolve(Gson gson, TypeToken<?> type, Object value) {
        Type declaredType = type.getType();
        Type runtimeType = resolveRuntimeType(declaredType, value);
        TypeAdapter typeAdapter = gson.getAdapter(TypeToken.get(runtimeType));
        TypeAdapter declaredAdapter;
        // prefer a custom adapter of the declared type over a non-custom one of the runtime type
        if (declaredType != runtimeType && !isCustomAdapter(typeAdapter)
                && isCustomAdapter(declaredAdapter = gson.getAdapter(type))) {
            return declaredAdapter;
        }
        return typeAdapter;
    }
    
    private static Type resolveRuntimeType(Type type, Object value) {
        // A parameterized type is kept even when value is non-null, so its type arguments are not
        // lost.
        if (value != null && (type == Object.class || type instanceof TypeVariable<?> || type instanceof Class<?>)) {
            type = value.getClass();
        }
        return type;
    }
    
    /**
     * Any adapter that is neither ObjectTypeAdapter nor ReflectiveTypeAdapterFactory.Adapter counts as custom.
     */
    private static boolean isCustomAdapter(TypeAdapter adapter) {
        return !(adapter instanceof ObjectTypeAdapter) && !(adapter instanceof ReflectiveTypeAdapterFactory.Adapter);
    }
}
