/*
 * Shows one catalogue entry built from the fragment arguments: a title, a message and an image
 * loaded by Picasso. Tapping the image builds a catalogue link and asks the application to resolve
 * it into an Intent to start.
 */
package fr.velrolin.gifi.views;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.velrolin.gifi.R;
import fr.velrolin.gifi.config.GIFIApplication;

public class CatalogFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_catalog, container, false);

        TextView titleTextView = rootView.findViewById(R.id.fragment_catalog_title_text_view);
        TextView visibleMessageTextView = rootView.findViewById(R.id.fragment_catalog_visible_message_text_view);
        ImageView catalogImageView = rootView.findViewById(R.id.fragment_catalog_image_view);

        // The fragment must be created with an arguments bundle that holds the keys title,
        // visible_message, imageURL and identifier.
        titleTextView.setText(getArguments().getString("title"));
        visibleMessageTextView.setText(getArguments().getString("visible_message"));

        Picasso.with(getActivity())
                .load(getArguments().getString("imageURL"))
                .into(catalogImageView);

        catalogImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = String.format("gifi://catalogue/%d", getArguments().getSerializable("identifier"));

                Intent i = ( (GIFIApplication) getActivity().getApplication() ).handleApplicationActionLink(getActivity(), url);
                // An activity is started only when the application hands back a non-null Intent
                // for the link.
                if (i != null) {
                    getActivity().startActivity(i);
                }
            }
        });

        return rootView;
    }
}
