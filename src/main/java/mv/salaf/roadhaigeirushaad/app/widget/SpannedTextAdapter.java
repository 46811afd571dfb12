/*
 * Supplies a list widget with rows that each show one stored string in a TextView, restyled
 * through the font fallback on every bind. Thaana runs use the face at MainActivity.highlightMode
 * and the rest uses MainActivity.displayMode, so changing those fields changes rows as they are
 * next bound.
 */
package mv.salaf.roadhaigeirushaad.app.widget;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mv.salaf.roadhaigeirushaad.app.MainActivity;
import mv.salaf.roadhaigeirushaad.app.R;
import mv.salaf.roadhaigeirushaad.app.util.font.FontFallback;

public class SpannedTextAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<SpannableString> items;
    private int layoutResId;

    /**
     * The layout resource must contain a TextView with id textViewDrawerItem. Otherwise
     * findViewById in getView returns null and setText throws.
     */
    public SpannedTextAdapter(Context context, int resource, List<SpannableString> items) {

        this.context = context;
        this.items = items;
        this.layoutResId = resource;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates only when no recycled row is offered. A reused row is restyled anyway,
            // because its old text belongs to a different index.
            view = inflater.inflate(layoutResId, parent, false);
        }

        TextView textView = (TextView) view
                .findViewById(R.id.textViewDrawerItem);


        // toString drops any spans already on the stored item, so only the fallback styling is
        // shown.
        String item = items.get(index).toString();

        textView.setText(FontFallback.styleString(context, item, MainActivity.highlightMode, MainActivity.displayMode));

        return view;
    }
}
