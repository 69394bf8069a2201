package internal;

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
     * Both lookups are stateless, so every adapter shares one instance of each.
     */
    private static final FieldNameIndex nameIndex = new FieldNameIndex();
    private static final FieldNames names = new FieldNames();
    
    @SuppressWarnings("unchecked")
    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.rawType == AttributeParameter.class) {
            return (TypeAdapter<T>) new AttributeParameterAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == ResponseMessage.class) {
            return (TypeAdapter<T>) new ResponseMessageAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == EntryParameter.class) {
            return (TypeAdapter<T>) new EntryParameterAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == ParameterPreset.class) {
            return (TypeAdapter<T>) new ParameterPresetAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == SocketResponse.class) {
            return (TypeAdapter<T>) new SocketResponseAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == Attribute.class) {
            return (TypeAdapter<T>) new AttributeAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == Entry.class) {
            return (TypeAdapter<T>) new EntryAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == SocketExecutionResponse.class) {
            return (TypeAdapter<T>) new SocketExecutionResponseAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == ErrorResponse.class) {
            return (TypeAdapter<T>) new ErrorResponseAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == ErrorResponse.Container.class) {
            return (TypeAdapter<T>) new ErrorResponseContainerAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == Update.class) {
            return (TypeAdapter<T>) new UpdateAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == SocketMessage.class) {
            return (TypeAdapter<T>) new SocketMessageAdapter(gson, nameIndex, names);
        }
        
        if (type.rawType == AttributeExecutionResponse.class) {
            return (TypeAdapter<T>) new AttributeExecutionResponseAdapter(gson, nameIndex, names);
        }
        
        // Returning null tells the caller this factory does not handle the type, so another
        // factory or adapter must supply one.
        return null;
    }
}
