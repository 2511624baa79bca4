/*
 * Lists the valid home items from the live-object store, each row an image sized by the item's
 * ratio. A touch listener stores the index of the pressed link zone as the row's tag.
 * onListItemClick then reads that tag to pick the action link and asks the application for an
 * Intent. reloadData rebuilds the adapter, keeps the scroll position and prefetches the images.
 */
package fr.velrolin.gifi.views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import fr.velrolin.gifi.R;
import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.models.GIFIHome;
import fr.velrolin.gifi.models.SLActionLink;
import fr.velrolin.gifi.models.SLLiveObjects;

import java.util.ArrayList;

public class HomeListFragment extends ListFragment {

    private ArrayList<GIFIHome> mHomeItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Passing null removes the separator lines between rows.
        getListView().setDivider(null);

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        GIFIHome item = (GIFIHome) getListAdapter().getItem(position);

        // The tag is the zone index set on ACTION_DOWN by the adapter's touch listener, and a row
        // with no tag falls back to the first link. The size check below skips the click when the
        // item has no links.
        int tag = (v.getTag() == null) ? 0 : (int) v.getTag();

        if (tag < item.getActionLinks().size()) {
            SLActionLink actionLink = item.getActionLinks().get(tag);
            Intent i = ( (GIFIApplication) getActivity().getApplication() ).handleApplicationActionLink(getActivity(), actionLink);
            if (i != null) {

                getActivity().startActivity(i);
            }
        }

        super.onListItemClick(l, v, position, id);
    }

    public void reloadData() {
        // The first visible row's index and its pixel offset below the top padding are captured
        // before the adapter is replaced. setSelectionFromTop restores them, so a reload does not
        // jump back to the top.
        int index = getListView().getFirstVisiblePosition();
        View v = getListView().getChildAt(0);
        int top = (v == null) ? 0 : (v.getTop() - getListView().getPaddingTop());

        mHomeItems = SLLiveObjects.getInstance(getActivity()).getAllValid(GIFIHome.class);

        GIFIHomeAdapter gifiHomeAdapter = new GIFIHomeAdapter(mHomeItems);
        setListAdapter(gifiHomeAdapter);

        getListView().setSelectionFromTop(index, top);

        preloadImages();
    }

    /**
     * fetch() downloads each image into Picasso's cache without a target, so later binds in
     * getView can be served from the cache.
     */
    public void preloadImages() {
        if (mHomeItems != null) {
            for (final GIFIHome gifiHomeItem : mHomeItems) {
                Picasso.with(getActivity())
                        .load(gifiHomeItem.getImageURL())
                        .fetch();
            }
        }
    }

    private class GIFIHomeAdapter extends ArrayAdapter<GIFIHome> {

        public GIFIHomeAdapter(ArrayList<GIFIHome> homeItems) {
            super(getActivity(), 0, homeItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_home, null);
            }

            final GIFIHome gifiHomeItem = getItem(position);

            RatioImageView imageView = convertView.findViewById(R.id.list_item_home_image_view);

            imageView.setHeightRatio(gifiHomeItem.getRatio());

            // A null or empty colour falls back to white. Any other string must be in a format
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            if (gifiHomeItem.getBackgroundColor() != null && !gifiHomeItem.getBackgroundColor().equals("")) {
                imageView.setBackgroundColor(Color.parseColor(gifiHomeItem.getBackgroundColor()));
            } else {
                imageView.setBackgroundColor(Color.WHITE);
            }

            Picasso.with(getActivity())
                    .load(gifiHomeItem.getImageURL())
                    .into(imageView);

            // The row is split horizontally into one zone per action link; the touched zone index is kept as the view tag
            if (gifiHomeItem.getActionLinks().size() > 0) {
                convertView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            final int maxLinks = gifiHomeItem.getActionLinks().size();

                            // The zone width is the view width divided by the link count in
                            // integer arithmetic. For example, width 300 with 3 links and x 150
                            // gives 150 / 100 = 1.5, ceil 2, tag 1, while x 0 gives ceil 0, which
                            // max raises to 1, tag 0.
                            float relativePosition = event.getX() / (v.getWidth() / maxLinks);
                            int index = Math.min((int) Math.ceil(relativePosition), maxLinks);

                            v.setTag(Math.max(index, 1) - 1);
                        }
                        // Returning false leaves the event unconsumed, so the list's normal click
                        // handling still runs and onListItemClick reads the tag.
                        return false;
                    }
                });
            }

            return convertView;
        }

    }

}
