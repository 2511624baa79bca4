/*
 * Manages data files per model class: for each class it records a bundled seed asset name, a local
 * file name in the app's files directory and a remote URL, all in one static table.
 * installSeedForClass fills the local file from the seed when it is missing. downloadForClass
 * refreshes it from the URL on an AsyncTask, writing only when the SHA-1 of the body differs, then
 * reports through an SLCallback and local broadcasts. getAll parses the local file as a JSON array
 * and builds one object per element through the class's (Context, JSONObject) constructor. The
 * local file name must be registered before any call that touches the file.
 */
package fr.velrolin.gifi.models;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Hashtable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SLLiveObjects {

    /**
     * Created by the first getInstance call; later calls return it whatever context they pass.
     */
    private static SLLiveObjects sInstance = null;
    /**
     * Static, so every instance shares it. Keys are the class's full name plus ".seed", ".local"
     * or ".remote", e.g. "fr.velrolin.gifi.models.Foo.local".
     */
    private static Hashtable<String, String> sLocations = new Hashtable<>();

    private static String UTF8 = "UTF8";
    private static String SHA1 = "SHA-1";

    private Context mApplicationContext;

    public static SLLiveObjects getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SLLiveObjects(context);
        }
        return sInstance;
    }

    /**
     * Returns null for a null array; otherwise returns the 20-byte SHA-1 digest as 40 lowercase
     * hex characters.
     */
    private static String bytesArrayToSHA1(byte[] bytesArray) throws NoSuchAlgorithmException {
        if (bytesArray != null) {
            MessageDigest messageDigest = MessageDigest.getInstance(SHA1);
            byte[] mdbytes = messageDigest.digest(bytesArray);
            return byteArrayToHexadecimal(mdbytes);
        }
        return null;
    }

    /**
     * Each byte gives two lowercase hex digits, with negative bytes counted as unsigned, e.g.
     * {0x0a, -1} gives "0aff"; an empty array gives an empty string.
     */
    public static String byteArrayToHexadecimal(byte[] bytesArray) {
        Formatter formatter = new Formatter();
        for (byte b : bytesArray) {
            formatter.format("%02x", b);
        }
        return formatter.toString();
    }

    public static String getSHA1FromFile(Context applicationContext, String fileName) {
        return getSHA1FromFile(new File(applicationContext.getFilesDir(), fileName));
    }

    /**
     * Reads the whole file into memory before hashing. Returns null when the file does not exist
     * or when any read or hash step throws; the error is only printed.
     */
    public static String getSHA1FromFile(File file) {
        String result = null;
        if (file.exists()) {
            BufferedInputStream bufferedInputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file.getAbsoluteFile()));
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] data = new byte[512];
                int nb;
                while ((nb = bufferedInputStream.read(data)) > 0) {
                    byteArrayOutputStream.write(data, 0, nb);
                }
                result = bytesArrayToSHA1(byteArrayOutputStream.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (byteArrayOutputStream != null) try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bufferedInputStream != null) try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public SLLiveObjects(Context applicationContext) {
        this.mApplicationContext = applicationContext.getApplicationContext();
    }

    /**
     * Keys are per class and per kind, so registering again replaces the earlier value; the table
     * is static, so a value set through one instance is seen by all.
     */
    public void setSeedFileNameForClass(String seedFileName, Class<?> modelClass) {
        sLocations.put(modelClass.getName().concat(".seed"), seedFileName);
    }

    public String getLocalSeedNameForClass(Class<?> modelClass) {
        return sLocations.get(modelClass.getName().concat(".seed"));
    }

    public void setLocalFileNameForClass(String localFileName, Class<?> modelClass) {
        sLocations.put(modelClass.getName().concat(".local"), localFileName);
    }

    public String getLocalFileNameForClass(Class<?> modelClass) {
        return sLocations.get(modelClass.getName().concat(".local"));
    }

    public void setRemoteURLForClass(String remoteURL, Class<?> modelClass) {
        sLocations.put(modelClass.getName().concat(".remote"), remoteURL);
    }

    public String getRemoteURLForClass(Class<?> modelClass) {
        return sLocations.get(modelClass.getName().concat(".remote"));
    }

    /**
     * When no local file name is registered, the child name is null and the File constructor
     * throws NullPointerException, which callers such as isAvailableForClass, toJSONForClass and
     * getAll do not catch.
     */
    public File getLocalFileForClass(Class<?> modelClass) {
        return new File(this.mApplicationContext.getFilesDir(), getLocalFileNameForClass(modelClass));
    }

    public boolean isAvailableForClass(Class<?> modelClass) {
        return this.getLocalFileForClass(modelClass).exists();
    }

    /**
     * Null when the local file is missing or cannot be read.
     */
    public String getLocalSHA1ForClass(Class<?> modelClass) {
        return getSHA1FromFile(this.getLocalFileForClass(modelClass));
    }

    /**
     * The action is the class name, a dot and the event, e.g.
     * "fr.velrolin.gifi.models.Foo.download_ends". Receivers must register for that exact string.
     */
    public void broadcastEventForClass(Class<?> modelClass, String event) {
        String localBroadcastName = modelClass.getName().concat(".").concat(event);
        Intent intent = new Intent(localBroadcastName);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mApplicationContext);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Returns null when there is no local file or reading fails; otherwise returns a tokener over
     * the whole file decoded as UTF-8.
     */
    public JSONTokener toJSONForClass(Class<?> modelClass) {
        JSONTokener jsonTokener = null;
        if (this.isAvailableForClass(modelClass)) {
            try (InputStream fileInputStream = this.mApplicationContext.openFileInput(getLocalFileNameForClass(modelClass))) {
                int size = fileInputStream.available();
                byte[] buffer = new byte[size];
                fileInputStream.read(buffer);
                jsonTokener = new JSONTokener(new String(buffer, UTF8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonTokener;
    }

    public void downloadForClass(Class<?> modelClass) {
        this.downloadForClass(modelClass, null);
    }

    /**
     * Does nothing at all, not even a callback, when the URL or local file name is unregistered;
     * otherwise download_starts is broadcast on the calling thread before the task starts.
     */
    public void downloadForClass(Class<?> modelClass, SLCallback callback) {
        String url = this.getRemoteURLForClass(modelClass);
        String localFileName = this.getLocalFileNameForClass(modelClass);
        if (url != null && localFileName != null) {
            this.broadcastEventForClass(modelClass, "download_starts");
            // The URL and file name are passed in this order because doInBackground reads them as
            // params[0] and params[1].
            new DownloadTask(this.mApplicationContext, modelClass, callback).execute(url, localFileName);
        }
    }

    /**
     * Returns null when the local file is absent or when parsing or any constructor call fails,
     * dropping objects already built. The top-level JSON must be an array, e.g. two elements yield
     * a list of two objects in file order.
     */
    public <T extends SLLiveObject> ArrayList<T> getAll(Class<T> modelClass) {
        if (this.isAvailableForClass(modelClass)) {
            try {
                ArrayList<T> modelObjects = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(this.toJSONForClass(modelClass));
                for (int i=0; i<jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The model class must declare a (Context, JSONObject) constructor, which
                    // SLLiveObject subclasses can provide through its matching super constructor.
                    Constructor<T> constructor = modelClass.getDeclaredConstructor(Context.class, JSONObject.class);
                    T modelObject = constructor.newInstance(this.mApplicationContext, jsonObject);
                    modelObjects.add(modelObject);
                }
                return modelObjects;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Never returns null: if getAll returns null, the loop throws NullPointerException, which is
     * caught, so the result is an empty list.
     */
    public <T extends SLLiveObject> ArrayList<T> getAllValid(Class<T> modelClass) {
        ArrayList<T> modelObjects = new ArrayList<>();
        try {
            for (T liveObject : this.getAll(modelClass)) {
                if (liveObject.isValid()) {
                    modelObjects.add(liveObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelObjects;
    }

    /**
     * Copies the seed only when no local file exists, so downloaded data is never replaced by the
     * seed. A failed copy leaves no local file, so the next call tries again.
     */
    public void installSeedForClass(Class<?> modelClass) {
        if (!isAvailableForClass(modelClass)) {
            // Try-with-resources closes both streams before the catch block runs, so the delete
            // below acts on a closed file.
            try (InputStream inputStream = this.mApplicationContext.getAssets().open(getLocalSeedNameForClass(modelClass));
                 OutputStream outputStream = this.mApplicationContext.openFileOutput(getLocalFileNameForClass(modelClass), Context.MODE_PRIVATE)) {
                copyFile(inputStream, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
                getLocalFileForClass(modelClass).delete();
            }
        }
    }

    /**
     * Copies in 1 KB chunks until end of stream; closing both streams is left to the caller.
     */
    private void copyFile(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    @Override
    public String toString() {
        return sLocations.toString();
    }

    /**
     * An inner, not static, class so that onPostExecute can call the outer broadcastEventForClass.
     * The result is 200 when the file was rewritten, -1 when an exception was thrown, and 0
     * otherwise.
     */
    private class DownloadTask extends AsyncTask<String, Void, Integer> {

        private Context mApplicationContext;
        private Class mClass;
        private SLCallback mCallback;

        public DownloadTask(Context applicationContext, Class modelClass, SLCallback callback) {
            this.mApplicationContext = applicationContext;
            this.mClass = modelClass;
            this.mCallback = callback;
        }

        /**
         * Runs on a worker thread and does the fetch, hash and write; nothing here touches the
         * callback.
         */
        protected Integer doInBackground(String... params) {
            String url = params[0];
            String localFileName = params[1];
            int result = 0;
            BufferedInputStream bufferedInputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            OutputStream outputStream = null;
            Response response = null;
            try {
                URL remoteUrl = new URL(url);
                OkHttpClient httpClient = new OkHttpClient();
                Request request = new Request.Builder().url(remoteUrl).build();
                response = httpClient.newCall(request).execute();
                // Any other status leaves the result at 0, so the file stays as it is and no error
                // is reported.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    bufferedInputStream = new BufferedInputStream(response.body().byteStream());
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[512];
                    int nb;
                    while ((nb = bufferedInputStream.read(buffer)) > 0) {
                        byteArrayOutputStream.write(buffer, 0, nb);
                    }
                    String sha1 = bytesArrayToSHA1(byteArrayOutputStream.toByteArray());
                    if (sha1 != null) {
                        // Only rewrite the local file when the downloaded content differs
                        String currentSha1 = getSHA1FromFile(this.mApplicationContext, localFileName);
                        // For example, when the body matches the file saved by the previous
                        // download, the result stays 0 and no new_data_available broadcast
                        // follows.
                        if ((currentSha1 == null) || (!currentSha1.equals(sha1))) {
                            // MODE_PRIVATE replaces any existing file content with the full
                            // buffered body.
                            outputStream = this.mApplicationContext.openFileOutput(localFileName, Context.MODE_PRIVATE);
                            byteArrayOutputStream.writeTo(outputStream);
                            result = HttpURLConnection.HTTP_OK;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            } finally {
                if (outputStream != null) try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (byteArrayOutputStream != null) try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bufferedInputStream != null) try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Closing the body releases the HTTP connection whether or not the status was 200.
                if (response != null) {
                    response.body().close();
                }
            }
            return result;
        }

        /**
         * Runs on the main thread after doInBackground. The order is onSuccess and
         * new_data_available for 200, onError for -1, then onComplete and download_ends in every
         * case, so a result of 0 yields only the last two.
         */
        protected void onPostExecute(Integer result) {
            if (result == HttpURLConnection.HTTP_OK) {
                if (this.mCallback != null) {
                    this.mCallback.onSuccess();
                }
                broadcastEventForClass(this.mClass, "new_data_available");
            }
            if (result == -1) {
                if (this.mCallback != null) {
                    this.mCallback.onError();
                }
            }
            if (this.mCallback != null) {
                this.mCallback.onComplete();
            }
            broadcastEventForClass(this.mClass, "download_ends");
        }
    }
}
