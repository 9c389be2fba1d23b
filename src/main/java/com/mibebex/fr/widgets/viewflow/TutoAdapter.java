/*
 * Supplies one tutorial page per drawable id in the given array, each inflated from tuto_item with
 * its image chosen by position. Only the last page shows the close button. Clicking it finishes
 * the host and, unless isFromHome is true, starts HomeActivity. The context is cast to Activity on
 * click, so it must be one.
 */
package com.mibebex.fr.widgets.viewflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.HomeActivity;

public class TutoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context ctx;
	private int[] ids;
	private ImageView picture0;
	private ImageView terminerButton;
	private boolean isFromHome;

	@SuppressWarnings("static-access")
	public TutoAdapter(boolean isFromHome, Context context, int[] list_picture) {
		mInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.ctx = context;
		this.ids = list_picture;
		this.isFromHome = isFromHome;
	}

	public int getCount() {
		// The page count is the number of image ids, so an empty array yields no pages.
		return ids.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/* Charge l'image en mémoire correspondant à la position */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled page when one is given; otherwise inflates tuto_item with no parent.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tuto_item, null);
		}

		// Lors du clic sur le bouton fermer
		terminerButton = (ImageView) convertView
				.findViewById(R.id.imgTerminer);
		// The listener is set again on every call, so a recycled page always acts with this
		// adapter's context and flag.
		terminerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Activity) ctx).finish();
				if (!isFromHome) {
					Intent intent = new Intent(ctx, HomeActivity.class);
					((Activity) ctx).startActivity(intent);
				}
			}
		});

		// Vérifie si c'est la dernière page, afin d'y mettre le bouton fermer
		if (position == getCount() - 1) {
			if (terminerButton != null) {
				terminerButton.setVisibility(View.VISIBLE);
			}
		} else {
			// INVISIBLE rather than GONE, so earlier pages keep the same layout as the last one.
			if (terminerButton != null) {
				terminerButton.setVisibility(View.INVISIBLE);
			}
		}

		System.gc();

		// Charge l'image
		picture0 = (ImageView) convertView.findViewById(R.id.tuto_imgView);
		// The position indexes ids directly and must lie in 0..getCount()-1.
		picture0.setImageResource(ids[position]);

		return convertView;
	}
}
