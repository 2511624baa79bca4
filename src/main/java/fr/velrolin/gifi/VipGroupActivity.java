package fr.velrolin.gifi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.models.GIFIHelper;
import fr.velrolin.gifi.models.GIFIVipGroup;
import fr.velrolin.gifi.models.GIFIVipProduct;
import fr.velrolin.gifi.models.SLLiveObjects;

import java.util.ArrayList;

/**
 * Shows one VIP group's products, chosen by the "id" intent extra, with a header image and a
 * search field that filters the list.
 */
public class VipGroupActivity extends AppCompatActivity {

    /**
     * Created lazily by startLoading and set back to null by endLoading once dismissed, so each
     * load gets a new dialog.
     */
    private ProgressDialog mLoadingDialog = null;
    private ListView mProductListView = null;
    private EditText mSearchEditText = null;
    /**
     * Stays null until LoadAsyncTask finishes, and onResume reloads only while it is null.
     */
    private GIFIVipGroup mVIPGroup = null;
    private ArrayList<GIFIVipProduct> mVIPProducts = null;
    private ImageView mHeaderImageView = null;
    private AsyncTask<Integer, Void, GIFIVipGroup> mLoadTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_group);

        setupInterface();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Registre pour recevoir les messages de mise à jour des données
        LocalBroadcastManager.getInstance(this).registerReceiver(mReloadVipGroupsReceiver, new IntentFilter("fr.velrolin.gifi.models.GIFIVipGroup.new_data_available"));

        // Data is loaded once per instance; later resumes keep the group and rely on the broadcast
        // for refreshes.
        if (mVIPGroup == null) {

            // Recharge l'interface
            reloadData();

        }

        // Analytics
        GIFIApplication application = (GIFIApplication)getApplication();
        application.trackView("V2-Vip Group");
        // reloadData has just reset the group, so on the first resume it is normally still null
        // and only the generic view is tracked. For identifier 12 the name is "V2-Vip Group 12".
        if (mVIPGroup != null) {
            application.trackView(String.format("V2-Vip Group %d", mVIPGroup.getIdentifier()));
        }

        // Search edit text
        mSearchEditText = findViewById(R.id.activity_vip_group_search_edit_text);
        if (mSearchEditText != null) {

            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // On cache le clavier
                    hideKeyboard();

                    // Returning true consumes the editor action, so the keyboard's action key only
                    // hides the keyboard.
                    return true;

                }

            });

            mSearchEditText.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                    // An empty search brings back the header image, but only if the loaded group has
                    // one, as endLoading does. Any text hides it.
                    if (TextUtils.isEmpty(s)) {

                        // On cache le clavier
                        hideKeyboard();

                        // On affiche l'image de mise en avant, uniquement si elle existe
                        if (mVIPGroup != null && mVIPGroup.getImageURL() != null && mVIPGroup.getImageURL().length() > 0) {
                            if (mHeaderImageView != null) {
                                mHeaderImageView.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {

                        if (mHeaderImageView != null) {
                            mHeaderImageView.setVisibility(View.GONE);
                        }

                    }

                    // On recharge la liste filtrée
                    reloadFilteredData(s.toString());

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                public void onTextChanged(CharSequence s, int start, int before, int count) {}

            });

        }

    }

    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

        // On enlève le focus sur le champ de recherche
        mSearchEditText.clearFocus();

    }

    @Override
    protected void onPause() {

        // Désinscription de la réception des messages
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadVipGroupsReceiver);

        super.onPause();

    }

    @Override
    protected void onDestroy() {

        // Le dialog et le chargement en cours ne survivent pas à l'activité
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (mLoadTask != null) {
            mLoadTask.cancel(false);
        }

        super.onDestroy();

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Private methods

    private void setupInterface() {

        // Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // List view
        mProductListView = findViewById(R.id.activity_vip_group_list_view);
        if (mProductListView != null) {

            mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                    // The header occupies position 0 and is not selectable, so product indexes are
                    // shifted by one. For example, a tap on position 3 opens mVIPProducts.get(2).
                    if (mVIPProducts != null) {

                        // On récupère le produit (la liste contient un en-tête)
                        GIFIVipProduct vipProduct = mVIPProducts.get(position - 1);

                        // On regarde si on a une action associée
                        if (vipProduct.getActionLink() != null) {

                            // Ouverture du lien
                            Intent intent = ((GIFIApplication) getApplication()).handleApplicationActionLink(VipGroupActivity.this, vipProduct.getActionLink());
                            if (intent != null) {
                                startActivity(intent);
                            }

                        } else {

                            // Ouverture de la fiche produit
                            Intent i = new Intent(VipGroupActivity.this, VipProductActivity.class);
                            // The product is passed in its serializable form under the key
                            // "vip_product".
                            i.putExtra("vip_product", vipProduct.makeSerializable());
                            startActivity(i);

                        }

                    }

                }

            });

        }

        // Header
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with the list as parent so it gets list layout params, but not attached;
        // addHeaderView attaches it.
        LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.header_vip_group, mProductListView, false);

        mHeaderImageView = headerView.findViewById(R.id.header_vip_group_image_view);
        if (mHeaderImageView != null) {

            // Hidden until endLoading knows whether the group has an image.
            mHeaderImageView.setVisibility(View.GONE);
            mHeaderImageView.setClickable(true);

            mHeaderImageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    // On affiche l'image en totalité
                    if (mVIPGroup != null && mVIPGroup.getDetailImageURL() != null && mVIPGroup.getDetailImageURL().length() > 0) {

                        // Affichage en totalité de l'image
                        Intent intent = new Intent(VipGroupActivity.this, ImageViewActivity.class);

                        intent.putExtra("title", mVIPGroup.getTitle());
                        intent.putExtra("url", mVIPGroup.getDetailImageURL());

                        startActivity(intent);

                    }

                }

            });

        }
        // Added before any adapter is set, which older platform versions require. Because it is
        // not selectable, item clicks only come from product rows.
        mProductListView.addHeaderView(headerView, null, false);

        // Mise à jour de l'interface
        updateInterface();

    }

    private void updateInterface() {

        // VIP group
        if (mVIPGroup != null) {
            // The title changes only once a group is loaded.
            getSupportActionBar().setTitle(mVIPGroup.getTitle());
        }

    }

    private void startLoading() {

        // An existing dialog is reused. It cannot be cancelled, so the user waits for the load to
        // end.
        if (mLoadingDialog == null) {

            // Alert dialog
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setMessage(getString(R.string.VipGroupActivity_startLoading_loading_dialog_message));

        }

        mLoadingDialog.show();

    }

    private void endLoading() {

        // Masque le loading dialog
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        // On affiche l'image en tête, si elle existe
        if (mVIPGroup != null) {

            if (mVIPGroup.getImageURL() != null && mVIPGroup.getImageURL().length() > 0) {

                // The header shows the small image. The detail image is prefetched into Picasso's
                // cache so opening it full size from the header can be served from there.
                Picasso.with(this).load(mVIPGroup.getImageURL()).into(mHeaderImageView);

                // On précache l'image de grande taille
                if (mVIPGroup.getDetailImageURL() != null && mVIPGroup.getDetailImageURL().length() > 0) {
                    Picasso.with(this).load(mVIPGroup.getDetailImageURL()).fetch();
                }

                // Affichage de l'image
                mHeaderImageView.setVisibility(View.VISIBLE);

            } else {
                mHeaderImageView.setVisibility(View.GONE);
            }

            // On récupère les produits valide
            mVIPProducts = mVIPGroup.getFilteredValidProducts(null);

            // Construction de la liste
            GIFIVipProductAdapter adapter = new GIFIVipProductAdapter(mVIPProducts);
            mProductListView.setAdapter(adapter);

        }


    }

    /**
     * Does nothing until a group is loaded; each search builds a new adapter over the filtered
     * list.
     */
    private void reloadFilteredData(String searchString) {

        // Récupère la liste des produits filtrés
        if (mVIPGroup != null) {

            // On va récupérer les produits valide
            mVIPProducts = mVIPGroup.getFilteredValidProducts(searchString);

            // Construction de la liste
            GIFIVipProductAdapter adapter = new GIFIVipProductAdapter(mVIPProducts);
            mProductListView.setAdapter(adapter);

        }

    }

    /**
     * The group is reset first, so onResume and the search treat the screen as loading until
     * LoadAsyncTask finishes. A missing "id" extra gives -1, which falls back to the first valid
     * group unless a group has that identifier.
     */
    private void reloadData() {

        // On récupère l'identifiant depuis l'intent
        int vipGroupID = getIntent().getIntExtra("id", -1);

        // On remet le group VIP à null
        mVIPGroup = null;

        // On déclenche le chargement
        startLoading();

        // On lance le chargement
        mLoadTask = new LoadAsyncTask().execute(vipGroupID);

    }

    // Nested classes

    private class GIFIVipProductAdapter extends ArrayAdapter<GIFIVipProduct> {

        /**
         * One helper per adapter, used for currency formatting.
         */
        private GIFIHelper mGIFIHelper = GIFIHelper.getInstance(VipGroupActivity.this);

        public GIFIVipProductAdapter(ArrayList<GIFIVipProduct> vipProducts) {
            super(VipGroupActivity.this, 0, vipProducts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_vip_product, null);
            }

            // This is the adapter position, which does not count the list header.
            GIFIVipProduct vipProduct = mVIPProducts.get(position);

            // Title
            TextView textView = convertView.findViewById(R.id.list_item_vip_product_title_text_view);
            if (textView != null) {
                textView.setText(vipProduct.getTitle());
            }

            // Available in shop only
            textView = convertView.findViewById(R.id.list_item_vip_product_available_in_shop_only_text_view);
            if (textView != null) {
                if (vipProduct.isAvailableInShopOnly()) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            // Discount price
            textView = convertView.findViewById(R.id.list_item_vip_product_discount_price_text_view);
            if (textView != null) {
                textView.setText(mGIFIHelper.numberToCurrency(vipProduct.getDiscountPrice()));
            }

            // Discount percentage
            textView = convertView.findViewById(R.id.list_item_vip_product_discount_perctage_text_view);
            if (textView != null) {

                // On affiche le pourcentage de réduction s'il est supérieur à 0
                if (vipProduct.getDiscountPercentage() > 0) {
                    // A value of 30 shows "-30%"; %% prints a literal percent sign.
                    textView.setText(String.format("-%d%%", vipProduct.getDiscountPercentage()));
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }

            }

            // Original price
            textView = convertView.findViewById(R.id.list_item_vip_product_original_price_text_view);
            if (textView != null) {
                textView.setText(mGIFIHelper.numberToCurrency(vipProduct.getOriginalPrice()));
                // OR keeps the existing paint flags and adds the strike-through, so the original
                // price always appears crossed out.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Eco tax
            textView = convertView.findViewById(R.id.list_item_vip_product_eco_tax_text_view);
            if (textView != null) {

                // The eco-tax line appears only for a positive amount.
                if (vipProduct.getEcoTax() > 0) {

                    textView.setText(String.format(getString(R.string.VipGroupActivity_ecoTaxtTextView), mGIFIHelper.numberToCurrency(vipProduct.getEcoTax())));
                    textView.setVisibility(View.VISIBLE);

                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            // Image
            ImageView imageView = convertView.findViewById(R.id.list_item_vip_product_image_view);
            if (imageView != null) {
                Picasso.with(VipGroupActivity.this).load(vipProduct.getImageURL()).into(imageView);
            }

            return convertView;

        }

    }

    // AsyncTask

    private class LoadAsyncTask extends AsyncTask <Integer, Void, GIFIVipGroup> {

        @Override
        protected GIFIVipGroup doInBackground(Integer... params) {

            int vipGroupID = params[0];
            // Runs on a background thread. If several groups share the identifier, the last match
            // wins.
            ArrayList<GIFIVipGroup> groups = SLLiveObjects.getInstance(VipGroupActivity.this).getAllValid(GIFIVipGroup.class);
            // The group is kept in a local and handed to the main thread, so that a second load
            // started meanwhile never sees it half-chosen.
            GIFIVipGroup group = null;

            // On va chercher le groupe VIP
            for (GIFIVipGroup vipGroup : groups) {
                if (vipGroup.getIdentifier() == vipGroupID) {
                    group = vipGroup;
                }
            }

            // On prend le premier élément par défaut
            if (group == null && groups.size() > 0) {
                // Falls back to the first valid group. With no valid groups the group stays null,
                // and endLoading then builds neither the header nor the list.
                group = groups.get(0);
            }

            return group;
        }

        @Override
        protected void onPostExecute(GIFIVipGroup result) {

            mVIPGroup = result;

            // On arrête la gestion du loading dialog
            endLoading();

            // Mise à jour de l'interface
            updateInterface();

            super.onPostExecute(result);
        }

    }

    // Broadcast Receivers

    private BroadcastReceiver mReloadVipGroupsReceiver = new BroadcastReceiver() {
        // Reloading resets the group and shows the loading dialog again.
        @Override
        public void onReceive(Context context, Intent intent) {
            // On recharge les données
            reloadData();
        }
    };

}
