/*
 * Shows one photo, the entry of photosList at position, loaded through ImageLoader with a default
 * background. setPhotosList and setPosition must be called before the view is created.
 */
package com.mibebex.fr.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibebex.fr.R;
import com.mibebex.fr.utils.ImageLoader;

import java.util.ArrayList;

public class CandidatPhotosFragment extends Fragment {

    private int position;
    private ArrayList<String> photosList;


    public void setPosition(int position){
        this.position = position;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View convertView = inflater.inflate(R.layout.photo_item, null);
        ImageView picture = (ImageView) convertView.findViewById(R.id.tuto_imgView);
        ImageLoader imageLoader=new ImageLoader(getActivity(),R.drawable.can_default_bg);
        // Position must be a valid index whenever the list is set. With no list set, the image
        // keeps the loader's default background.
        if(photosList!=null && photosList.get(position)!=null)
            imageLoader.download(photosList.get(position), picture);
        picture.invalidate();
        return convertView;      
       
    }
    
    public void setPhotosList(ArrayList<String> photosList){
    	this.photosList = photosList;
    }

}
