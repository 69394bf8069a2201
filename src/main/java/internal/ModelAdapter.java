package internal;

import java.io.IOException;
import java.util.function.Supplier;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * The shape every model adapter shares: a null model is written as JSON null and JSON null is
 * read as null; anything else is written by the model's writeJson and read into a new instance
 * by its readJson.
 */
abstract class ModelAdapter<T> extends TypeAdapter<T> {
    /**
     * One step of writeJson or readJson, bound to the Gson and the name lookup.
     */
    interface JsonStep<S, M> {
        void apply(S stream, M model) throws IOException;
    }

    private final Supplier<T> factory;
    private final JsonStep<JsonWriter, T> writeStep;
    private final JsonStep<JsonReader, T> readStep;

    ModelAdapter(Supplier<T> factory, JsonStep<JsonWriter, T> writeStep, JsonStep<JsonReader, T> readStep) {
        this.factory = factory;
        this.writeStep = writeStep;
        this.readStep = readStep;
    }

    @Override
    public final void write(JsonWriter writer, T value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            writeStep.apply(writer, value);
        }
    }

    @Override
    public final T read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        T value = factory.get();
        readStep.apply(reader, value);
        return value;
    }
}
