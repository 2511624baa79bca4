/*
 * Shows the currently valid catalogs in a swipeable pager, with one CatalogFragment page per
 * catalog. The list is reread on each resume and each time a local broadcast reports new catalog
 * data. The receiver is registered in onResume and removed in onPause, so only a resumed screen
 * reloads on a broadcast. Each reload replaces the pager's adapter.
 */
package fr.velrolin.gifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;

import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.models.GIFICatalog;
import fr.velrolin.gifi.models.SLLiveObjects;
import fr.velrolin.gifi.views.CatalogFragment;

import java.util.ArrayList;

public class CatalogsActivity extends AppCompatActivity {

    /**
     * Set in setupInterface; reloadData needs it, and onResume runs after onCreate, so it is set
     * by then.
     */
    private ViewPager mViewPager = null;
    /**
     * Read by the adapter at page creation time, so a reload that replaces this list must also set
     * a new adapter.
     */
    private ArrayList<GIFICatalog> mCatalogs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogs);
        setupInterface();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
        // The action string must match exactly the one used by whatever sends the broadcast, or no
        // reload happens.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReloadCatalogReceiver, new IntentFilter("fr.velrolin.gifi.models.GIFICatalog.new_data_available"));

        ((GIFIApplication) getApplication()).trackView("V2-Catalogues");
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadCatalogReceiver);
        super.onPause();
    }

    /**
     * Callback methods
     */

    private BroadcastReceiver mReloadCatalogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so the pager can be changed here.
            reloadData();
        }
    };

    /**
     * Interface
     */

    private void setupInterface() {
        /* Title bar */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.CatalogsActivity_title));

        /* Pager */
        mViewPager = findViewById(R.id.activity_catalogs_view_pager);


        updateInterface();
    }


    private void reloadData() {
        // Only catalogs the live object store counts as valid are shown; the list is replaced on
        // each call.
        mCatalogs = SLLiveObjects.getInstance(this).getAllValid(GIFICatalog.class);
        // A fresh adapter is built from the new list on every reload. The old one removes its pages,
        // so every page is made again by getItem from the new list.
        CatalogsPagerAdapter pagerAdapter = new CatalogsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
    }


    /**
     * Catalogs Pager Adapter
     */

    private class CatalogsPagerAdapter extends FragmentStatePagerAdapter {

        public CatalogsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null only when the list is null; getCount then returns 0, so the pager has no
            // positions to request.
            Fragment fragment = null;

            if (mCatalogs != null) {
                // The position is within 0 to getCount() - 1, which matches the list size.
                GIFICatalog catalog = mCatalogs.get(position);

                fragment = new CatalogFragment();
                Bundle args = new Bundle();
                // These bundle keys are what CatalogFragment must read back; changing a key here
                // requires the same change there.
                args.putInt("identifier", catalog.getIdentifier());
                args.putString("title", catalog.getTitle());
                args.putString("visible_message", catalog.getVisibleMessage());
                args.putString("imageURL", catalog.getImageURL());
                // putSerializable requires the action link type to implement Serializable.
                args.putSerializable("action_link", catalog.getActionLink());

                fragment.setArguments(args);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return (mCatalogs != null) ? mCatalogs.size() : 0;
        }
    }


    /**
     * Option menu
     */


    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

    private void updateInterface() {

    }
}
