/*
 * Shows a list whose rows each pair a name with an image: the base ArrayAdapter fills the row's
 * text from names, and getView then sets the row's image from images at the same position.
 */
package info.ralsafen.quranma;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * One row per image: the drawable at the same index as its name.
 */
public class ImageListAdapter extends ArrayAdapter<String> {
    private final Integer[] images;

    public ImageListAdapter(Context context, String[] names, Integer[] images) {
        super(context, R.layout.imagelistrow, R.id.txtRow, names);
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // images needs at least as many entries as names, since each row's position indexes it
        // directly.
        View row = super.getView(position, convertView, parent);
        ((ImageView) row.findViewById(R.id.imgRow)).setImageResource(images[position]);
        return row;
    }
}
