/*
 * Supplies a fixed list of eleven help topics to an adapter-backed list view, inflating one row
 * per topic and drawing the first entry, a prompt, in gray.
 */
package fr.velrolin.gifi.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.velrolin.gifi.R;

public class HelpAdapter extends BaseAdapter {

    private final String[] champs;
    private final Context context;

    public HelpAdapter(Context context) {
        this.context = context;
        // The array is built once and never changes, so count, items and ids all index the same
        // eleven strings.
        champs = new String[]{
                "Sélectionnez un objet",
                "Commande Click and Collect",
                "Commande livraison à domicile",
                "Retour produit",
                "Opération commerciale",
                "Bon d'achat",
                "Renseignement sur un produit",
                "Problème technique (site web, application)",
                "Programme VIP",
                "Jeux",
                "Autre"
        };
    }

    @Override
    public int getCount() {
        return champs.length;
    }

    @Override
    public Object getItem(int position) {
        return champs[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; it stays meaningful because the list never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored; passing parent with
        // attachToRoot false applies its layout params without adding the row to it.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.widget_help, parent, false);

        TextView text = view.findViewById(R.id.help_champs);
        text.setText(champs[position]);

        // Only position 0, the prompt text, gets the gray color.
        if(position==0)
            text.setTextColor(context.getResources().getColor(R.color.gray, null));

        return view;
    }

}
