import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.ixvirex.rpdb.shared.models.Entry;
import de.ixvirex.rpdb.shared.models.SocketMessage;
import de.ixvirex.rpdb.shared.models.Update;
import internal.ModelAdapterFactory;

/**
 * Reads the socket message in the JSON file named on the command line and prints its type; for an
 * update, the summary and each created or updated entry.
 */
public class ReadSocketMessage {
    public static void main(String[] args) throws Exception {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ModelAdapterFactory()).create();
        SocketMessage message = gson.fromJson(Files.readString(Path.of(args[0])), SocketMessage.class);
        System.out.println(message.parseType());
        if (message.parseType() == SocketMessage.Type.update) {
            Update update = message.update;
            update.parseVersionDate();
            System.out.println(update.getSummary());
            for (List<Entry> entries : List.of(update.entry.created, update.entry.updated)) {
                for (Entry entry : entries) {
                    entry.parseDateTimes();
                    System.out.println(entry.toDescription());
                }
            }
        }
    }
}
