/*
 * Fills a navigation drawer list from DrawerItem entries using two row layouts. Every entry except
 * the last uses the layout passed to the constructor, which has an icon and a divider line, and
 * the last entry uses a plain text row. getItemViewType reports which layout a position needs, so
 * the list only hands getView a recycled view of the matching kind. getView then fills the name
 * and, on icon rows, shows the icon only for four named entries.
 */
package org.bralaza.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.bralaza.R;
import org.bralaza.model.DrawerItem;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    private String TAG = CustomDrawerAdapter.class.getSimpleName();  // Variable for getSimpleName
    private final Context mContext;                                //Context accessor
    private List<DrawerItem> drawerItemList;
    private final int layoutResID;
    private View view;

    public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {//Constructor
        super(context, layoutResourceID, listItems);
        this.mContext = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the list from handing a text-only row to an icon-row position, or
        // the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for every row but the last and type 1 for the last; with five items, positions 0
        // to 3 are type 0 and position 4 is type 1. This must agree with the branch in getView,
        // since recycled views are reused by type.
        return position < drawerItemList.size() - 1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Stored in a field that each call overwrites, so it only holds the row being built by the
        // current call.
        this.view = convertView;
        DrawerItemHolder drawerHolder = null;

        if (view == null) {
            // Every item but the last uses the drawer row layout; the last one is a plain text row
            if (position < drawerItemList.size() - 1) {
                // mContext is cast to Activity to get its inflater, so the adapter must be built
                // with an Activity context or this cast throws.
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                drawerHolder = new DrawerItemHolder();

                view = inflater.inflate(layoutResID, parent, false);
                drawerHolder.ItemName = (TextView) view.findViewById(R.id.drawer_itemName);
                drawerHolder.ivDrawer = (ImageView) view.findViewById(R.id.ivDrawer);
                drawerHolder.line = view.findViewById(R.id.line);

                view.setTag(drawerHolder);
            } else {

                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                drawerHolder = new DrawerItemHolder();

                view = inflater.inflate(R.layout.layout_textview, parent, false);
                // The text row sets no icon, so its ivDrawer stays null and the icon check below
                // is skipped for it.
                drawerHolder.ItemName = (TextView) view.findViewById(R.id.textViewItem);

                view.setTag(drawerHolder);

            }
        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();
        }

        DrawerItem dItem = drawerItemList.get(position);
        drawerHolder.ItemName.setText(dItem.getItemName());

        // The icon is shown only for these four names, compared ignoring case against
        // string resources. Its visibility is set on every call, for both new and reused rows.
        if (drawerHolder.ivDrawer != null) {
            if (drawerItemList.get(position).ItemName.equalsIgnoreCase(mContext.getString(R.string.download_data))
                    || drawerItemList.get(position).ItemName.equalsIgnoreCase(mContext.getString(R.string.download_forms))
                    || drawerItemList.get(position).ItemName.equalsIgnoreCase(mContext.getString(R.string.update_forms))
                    || drawerItemList.get(position).ItemName.equalsIgnoreCase(mContext.getString(R.string.api))) {
                drawerHolder.ivDrawer.setVisibility(View.VISIBLE);
            } else {
                drawerHolder.ivDrawer.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private static class DrawerItemHolder {
        TextView ItemName;
        ImageView ivDrawer;
        View line;
        ImageView icon;
    }
}
