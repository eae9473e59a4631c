/*
 * Backs a grid of keyboard keys with a list of strings, building each key as a centred TextView;
 * setData replaces the list and asks the grid to redraw.
 */
package vellanix.ezcx.net.apublic.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of the plate keyboard grid, one text cell each. setData swaps the key set and redraws.
 */
public class CarsChooseAdapter extends BaseAdapter {

    private Context context;
    private List<String> data = new ArrayList<>();

    /**
     * Keeps the given list itself and the context used to build keys; until the first call the
     * list is empty, so getView is not reached without a context.
     */
    public void setData(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        key.setGravity(Gravity.CENTER);
        key.setPadding(0, 24, 0, 24);
        key.setText(data.get(position));
        return key;
    }
}
