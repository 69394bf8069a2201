/*
 * Supplies Gson with hand-written adapters for a fixed set of model and response classes, and
 * returns null for every other type so Gson keeps searching its other factories. Each adapter
 * receives the Gson instance plus one shared FieldNameIndex and one shared FieldNames, which
 * translate between property names and the integer indexes the adapters work with. Matching is on
 * the exact raw class, so subclasses and other types fall through.
 */
package internal;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import de.ixvirex.rpdb.shared.api.response.ErrorResponse;
import de.ixvirex.rpdb.shared.models.Attribute;
import de.ixvirex.rpdb.shared.models.AttributeExecutionResponse;
import de.ixvirex.rpdb.shared.models.AttributeParameter;
import de.ixvirex.rpdb.shared.models.Entry;
import de.ixvirex.rpdb.shared.models.EntryParameter;
import de.ixvirex.rpdb.shared.models.ParameterPreset;
import de.ixvirex.rpdb.shared.models.ResponseMessage;
import de.ixvirex.rpdb.shared.models.SocketExecutionResponse;
import de.ixvirex.rpdb.shared.models.SocketMessage;
import de.ixvirex.rpdb.shared.models.SocketResponse;
import de.ixvirex.rpdb.shared.models.Update;

public final class ModelAdapterFactory implements TypeAdapterFactory {
    /**
     * Both helpers keep no instance state beyond their static tables, so one instance of each is
     * shared by every adapter this factory creates.
     */
    private static final FieldNameIndex nameIndex = new FieldNameIndex();
    private static final FieldNames names = new FieldNames();
    
    /**
     * The unchecked casts hold because each branch runs only when the requested raw type equals
     * the class its adapter handles.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // A new adapter is built on each call; Gson caches the adapter it obtains for a type, so
        // this normally runs once per type per Gson instance.
        if (type.getRawType() == AttributeParameter.class) {
            return (TypeAdapter<T>) new AttributeParameterAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == ResponseMessage.class) {
            return (TypeAdapter<T>) new ResponseMessageAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == EntryParameter.class) {
            return (TypeAdapter<T>) new EntryParameterAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == ParameterPreset.class) {
            return (TypeAdapter<T>) new ParameterPresetAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == SocketResponse.class) {
            return (TypeAdapter<T>) new SocketResponseAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == Attribute.class) {
            return (TypeAdapter<T>) new AttributeAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == Entry.class) {
            return (TypeAdapter<T>) new EntryAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == SocketExecutionResponse.class) {
            return (TypeAdapter<T>) new SocketExecutionResponseAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == ErrorResponse.class) {
            return (TypeAdapter<T>) new ErrorResponseAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == ErrorResponse.Container.class) {
            return (TypeAdapter<T>) new ErrorResponseContainerAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == Update.class) {
            return (TypeAdapter<T>) new UpdateAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == SocketMessage.class) {
            return (TypeAdapter<T>) new SocketMessageAdapter(gson, nameIndex, names);
        }
        
        if (type.getRawType() == AttributeExecutionResponse.class) {
            return (TypeAdapter<T>) new AttributeExecutionResponseAdapter(gson, nameIndex, names);
        }
        
        // Returning null tells Gson that this factory does not handle the type.
        return null;
    }
}
