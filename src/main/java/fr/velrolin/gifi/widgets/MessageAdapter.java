package fr.velrolin.gifi.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.batch.android.BatchInboxNotificationContent;
import com.batch.android.BatchPushPayload;
import com.squareup.picasso.Picasso;

import fr.velrolin.gifi.R;

import java.util.List;

/**
 * Shows Batch inbox notifications as rows. The list is kept as given, so changes to it need a
 * notify call on this adapter.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final List<BatchInboxNotificationContent> notifications;
    private final Context context;
    private final OnMessageListener messageListener;

    /**
     * constructor of MessageAdapter
     * @param data BatchInboxNotificationContent list
     * @param context activity context
     * @param listener of action on item list
     */
    public MessageAdapter(List<BatchInboxNotificationContent> data, Context context, OnMessageListener listener) {
        notifications = data;
        this.context = context;
        messageListener = listener;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_message, parent, false);
        return new MessageAdapter.ViewHolder(view, messageListener);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, int position) {
        BatchInboxNotificationContent notif = notifications.get(position);

        if(notif.isUnread())
            holder.read.setImageResource(R.drawable.ic_mess_actif);
        else
            holder.read.setImageResource(R.drawable.ic_mess_inactif);

        holder.title.setText(notif.getTitle());
        holder.body.setText(notif.getBody());

        // When the payload has no custom large icon, the row shows no image.
        Picasso.with(context).cancelRequest(holder.image);
        holder.image.setImageDrawable(null);
        try {
            if (notif.getPushPayload().hasCustomLargeIcon()) {
                Picasso.with(context).load(notif.getPushPayload().getCustomLargeIconURL(context)).into(holder.image);
            }
        } catch (BatchPushPayload.ParsingException e) {
            // A payload parse failure is only logged; the title, body and read icon are still
            // bound.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Non-static inner class so a click can read the adapter's notifications list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView read, image;
        TextView title, body;
        OnMessageListener onMessageListener;

        /**
         * constructor of ViewHolder
         * @param itemView view
         * @param listener of action on a item
         */
        public ViewHolder(View itemView, OnMessageListener listener) {
            super(itemView);
            read = itemView.findViewById(R.id.read_message);
            title = itemView.findViewById(R.id.title_message);
            body = itemView.findViewById(R.id.content_message);
            image = itemView.findViewById(R.id.img_message);
            onMessageListener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * override click action on a item list
         * @param view clicked item view
         */
        @Override
        public void onClick(View view) {
            // getAdapterPosition() returns NO_POSITION (-1) while the row is being removed or
            // before layout; such a click is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            onMessageListener.onMessageClick(notifications.get(getAdapterPosition()));
        }
    }

    /**
     * interface to manage action on a item
     */
    public interface OnMessageListener {
        void onMessageClick(BatchInboxNotificationContent notification);
    }

}
