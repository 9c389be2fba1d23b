/*
 * Shows Photo thumbnails in a grid, loading each one through ImageLoader and falling back to a
 * default background when a photo has no URL. Tapping a thumbnail reports its grid position to an
 * optional listener set through setOnEntreprisePictureImageListeners.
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
import com.mibebex.fr.utils.ImageLoader;

import java.util.ArrayList;

public class CandidateGridPhotosGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Photo> imagesBase64;
    private ImageLoader imageLoader;
    private Context mContext;
    private OnEntreprisePictureImageListeners mListener;

    /**
     * The callbacks a host registers; getView calls OnImagethumbClicked with the tapped
     * thumbnail's position.
     */
    public interface OnEntreprisePictureImageListeners {
        public void OnImagethumbClicked(int position);

        public void OnImageDelete(int position, Photo mLogoImage);
    }

    public CandidateGridPhotosGridAdapter(Context _Context, ArrayList<Photo> _imagesBase64) {
        imagesBase64 = _imagesBase64;
        mContext = _Context;

        // Both the inflater and the image loader are created once per adapter and reused for every
        // row.
        inflater = (LayoutInflater) _Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // init the image loader
        imageLoader = new ImageLoader(mContext, R.drawable.can_default_bg);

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Photo obj = imagesBase64.get(position);

        ViewHolder _viewHolder;

        if (convertView == null) {

            // Inflated with the parent but not attached, so the grid's layout params apply to the
            // row.
            convertView = inflater.inflate(R.layout.parcours_image_item, parent, false);
            _viewHolder = new ViewHolder();
            _viewHolder.image = (ImageView) convertView.findViewById(R.id.img_picture_grid_item);
            convertView.setTag(_viewHolder);
        }
        else {
            _viewHolder = (ViewHolder) convertView.getTag();
        }

        // The URL is stored as the view's tag before the download starts.
        if ((obj.getUrl() != null)) {
            _viewHolder.image.setTag(obj.getUrl());

            imageLoader.download(obj.getUrl(), _viewHolder.image);
        }
        else {
            // When a photo has no URL, the tag is cleared and the default drawable is set, so a
            // recycled view does not keep the previous photo.
            _viewHolder.image.setTag(null);
            _viewHolder.image.setImageResource(R.drawable.can_default_bg);
        }

        // A new listener is set on each bind and captures this row's position. When no listener is
        // registered, taps do nothing.
        _viewHolder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.OnImagethumbClicked(position);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView btnDelete;

    }

    public void setOnEntreprisePictureImageListeners(OnEntreprisePictureImageListeners mListener) {
        this.mListener = mListener;
    }

}
