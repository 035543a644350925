/*
 * Shows a dialog as soon as the activity is created. The positive button tries to open a store
 * details page, and either button closes the activity.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class PopActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AlertDialog dialog = new AlertDialog.Builder(PopActivity.this)
		.setTitle(R.string.vgtitle)
		.setIcon(R.drawable.vg)
		.setMessage(R.string.vgsumary)
		.setPositiveButton(R.string.alertyes, new DialogInterface.OnClickListener(){
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
		  // A market: URI needs an installed store app. Without one, nothing opens.
		  Uri marketUri=   Uri.parse("market://details?id=com.example.livewallpaper.promo");
		  Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
		  // If no activity can handle the URI, the exception is caught and ignored, and the
		  // activity finishes as usual.
		  try{
		   PopActivity.this.startActivity(marketIntent);
		  }catch(ActivityNotFoundException e){
		  }
		  PopActivity.this.finish();
		 }
		})
		.setNegativeButton(R.string.alertno, new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int which) {
			 // The negative button only closes the activity.
			 PopActivity.this.finish();
		 }
		})
		.create();//创建对话框
		dialog.show();
		
	
	}
	
	
}
