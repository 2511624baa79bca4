/*
 * Binds a list of stores to RecyclerView rows showing name, address, distance from the user, open
 * or closed state and closing information, and marks the user's preferred store. On each bind the
 * store's legacy code is compared with the preferred-store code read from the client JSON saved in
 * shared preferences. A tapped row hands its Store back through OnMagListener. Row ids come from
 * parsing each store's identifier as a long.
 */
package fr.velrolin.gifi.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import fr.velrolin.gifi.R;
import fr.velrolin.gifi.entities.Client;
import fr.velrolin.gifi.entities.Store;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    private final List<Store> localDataSet;
    private final OnMagListener magListener;
    /**
     * May be null; in that case every row hides its distance block.
     */
    private final Location userLocation;
    private final Context context;

    /**
     * constructor of StoreAdapter class
     * @param dataSet list of store
     * @param listener on item action
     * @param location of user
     * @param activityContext activity context
     */
    public StoreAdapter(List<Store> dataSet, OnMagListener listener, Location location, Context activityContext) {
        // Turned on in the constructor because stable ids cannot be switched once observers are
        // registered; it depends on getItemId, so every identifier must parse as a long.
        setHasStableIds(true);
        localDataSet = dataSet;
        magListener = listener;
        userLocation = location;
        context = activityContext;
    }

    /**
     * Finds each row's views once so binding only has to set values, and keeps the listener for
     * clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView name;
        private final TextView address1;
        private final TextView address2;
        private final TextView distance;
        private final TextView open;
        private final TextView until;
        private final ImageView isPref;
        private final RelativeLayout distDiv;

        OnMagListener onMagListener;

        /**
         * constructor of ViewHolder class
         * @param view item view
         * @param listener for action on item
         */
        public ViewHolder(View view, OnMagListener listener) {

            super(view);

            name = view.findViewById(R.id.name_mag);
            address1 = view.findViewById(R.id.address1_mag);
            address2 = view.findViewById(R.id.address2_mag);
            distance = view.findViewById(R.id.dist_mag);
            open = view.findViewById(R.id.is_open);
            until = view.findViewById(R.id.until_mag);
            isPref = view.findViewById(R.id.fav_mag);
            distDiv = view.findViewById(R.id.div_distance);

            this.onMagListener = listener;

            itemView.setOnClickListener(this);
        }

        public TextView getName() {
            return name;
        }

        public TextView getAddress1() {
            return address1;
        }

        public TextView getAddress2() {
            return address2;
        }

        public TextView getDistance() {
            return distance;
        }

        public TextView getOpen() {
            return open;
        }

        public TextView getUntil() {
            return until;
        }

        public ImageView getIsPref() {
            return isPref;
        }

        public RelativeLayout getDistDiv() {
            return distDiv;
        }

        /**
         * notify the listener of a click on item
         * @param v view on mag
         */
        @Override
        public void onClick(View v) {
            // getAdapterPosition() can be NO_POSITION (-1) during removal or before layout; such a
            // click is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The store is looked up at the current adapter position, so it matches the row as
            // shown after inserts or moves.
            onMagListener.onMagClick(localDataSet.get(getAdapterPosition()));
        }
    }

    /**
     * return item view mag
     * @param viewGroup parent view
     * @param viewType type of view
     * @return the created ViewHolder
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.widget_mags, viewGroup, false);

        // Every holder receives the same adapter-wide listener.
        return new ViewHolder(view, magListener);
    }

    /**
     * fill item view with the store data
     * @param viewHolder item holder
     * @param position of the store in list
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Store mag = localDataSet.get(position);

        // The provider name is only a label; the Location just carries the store's coordinates for
        // distanceTo.
        Location loc = new Location("Mag Location");
        loc.setLatitude(mag.getLatitude());
        loc.setLongitude(mag.getLongitude());

        int dist = 0;
        String distance;
        if(userLocation!=null) {
            // distanceTo returns meters, so dividing by 1000 gives kilometers rounded to the
            // nearest whole one, e.g. 12600 m gives 12.6 and then 13.
            dist = Math.round(userLocation.distanceTo(loc) / 1000);
            // Distances of 1000 km or more show as +999 instead of the number.
            if (dist < 1000) distance = context.getResources().getString(R.string.dist_mag, String.valueOf(dist));
            else distance = context.getResources().getString(R.string.dist_mag, "+999");
            viewHolder.getDistance().setText(distance);
        } else {
                // INVISIBLE keeps the block's space so rows keep their layout; since userLocation
                // is fixed for the adapter, every row takes this branch and recycled rows never
                // need the block made visible again.
                viewHolder.getDistDiv().setVisibility(View.INVISIBLE);
        }
        viewHolder.getName().setText(mag.getName());
        viewHolder.getAddress1().setText(mag.getAddressLine01());
        viewHolder.getAddress2().setText(mag.getAddressLine02());
        // Each branch sets both text and color, so a recycled row never keeps the other state's
        // color.
        if(mag.isCurrentShopState()) {
            viewHolder.getOpen().setText(R.string.is_open);
            viewHolder.getOpen().setTextColor(context.getResources().getColor(R.color.green, null));
        } else {
            viewHolder.getOpen().setText(R.string.is_close);
            viewHolder.getOpen().setTextColor(context.getResources().getColor(R.color.red_gifi, null));
        }
        viewHolder.getUntil().setText(mag.getUntil());

        // getMagPref reads and parses preferences on every bind; both branches set visibility so
        // recycled rows stay correct, and the store's legacy code must not be null here.
        if(mag.getCodeLegacy().equals(getMagPref()))
            viewHolder.getIsPref().setVisibility(View.VISIBLE);
        else
            viewHolder.getIsPref().setVisibility(View.GONE);
    }

    /**
     * @return the pref store of user
     */
    private String getMagPref() {
        String magPref = "";
        // When no client has been saved, the literal string "null" comes back as the default and
        // the lookup is skipped.
        SharedPreferences pref = context.getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String strClient = pref.getString(context.getString(R.string.saved_user_key), "null");

        if(!strClient.equals("null")) {
            // A saved client with no preferred store yields null here, which matches no store
            // since equals(null) is false.
            magPref = gson.fromJson(strClient, Client.class).getMagasinPref();
        }

        return magPref;
    }

    /**
     * return size of list
     * @return number of stores
     */
    @Override
    public int getItemCount() {
        return localDataSet.size();
    }

    @Override
    public long getItemId(int position) {
        // Identifiers must be numeric strings, e.g. "1042" gives id 1042; a non-numeric one throws
        // NumberFormatException.
        return Long.parseLong(localDataSet.get(position).getIdentifier());
    }

    /**
     * interface to manage action on mag
     */
    public interface OnMagListener {
        void onMagClick(Store mag);
    }
}
