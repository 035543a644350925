/*
 * Lets the user pick one of four background images from a gallery, with four spot images showing
 * which one is selected. Each change in the gallery switches every spot off, lights the one that
 * matches, and records the position. OK returns that position as an int extra under return_IMG.
 * The other button closes the activity without setting a result. A result for request code 1 is
 * passed back as a URI string under the same key, so callers must handle both value types.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class PicselectActivity extends Activity{
	ImageView spotOne=null;
    ImageView spotTwo=null;
    ImageView spotThree=null;
    ImageView spotFour=null;
    Gallery previewGallery = null;
    Button   okButton = null;
    Button  moreButton = null;
    /**
     * This starts at 0, so pressing OK before any selection event returns the first image.
     */
    int selectedIndex= 0;
    /**
     * The same key carries an int position from OK and a String URI from onActivityResult.
     */
    public static final String return_IMG="return_IMG";
	private LayoutInflater inflater = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.picselect);
        
        spotOne = this.findViewById(R.id.spot_one);
        spotTwo = this.findViewById(R.id.spot_two);
        spotThree = findViewById(R.id.spot_three);
        spotFour= findViewById(R.id.spot_four);
        previewGallery = findViewById(R.id.preview_gallery);
        okButton = this.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent ret = new Intent();
				ret.putExtra(return_IMG, selectedIndex);
				setResult(RESULT_OK, ret);
				PicselectActivity.this.finish();
			}
        	
        });
        moreButton = this.findViewById(R.id.more);
        moreButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				PicselectActivity.this.finish();
			}
        	
        });

        // The order is image3, image4, image2, image1, so each gallery position equals the Scene
        // id whose background uses that image. For example, position 0 is image3, which matches
        // SCENE3 = 0.
        ImageAdapter adapter = new ImageAdapter();
        ArrayList<Integer> images = new ArrayList<Integer>();
        images.add(R.drawable.image3);
        images.add(R.drawable.image4);
        images.add(R.drawable.image2);
        images.add(R.drawable.image1);
        adapter.setImages(images);
        previewGallery.setAdapter(adapter);
        previewGallery.setOnItemSelectedListener(new SelectionListener());
        
	}
	/**
	 * Every spot is switched off before setImage runs, so only one spot is ever lit.
	 */
	public void ResetImage()
	{
		spotOne.setImageDrawable(getResources().getDrawable(R.drawable.off));
		spotTwo.setImageDrawable(getResources().getDrawable(R.drawable.off));
		spotThree.setImageDrawable(getResources().getDrawable(R.drawable.off));
		spotFour.setImageDrawable(getResources().getDrawable(R.drawable.off));
	}

	/**
	 * Positions outside 0 to 3 leave every spot off.
	 */
	public void setImage(int index)
	{
    	if (index==0)
    		spotOne.setImageDrawable(getResources().getDrawable(R.drawable.on));
    	else if (index==1)
    		spotTwo.setImageDrawable(getResources().getDrawable(R.drawable.on));
    	else if (index==2)
    		spotThree.setImageDrawable(getResources().getDrawable(R.drawable.on));
    	else if (index==3)
    		spotFour.setImageDrawable(getResources().getDrawable(R.drawable.on));
		
	}


	private class SelectionListener implements AdapterView.OnItemSelectedListener
	    {
	        public void onItemSelected(AdapterView<?> parent, View v, int position, long id )
	        {
	        	ResetImage();
	        	setImage(position);
	        	selectedIndex = position;
	        }

	        /**
	         * The index goes back to 0, but the spots are left as they were.
	         */
	        public void onNothingSelected( AdapterView<?> parent )
	        {
	        	
	        	selectedIndex = 0;
	        }
	    }

	    private class ImageAdapter extends BaseAdapter
	    {
	        ArrayList<Integer> images = new ArrayList<Integer>();

	        public void setImages(ArrayList<Integer> array)
	        {
	            this.images = array;
	        }

	        @Override
	        public int getCount() 
	        {
	            return images.size();
	        }

	        @Override
	        public Object getItem(int position) 
	        {
	            return images.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) 
	        {
	            
	            // A new item view is inflated on each call, with no parent attached, and
	            // convertView is not reused.
	            View layout = inflater.inflate(R.layout.preview_item, null);
	            ImageView item = layout.findViewById(R.id.preview_item);
	            item.setImageDrawable(getResources().getDrawable(images.get(position)));
	            return layout;
	        }
	    }

    
   
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			  // Only request code 1 with RESULT_OK is forwarded. It sends the returned URI as a
			  // string and closes the picker.
			  if (requestCode==1 && resultCode ==RESULT_OK)//如果返回码是可以用的
			    {
				   Uri  uri = data.getData();//得到uri
				   Intent ret = new Intent();
				   ret.putExtra(return_IMG, uri.toString());
				   setResult(RESULT_OK, ret);
				   
				   PicselectActivity.this.finish();
			    }
		}
}
