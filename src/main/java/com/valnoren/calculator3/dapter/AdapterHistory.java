/*
 * Backs a list view of past calculations from a caller-owned list of History_Model, showing each
 * entry's expression in a MyWebView and its result in a TextView. Rows are recycled through a
 * ViewHolder stored under a resource-id tag. Each bind also tags the row and both child views with
 * the current model, so the clickItem callback can tell from the view it gets which entry was
 * tapped. setClick must be called before any row is tapped. New entries go to the front, so the
 * newest shows first.
 */
package com.valnoren.calculator3.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnoren.calculator3.R;
import com.valnoren.calculator3.model.History_Model;
import com.valnoren.calculator3.view.MyWebView;

import java.util.List;

public class AdapterHistory extends BaseAdapter {

	private Context context;
	private List<History_Model> list;
	/**
	 * Read when a tap happens, not when the listener is built, so a later setClick also reaches
	 * rows that already exist.
	 */
	private clickItem mClick;

	public void setClick(clickItem click) {
		mClick = click;
	}

	public AdapterHistory(Context context, List<History_Model> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public History_Model getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		private MyWebView tv_PhepToan;
		private TextView tv_KetQua;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.sigle_history,
					parent, false);
			vh = new ViewHolder();
			vh.tv_PhepToan = (MyWebView) v.findViewById(R.id.tv_pheptinh);
			vh.tv_KetQua = (TextView) v.findViewById(R.id.his_ketqua);
			vh.tv_KetQua.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mClick.click(v);
				}
			});
			vh.tv_PhepToan.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						mClick.click(v);
					}

					// Returning true consumes every touch on the expression view, so the web view
					// never handles the gesture itself and the callback runs once, on ACTION_UP.
					return true;
				}
			});

			// The holder uses the id_send_view key so the id_send_object key stays free for the
			// bound model.
			v.setTag(R.id.id_send_view, vh);
		} else
			vh = (ViewHolder) v.getTag(R.id.id_send_view);
		// A recycled row may still show another entry, so text, size and tags are all set again on
		// every call.
		final History_Model mo = getItem(position);
		vh.tv_PhepToan.setColorBacground("#1a354c");
		vh.tv_PhepToan.setTextSize(context.getResources().getDimension(
				R.dimen.his_text_size));
		vh.tv_KetQua.setTextSize(context.getResources().getDimension(
				R.dimen.his_text_size));
		vh.tv_PhepToan.setText(mo.phepToan());
		vh.tv_KetQua.setText("= " + mo.ketQua());

		vh.tv_KetQua.setTag(R.id.id_send_object, mo);
		vh.tv_PhepToan.setTag(R.id.id_send_object, mo);

		v.setTag(R.id.id_send_object, mo);

		return v;
	}

	public interface clickItem {
		public void click(View v);
	}

	public void clearAll() {
		// The list is the one passed to the constructor, so the caller's list is emptied too.
		list.clear();
		notifyDataSetChanged();
	}

	public void addHistory(History_Model m) {
		// For example, adding C to [B, A] gives [C, B, A].
		list.add(0, m);
		notifyDataSetChanged();
	}

	public int getSize() {
		return list.size();
	}
}
