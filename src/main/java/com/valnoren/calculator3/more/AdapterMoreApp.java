/*
 * Feeds a list of ModelMoreApp items to a list view, one row per item, inflating sigle_more_app
 * rows and filling icon, title and description from each model. Rows are recycled through a
 * ViewHodel kept in the row's id_send_view tag. Each bind also writes the item's package string
 * into the row's id_send_object tag.
 */
package com.valnoren.calculator3.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoren.calculator3.R;

import java.util.List;

public class AdapterMoreApp extends BaseAdapter {

    private Context mContext;
    private List<ModelMoreApp> mlist;

    /**
     * The list is kept by reference, not copied, and must be non-null because getCount calls
     * size() on it.
     */
    public AdapterMoreApp(Context context, List<ModelMoreApp> list) {
        this.mContext = context;
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public ModelMoreApp getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel view;
        if (convertView == null) {
            view = new ViewHodel();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.sigle_more_app, parent, false);
            view.mIcon = (ImageView) convertView.findViewById(R.id.more_icon);
            view.mTitleApp = (TextView) convertView.findViewById(R.id.title_moreapp);
            view.mTvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(R.id.id_send_view, view);
        } else {
            view = (ViewHodel) convertView.getTag(R.id.id_send_view);
        }
        ModelMoreApp model = getItem(position);
        view.mIcon.setImageResource(model.getmIdIcon());
        view.mTitleApp.setText(model.getmTitleApp());
        view.mTvDescription.setText(model.getmShortDescription());
        // Rewritten on each bind, so a recycled row never keeps the package of the item it showed
        // before.
        convertView.setTag(R.id.id_send_object, model.getmPackage());
        return convertView;
    }

    static class ViewHodel {
        private ImageView mIcon;
        private TextView mTitleApp;
        private TextView mTvDescription;
    }
}
