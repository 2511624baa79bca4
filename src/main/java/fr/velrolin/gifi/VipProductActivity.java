/*
 * Shows the detail screen for one VIP product, which arrives as a serializable extra under the
 * "vip_product" key. onCreate reads that extra and fills every view once through setupInterface.
 * onResume records a generic screen view each time the screen comes back and, when a product was
 * received, a second view tagged with its product code. Each view is filled only if the layout
 * contains it, and optional labels are hidden rather than left blank.
 */
package fr.velrolin.gifi;

import android.graphics.Paint;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.models.GIFIHelper;
import fr.velrolin.gifi.models.GIFIVipProductSerializable;

public class VipProductActivity extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous Picasso callback can load the fallback image into the same
     * view.
     */
    private ImageView imageView = null;

    /**
     * Set in onCreate before setupInterface runs; setupInterface reads it without a null check, so
     * the launching intent must carry the extra.
     */
    private GIFIVipProductSerializable mVIPProduct = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_product);
        // The cast requires the extra to be this product type.
        mVIPProduct = (GIFIVipProductSerializable) getIntent().getSerializableExtra("vip_product");
        setupInterface();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GIFIApplication application = (GIFIApplication)getApplication();
        application.trackView("V2-Vip Product");
        // Only adds the per-product view when the extra was present, so the generic view is
        // recorded either way.
        if( mVIPProduct != null ) {
            application.trackView(String.format("V2-Vip Product %s", mVIPProduct.getProductCode()));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void setupInterface() {
        // The Up arrow ends up in onSupportNavigateUp, which closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mVIPProduct.getTitle());
        GIFIHelper helper = GIFIHelper.getInstance(this);
        TextView textView = findViewById(R.id.activity_vip_product_valid_text_view);
        if( textView != null ) {
            // The localized format takes two arguments, the start date and then the end date, each
            // formatted by the helper.
            textView.setText(String.format(getString(R.string.VipProductActivity_validTextView), helper.dateAsNumbers(mVIPProduct.getStartsOn()), helper.dateAsNumbers(mVIPProduct.getEndsOn())));
        }
        imageView = findViewById(R.id.activity_vip_product_image_view);
        if( imageView != null ) {
            // Tries the detail image first; only the error callback acts, so a successful load
            // needs nothing more.
            Picasso.with(this).load(mVIPProduct.getDetailImageURL()).into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // Falls back to the product's regular image URL when the detail image fails to
                    // load.
                    Picasso.with(VipProductActivity.this).load(mVIPProduct.getImageURL()).into(imageView);
                }
            });
        }
        textView = findViewById(R.id.activity_vip_product_title_text_view);
        if( textView != null ) {
            textView.setText(mVIPProduct.getTitle());
        }
        textView = findViewById(R.id.activity_vip_product_code_text_view);
        if( textView != null ) {
            textView.setText(String.format(getString(R.string.VipProductActivity_productCodeTextView), mVIPProduct.getProductCode()));
        }
        textView = findViewById(R.id.activity_vip_product_discount_price_text_view);
        if( textView != null ) {
            textView.setText(helper.numberToCurrency(mVIPProduct.getDiscountPrice()));
        }
        textView = findViewById(R.id.activity_vip_product_discount_perctage_text_view);
        if( textView != null ) {
            // Only a strictly positive percentage is shown: for example 30 renders as "-30%",
            // because "%%" yields a literal percent sign, while 0 hides the label.
            if( mVIPProduct.getDiscountPercentage() > 0) {
                textView.setText(String.format("-%d%%", mVIPProduct.getDiscountPercentage()));
                textView.setVisibility(View.VISIBLE);
            }
            else {
                textView.setVisibility(View.GONE);
            }
        }
        textView = findViewById(R.id.activity_vip_product_original_price_text_view);
        if( textView != null ) {
            textView.setText(helper.numberToCurrency(mVIPProduct.getOriginalPrice()));
            // OR-ing keeps the view's existing paint flags and adds a strike-through, which marks
            // this as the price before the discount.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        textView = findViewById(R.id.activity_vip_product_available_in_shop_only_text_view);
        if( textView != null ) {
            if( mVIPProduct.isAvailableInShopOnly()) {
                textView.setVisibility(View.VISIBLE);
            }
            else {
                textView.setVisibility(View.GONE);
            }
        }
        textView = findViewById(R.id.activity_vip_product_eco_tax_text_view);
        if( textView != null ) {
            // The eco tax line appears only for an amount above zero and is formatted as currency
            // inside the localized sentence.
            if( mVIPProduct.getEcoTax() > 0) {
                textView.setText(String.format(getString(R.string.VipProductActivity_ecoTaxTextView), helper.numberToCurrency(mVIPProduct.getEcoTax())));
                textView.setVisibility(View.VISIBLE);
            }
            else {
                textView.setVisibility(View.GONE);
            }
        }
        textView = findViewById(R.id.activity_vip_product_long_description_text_view);
        if( textView != null ) {
            textView.setText(mVIPProduct.getLongDescription());
        }
        updateInterface();
    }

    private void updateInterface() {
    }
}
