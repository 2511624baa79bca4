/*
 * Shows the left-menu entries from GIFIMenu.allValidLeft as rows of an icon and a title. Tapping a
 * row with an action link asks the application for an Intent, and when one comes back the menu is
 * closed and the Intent started. reloadData swaps in a fresh adapter and then prefetches every
 * icon into Picasso's cache.
 */
package fr.velrolin.gifi.views;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.velrolin.gifi.MainActivity;
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.models.GIFIMenu;

import java.util.ArrayList;

public class LeftMenuListFragment extends ListFragment {

    private ArrayList<GIFIMenu> mLeftMenuItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        GIFIMenu item = (GIFIMenu) getListAdapter().getItem(position);

        // A row without an action link gets only the base click handling.
        if (item.getActionLink()!= null) {
            Intent i = ( (GIFIApplication) getActivity().getApplication() ).handleApplicationActionLink(getActivity(), item.getActionLink());
            if (i != null) {
                // Close menu
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.closeLeftMenu();
                }

                getActivity().startActivity(i);
            }
        }

        super.onListItemClick(l, v, position, id);
    }

    /**
     * The whole adapter is replaced rather than the old one being notified, so each call re-reads
     * the menu items.
     */
    public void reloadData() {
        mLeftMenuItems = GIFIMenu.allValidLeft(getActivity());

        GIFIMenuAdapter gifiMenuAdapter = new GIFIMenuAdapter(mLeftMenuItems);
        setListAdapter(gifiMenuAdapter);

        preloadImages();
    }

    public void preloadImages() {
        if (mLeftMenuItems != null) {
            for (final GIFIMenu gifiMenuItem : mLeftMenuItems) {
                Picasso.with(getActivity())
                        .load(gifiMenuItem.getImageURL())
                        .fetch();
            }
        }
    }

    private class GIFIMenuAdapter extends ArrayAdapter<GIFIMenu> {

        public GIFIMenuAdapter(ArrayList<GIFIMenu> menuItems) {
            super(getActivity(), 0, menuItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row is inflated without a parent, so the layout attributes on its root have
                // no parent to apply to. Recycled views skip inflation and are only rebound below.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_menu_left, null);
            }

            GIFIMenu gifiMenuItem = getItem(position);

            ImageView menu_left_image_view = convertView.findViewById(R.id.list_item_menu_left_image_view);
            Picasso.with(getActivity())
                    .load(gifiMenuItem.getImageURL())
                    .into(menu_left_image_view);

            TextView menu_left_text_view = convertView.findViewById(R.id.list_item_menu_left_text_view);
            menu_left_text_view.setText(gifiMenuItem.getTitle());

            return convertView;
        }

    }

}
