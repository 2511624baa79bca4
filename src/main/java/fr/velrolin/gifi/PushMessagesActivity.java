/*
 * Shows the customer's valid filtered push messages in a list where tapping a row marks it read
 * and follows its action link, and an edit mode reveals a delete button on each row. onResume
 * registers a local broadcast receiver, rebuilds the list, and asks GIFIPushMessage to fetch new
 * data. When the fetch broadcasts that data is available, the receiver rebuilds the list again.
 * onPause unregisters the receiver. The field mPushMessages is shared by the adapter, the row
 * click listener and the delete buttons, so all of them index the same list.
 */
package fr.velrolin.gifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.models.GIFICustomer;
import fr.velrolin.gifi.models.GIFIFilteredMessages;
import fr.velrolin.gifi.models.GIFIPushMessage;

import java.util.ArrayList;

public class PushMessagesActivity extends AppCompatActivity {

    private GIFICustomer customer;
    private ListView mPushMessageListView = null;
    private GIFIPushMessageAdapter adapter;
    private ArrayList<GIFIPushMessage> mPushMessages;
    /**
     * When true, getView shows each row's delete button. The menu item flips it, and every redraw
     * reads it.
     */
    private boolean mEditing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_messages);

        setupInterface();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Registre pour recevoir les messages de mise à jour des données
        LocalBroadcastManager.getInstance(this).registerReceiver(mReloadMessagesReceiver,
                new IntentFilter("fr.velrolin.gifi.models.GIFIPushMessage.new_data_available"));

        // Recharge l'interface
        reloadData();

        // Force une récupération des données
        GIFIPushMessage.refreshInContext(this);

        // Analytics
        ((GIFIApplication)getApplication()).trackView("V2-Liste Messages");

    }

    /**
     * Unregistering here balances the registration in onResume, so reloads only run while the
     * screen is in the foreground.
     */
    @Override
    protected void onPause() {

        // Désinscription de la réception des messages
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadMessagesReceiver);

        super.onPause();

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.push_messages, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Flips the edit mode and swaps the item's title between the OK and modify labels.
        // notifyDataSetChanged then makes getView run again, so each button turns VISIBLE or GONE.
        if (item.getItemId() == R.id.push_messages_menu_modify) {

            mEditing = !mEditing;

            if (mEditing) {
                item.setTitle(getString(R.string.PushMessagesActivity_ok_button));
            } else {
                item.setTitle(getString(R.string.PushMessagesActivity_modify_button));
            }

            adapter.notifyDataSetChanged();

        }

        return super.onOptionsItemSelected(item);

    }

    // Private methods

    private void setupInterface() {

        // Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.PushMessagesActivity_title));

        // On charge le client
        customer = GIFICustomer.getInstance(this);

        // On initialise le mode d'affichage
        mEditing = false;

        mPushMessageListView = findViewById(R.id.activity_push_messages_list_view);
        mPushMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                GIFIPushMessage pushMessage = mPushMessages.get(position);

                // Message lu
                if (pushMessage != null) {
                    // Clearing the flag on the in-memory object hides the row's unread marker on
                    // the next redraw. markMessageAsRead records the read state by identifier in
                    // GIFIFilteredMessages.
                    pushMessage.setNewMessage(false);

                    GIFIFilteredMessages.getInstance(PushMessagesActivity.this).markMessageAsRead(pushMessage.getIdentifier());
                }

                // On regarde si on a une action associée
                if (pushMessage.getActionLink() != null) {
                    // Ouverture du lien
                    Intent intent = ((GIFIApplication) getApplication()).handleApplicationActionLink(PushMessagesActivity.this, pushMessage.getActionLink());
                    // handleApplicationActionLink may return null, and then nothing is started.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }

                // On notifie le changement
                adapter.notifyDataSetChanged();

            }

        });

        // Mise à jour de l'interface
        updateInterface();

    }

    /**
     * Replaces mPushMessages with a freshly fetched list and builds a new adapter on it, so the
     * adapter and the click and delete handlers always work on one list. It uses
     * mPushMessageListView, which setupInterface sets in onCreate.
     */
    private void reloadData() {

        // On récupère la liste des messages push valides
        mPushMessages = GIFIPushMessage.getValidFilteredMessages(this);

        // On crée l'adapter
        adapter = new GIFIPushMessageAdapter(mPushMessages);
        mPushMessageListView.setAdapter(adapter);

    }

    private void updateInterface() {}

    // Nested Classes

    private class GIFIPushMessageAdapter extends ArrayAdapter<GIFIPushMessage> {

        public GIFIPushMessageAdapter(ArrayList<GIFIPushMessage> pushMessages) {
            super(PushMessagesActivity.this, 0, pushMessages);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Recycled rows keep their views, so inflating only happens for rows that have no
                // view yet.
                convertView = getLayoutInflater().inflate(R.layout.list_item_push_message, null);
            }

            // Reads the shared field instead of getItem. The adapter was built on this same list,
            // so positions match.
            final GIFIPushMessage pushMessage = mPushMessages.get(position);

            TextView textView = convertView.findViewById(R.id.list_item_push_message_text_view);
            if (textView != null) {
                textView.setText(pushMessage.getParsedMessage(customer));
            }

            ImageView imageView = convertView.findViewById(R.id.list_item_push_message_image_view);
            if (imageView != null) {

                if (pushMessage.isNewMessage()) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }

            }

            Button button = convertView.findViewById(R.id.list_item_push_message_button);
            button.setText(getString(R.string.PushMessagesActivity_delete_button));
            // The position is stored again on each getView, so a recycled row's button deletes the
            // entry it currently shows. For example, after deleting position 1 of 3, the former
            // position 2 redraws with tag 1.
            button.setTag(Integer.valueOf(position));
            button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    // The tag is unboxed with intValue before remove, because passing the Integer
                    // itself would pick ArrayList.remove(Object) and search for an equal element
                    // instead of removing by index.
                    Integer position = (Integer) view.getTag();
                    GIFIPushMessage pushMessage = mPushMessages.get(position);

                    // Marquage du message
                    GIFIFilteredMessages.getInstance(PushMessagesActivity.this).markMessageAsDeleted(pushMessage.getIdentifier());

                    // On supprime le message push de la liste
                    mPushMessages.remove(position.intValue());

                    // On notifie le changement
                    adapter.notifyDataSetChanged();

                }

            });
            // Edit mode decides whether the delete button is shown. GONE also frees the button's
            // space in the row.
            if (mEditing) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }

            return convertView;

        }

    }

    // Broadcast Receivers

    private BroadcastReceiver mReloadMessagesReceiver = new BroadcastReceiver() {

        // Called when the BroadcastReceiver receives an Intent broadcast.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds list and adapter from the latest valid messages, which drops any rows
            // deleted or read in the meantime according to GIFIFilteredMessages.
            reloadData();
        }

    };

}
