/*
 * Keeps a list of message states, keyed by integer identifier, backed by a JSON file in the app's
 * private files directory. The singleton loads the file when it is built. Each mark method finds
 * the entry for an identifier, or creates one, changes one flag, and rewrites the whole file.
 * Nothing in this code removes entries, so the list and the file only grow.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GIFIFilteredMessages {

    /**
     * The mark methods add an entry only when the lookup fails, so they never add a second entry
     * for an identifier. Duplicates could only come from the file itself.
     */
    private ArrayList<GIFIFilteredMessage> mFilteredMessageArrayList;

    private static GIFIFilteredMessages sGIFIFilteredMessages = null;
    private Context mApplicationContext;
    private static String FILTERED_FILE_NAME = "filtered_messages.data";
    private static String UTF8 = "UTF8";

    public static GIFIFilteredMessages getInstance(Context context) {
        if (sGIFIFilteredMessages == null) {
            sGIFIFilteredMessages = new GIFIFilteredMessages(context);
        }
        return sGIFIFilteredMessages;
    }

    public GIFIFilteredMessages(Context context) {
        mApplicationContext = context.getApplicationContext();
        mFilteredMessageArrayList = new ArrayList<>();

        loadFilteredMessages();
    }

    /**
     * Linear scan that returns the first entry with a matching identifier, or null.
     */
    public GIFIFilteredMessage getFilteredMessageByIdentifier(int identifier) {
        for (GIFIFilteredMessage f : mFilteredMessageArrayList) {
            if (f.identifier == identifier) {
                return f;
            }
        }
        return null;
    }

    public void markMessageAsRead(int identifier) {
        GIFIFilteredMessage f = getFilteredMessageByIdentifier(identifier);
        if (f == null) {
            // A message marked as read before it has any entry is stored as not new and not
            // deleted.
            f = new GIFIFilteredMessage();
            f.identifier = identifier;
            f.deleted = false;
            mFilteredMessageArrayList.add(f);
        }
        f.newMessage = false;
        saveFilteredMessages();
    }

    public void markMessageAsDeleted(int identifier) {
        GIFIFilteredMessage f = getFilteredMessageByIdentifier(identifier);
        if (f == null) {
            // A message deleted before it has any entry is stored as not new. Marking it as read
            // later does not change its deleted flag.
            f = new GIFIFilteredMessage();
            f.identifier = identifier;
            f.newMessage = false;
            mFilteredMessageArrayList.add(f);
        }
        f.deleted = true;
        saveFilteredMessages();
    }

    public void saveFilteredMessages() {
        // An empty list writes nothing, so an existing file keeps its old content.
        if (mFilteredMessageArrayList.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < mFilteredMessageArrayList.size(); i++) {
                    GIFIFilteredMessage f = mFilteredMessageArrayList.get(i);
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("identifier", f.identifier);
                    jsonObject.put("newMessage", f.newMessage);
                    jsonObject.put("deleted", f.deleted);

                    jsonArray.put(jsonObject);
                }

                if (jsonArray.length() > 0) {
                    File file = new File(mApplicationContext.getFilesDir(), FILTERED_FILE_NAME);
                    // The FileWriter replaces the file's previous content with the full array each
                    // time.
                    FileWriter fw = new FileWriter(file);
                    fw.write(jsonArray.toString());
                    fw.flush();
                    fw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadFilteredMessages() {
        // The list is cleared first, so calling load again does not duplicate entries.
        mFilteredMessageArrayList.clear();

        File loadingFile = new File(mApplicationContext.getFilesDir(), FILTERED_FILE_NAME);

        if (loadingFile.exists()) {
            try {
                InputStream inputStream = mApplicationContext.openFileInput(FILTERED_FILE_NAME);
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                inputStream.close();
                JSONTokener tokener = new JSONTokener(new String(bytes, UTF8));
                JSONArray jsonArray = new JSONArray(tokener);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GIFIFilteredMessage message = new GIFIFilteredMessage();

                    // A missing or wrongly typed field throws here. Loading then stops, but
                    // entries read before it stay in the list.
                    message.identifier = jsonObject.getInt("identifier");
                    message.newMessage = jsonObject.getBoolean("newMessage");
                    message.deleted = jsonObject.getBoolean("deleted");

                    mFilteredMessageArrayList.add(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
