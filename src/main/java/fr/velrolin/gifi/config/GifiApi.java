package fr.velrolin.gifi.config;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import androidx.documentfile.provider.DocumentFile;

import co.reachfive.identity.sdk.core.models.AuthToken;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.batch.android.Batch;
import com.batch.android.BatchInboxNotificationContent;

import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.entities.Client;
import fr.velrolin.gifi.entities.PjMail;
import fr.velrolin.gifi.entities.SimpleMail;
import fr.velrolin.gifi.entities.Store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared access to the client and mail APIs with the signed-in token, and to the Batch inbox.
 * The client itself is kept by AuthUtils.
 */
public class GifiApi {

	private static final String CLIENT_API_URL = "https://api.boutix.example/gateway/APIClientFinal/2.0/";
	private static final String MAIL_API_URL = "https://api.boutix.example/gateway/APIMail/1.0/email";

	private static final String CLIENT_FINAL = "clientFinal";
	private static final String X_API_INTROSPECTION = "x-api-introspection";
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String AUTHORIZATION = "Authorization";
	private static final String BEARER = "Bearer ";
	private static final String APPLICATION_JSON = "application/json";

	private static GifiApi sInstance;

	private final Context mApplicationContext;
	private final RequestQueue mRequestQueue;
	private AuthToken mToken;

	private GifiApi(Context context) {
		mApplicationContext = context.getApplicationContext();
		mRequestQueue = Volley.newRequestQueue(mApplicationContext);
	}

	/**
	 * Every call hands its token to the shared instance, so each request carries the token of the
	 * caller that made it. The token may be null for the inbox.
	 */
	public static GifiApi getInstance(Context context, AuthToken token) {
		if (sInstance == null) {
			sInstance = new GifiApi(context);
		}
		sInstance.mToken = token;
		return sInstance;
	}

	/**
	 * Looks the signed-in client up. The callback runs on the main thread once the client is kept;
	 * with no client record or on an error it does not run.
	 */
	public void searchClient(Runnable callback) {
		send(Request.Method.GET, CLIENT_API_URL + "clientFinal/rechercher", null,
				response -> {
					try {
						// getString gives "null" for a JSON null: no client record yet.
						if (!response.getString(CLIENT_FINAL).equals("null")) {
							setClient(new Client(response.getJSONObject(CLIENT_FINAL).getJSONObject(CLIENT_FINAL)), callback);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				},
				error -> error.printStackTrace());
	}

	public Client getClient() {
		return AuthUtils.getClient();
	}

	public void setClient(Client client, Runnable callback) {
		AuthUtils.setClient(client);
		callback.run();
	}

	/**
	 * Makes the store the client's favourite on the client record, then keeps the record that the
	 * API answers. Nothing is sent without a kept client.
	 */
	public void setMagasinChoisi(Store store) {
		Client client = getClient();
		if (client == null) {
			return;
		}

		JSONObject body = new JSONObject();
		try {
			body.put(CLIENT_FINAL, client.toApi(store.getCodeLegacy()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		send(Request.Method.PUT, CLIENT_API_URL + "clientFinal/" + client.getId(), body,
				response -> {
					try {
						AuthUtils.setClient(new Client(response.getJSONObject(CLIENT_FINAL).getJSONObject(CLIENT_FINAL)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				},
				error -> error.printStackTrace());
	}

	/**
	 * Sign-out: the token is dropped and the next getInstance makes a new instance.
	 */
	public void resetApi() {
		mToken = null;
		sInstance = null;
	}

	/**
	 * Sends the help-contact mail: a simple HTML mail, or with an attachment a raw MIME message
	 * holding the HTML and the base64'd file. One of the two callbacks runs on the main thread.
	 */
	public void sendEmailTokenizer(String subject, String html, Uri attachment, Runnable onSuccess, Runnable onFailure) {
		JSONObject content;
		JSONObject destination;
		if (attachment == null) {
			SimpleMail mail = new SimpleMail(html, subject);
			content = mail.getContent();
			destination = mail.getDestination();
		} else {
			PjMail mail;
			try {
				mail = new PjMail(rawMessage(subject, html, attachment));
			} catch (IOException e) {
				e.printStackTrace();
				onFailure.run();
				return;
			}
			content = mail.getContent();
			destination = mail.getDestination();
		}

		JSONObject body = new JSONObject();
		try {
			body.put("Content", content);
			body.put("Destination", destination);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		send(Request.Method.POST, MAIL_API_URL, body, response -> onSuccess.run(), error -> onFailure.run());
	}

	public List<BatchInboxNotificationContent> getNotificationList() {
		return Batch.Inbox.getFetcher(mApplicationContext).getFetchedNotifications();
	}

	public void markAsRead(BatchInboxNotificationContent content) {
		Batch.Inbox.getFetcher(mApplicationContext).markAsRead(content);
	}

	/**
	 * Queues a request with the headers of the client API and the token held now.
	 */
	private void send(int method, String url, JSONObject body, Response.Listener<JSONObject> onResponse, Response.ErrorListener onError) {
		final AuthToken token = mToken;
		mRequestQueue.add(new JsonObjectRequest(method, url, body, onResponse, onError) {
			@Override
			public Map<String, String> getHeaders() {
				return headers(token);
			}
		});
	}

	/**
	 * The headers of the client API. Without a token the request goes unauthorised and the API
	 * refuses it.
	 */
	private static Map<String, String> headers(AuthToken token) {
		HashMap<String, String> headers = new HashMap<>();
		headers.put(CONTENT_TYPE, APPLICATION_JSON);
		if (token != null) {
			headers.put(AUTHORIZATION, BEARER + token.getAccessToken());
		}
		headers.put(X_API_INTROSPECTION, "true");
		return headers;
	}

	private String rawMessage(String subject, String html, Uri attachment) throws IOException {
		InputStream inputStream = mApplicationContext.getContentResolver().openInputStream(attachment);
		if (inputStream == null) {
			throw new IOException("Unreadable attachment " + attachment);
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
		} finally {
			inputStream.close();
		}

		String name = DocumentFile.fromSingleUri(mApplicationContext, attachment).getName();
		if (name == null) {
			name = attachment.getLastPathSegment();
		}
		String type = mApplicationContext.getContentResolver().getType(attachment);
		if (type == null) {
			type = "application/octet-stream";
		}
		String boundary = "gifi-" + System.currentTimeMillis();

		return "Subject: =?UTF-8?B?" + Base64.encodeToString(subject.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "?=\r\n"
				+ "MIME-Version: 1.0\r\n"
				+ "Content-Type: multipart/mixed; boundary=\"" + boundary + "\"\r\n"
				+ "\r\n"
				+ "--" + boundary + "\r\n"
				+ "Content-Type: text/html; charset=UTF-8\r\n"
				+ "\r\n"
				+ html + "\r\n"
				+ "--" + boundary + "\r\n"
				+ "Content-Type: " + type + "; name=\"" + name + "\"\r\n"
				+ "Content-Disposition: attachment; filename=\"" + name + "\"\r\n"
				+ "Content-Transfer-Encoding: base64\r\n"
				+ "\r\n"
				+ Base64.encodeToString(outputStream.toByteArray(), Base64.CRLF)
				+ "--" + boundary + "--\r\n";
	}
}
