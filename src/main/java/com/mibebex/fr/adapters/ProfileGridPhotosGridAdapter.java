/*
 * Shows a grid of photos whose images ImageLoaderUtil fetches from each photo's URL, each with a
 * delete icon. Taps on the delete icon or the thumbnail go to a listener, which receives the row
 * position and, for deletes, the photo. deleteItem removes a row from the constructor's list and
 * redraws.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Photo;
import com.mibebex.fr.utils.ImageLoaderUtil;

import java.util.ArrayList;

public class ProfileGridPhotosGridAdapter  extends BaseAdapter {


    private OnEntreprisePictureImageListeners mListener;
    /**
     * Kept by reference, so deleteItem also removes the entry from the caller's list.
     */
    ArrayList<Photo> imagesBase64;
    private LayoutInflater inflater;
    private Context mContext;

    public ProfileGridPhotosGridAdapter(Context _Context,ArrayList<Photo> _imagesBase64 ){
        this.imagesBase64 = _imagesBase64;
        mContext = _Context;
        inflater = (LayoutInflater) _Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public int getCount() {
		return imagesBase64.size();
	}

	@Override
	public Photo getItem(int position) {
		return imagesBase64.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the row id.
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder _viewHolder;
        final Photo obj = imagesBase64.get(position);
        if (view == null) {
        	view = inflater.inflate(R.layout.grid_photo_item1, parent,false);
        	_viewHolder = new ViewHolder();
            _viewHolder.btnDelete = (ImageView) view.findViewById(R.id.entreprise_pitures_grid_item_delete);
            _viewHolder.image = (ImageView) view.findViewById(R.id.entreprise_pitures_grid_item_image);
            view.setTag(_viewHolder);
        } else {
            _viewHolder = (ViewHolder) view.getTag();
        }
            // Without a context the image is not loaded, and a recycled view keeps its previous
            // picture.
            if (mContext != null) {
                ImageLoaderUtil.getInstance(mContext).download(imagesBase64.get(position).getUrl(), _viewHolder.image);
            }
            // Both listeners are rebound on every bind, so a recycled view reports its current
            // position and photo. The listener is looked up at tap time, so it may be set after
            // the grid appears.
            _viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnImageDelete(position, obj);
                    }
                }
            });

            _viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnImagethumbClicked(position);
                    }
                }
            });
        return view;
	}  
    public class ViewHolder {
        public ImageView btnDelete;
        public ImageView image;
    }


	/**
	 * The position must be in range, otherwise the list's remove throws; the rows after it shift
	 * down by one.
	 */
	public void deleteItem(int position) {
		imagesBase64.remove(position);
        notifyDataSetChanged();
	}

	public interface  OnEntreprisePictureImageListeners {
		public void OnImageDelete(int position, Photo photo);
		public void OnImagethumbClicked(int position);
	}


	public void setOnEntreprisePictureImageListeners(OnEntreprisePictureImageListeners listener) {
		mListener = listener;
	}

}
