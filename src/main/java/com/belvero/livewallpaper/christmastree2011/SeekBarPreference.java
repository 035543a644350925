/*
 * A dialog preference that stores an int chosen with a seek bar, showing a message, a large value
 * label and the bar stacked vertically. The constructor reads max, default value, suffix and
 * message from the android XML attributes. onCreateDialogView builds the layout and loads the
 * persisted value. While the bar moves, onProgressChanged updates the label and persists each
 * value at once. On close, OK commits the value through the editor and notifies listeners, and
 * Cancel restores committedProgress.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {  
       
    private SeekBar seekBar;  
    private TextView messageView, valueView;  
       
    /**
     * progress is the live bar value; committedProgress is the value at dialog open or at the last
     * OK, restored on Cancel.
     */
    private int max, progress = 1, committedProgress = 1, defaultValue;
    private String dialogMessage, suffix;  
    private Context context;
       
    /** 
     * Syntax of attributes: 
     *   android:max      SeekBar max value. Default is 100 if absent. 
     *   android:defaultValue SeekBar value used when nothing is persisted yet. 
     *       Default is 50 if absent. 
     *   android:text     Units to be added to value indicator text as suffix 
     *   android:dialogMessage Message to display at top of dialog box. 
     */  
    public SeekBarPreference(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        this.context = context;
           
        // Read attributes and get values  
        final String androidNS =  
            "http://schemas.android.com/apk/res/android";  
        // getAttributeResourceValue returns 0 when dialogMessage is absent or not a resource
        // reference, which leaves an empty message.
        int id = attrs.getAttributeResourceValue(androidNS, "dialogMessage", 0);  
        dialogMessage = (id != 0) ?   
            context.getResources().getString(id) : "";  
        // suffix stays null when android:text is absent; onProgressChanged checks for that.
        suffix = attrs.getAttributeValue(androidNS, "text");  
        defaultValue = attrs.getAttributeIntValue(androidNS, "defaultValue", 50);  
        max = attrs.getAttributeIntValue(androidNS, "max", 100);  
    }  
       
    @Override   
    protected View onCreateDialogView() {  
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);  
        layout.setOrientation(LinearLayout.VERTICAL);  
        layout.setPadding(6,6,6,6);  
           
        messageView = new TextView(context);  
        if (dialogMessage != null) {
        	messageView.setText(dialogMessage);  
        }
        layout.addView(messageView);
  
        valueView = new TextView(context);  
        valueView.setGravity(Gravity.CENTER_HORIZONTAL);  
        valueView.setTextSize(32);  
        params = new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.FILL_PARENT,  
                LinearLayout.LayoutParams.WRAP_CONTENT);  
        layout.addView(valueView, params);  
  
        seekBar = new SeekBar(context);  
        seekBar.setOnSeekBarChangeListener(this);  
        layout.addView(seekBar, new LinearLayout.LayoutParams(  
            LinearLayout.LayoutParams.FILL_PARENT,  
            LinearLayout.LayoutParams.WRAP_CONTENT));  
           
        // Without persistence, progress keeps whatever value it already held, 1 at first.
        if (shouldPersist())  
            progress = getPersistedInt(defaultValue);  
           
        committedProgress = progress;
        
        // Max is set before progress because the SeekBar clamps progress to its current max; with
        // max 200 and progress 150, setting progress first against the default max of 100 would
        // give 100.
        seekBar.setMax(max);  
        seekBar.setProgress(progress);  
        return layout;  
    }  

       
    @Override   
    protected void onBindDialogView(View v) {  
        super.onBindDialogView(v);  
        // Repeats the max-then-progress order so a rebound dialog shows the current value.
        seekBar.setMax(max);  
        seekBar.setProgress(progress);  
    }  
   
    @Override  
    protected void onSetInitialValue(boolean restore, Object defaultValue) {  
        super.onSetInitialValue(restore, defaultValue);  
        // On restore, progress is the persisted value, or 1 when nothing is persisted; otherwise
        // it takes the default value the framework passes in.
        if (restore)   
            progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 1;  
        else   
            progress = (Integer)defaultValue;  
        committedProgress = progress;
    }  
       
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {  
        String t = String.valueOf(value);  
        // For example, value 42 with suffix "%" shows "42%".
        valueView.setText(suffix == null ? t : t.concat(suffix));  
        // Each move is written to storage at once, before OK is pressed.
        if (shouldPersist())  
            persistInt(value);  
        progress = value;
    }  
   
    public void onStartTrackingTouch(SeekBar seek) {}  
    public void onStopTrackingTouch(SeekBar seek) {}  
       
    public void setMax(int max) { this.max = max; }  
    public int getMax() { return max; }  
    public void setProgress(int progress) {   
        this.progress = progress;   
        // seekBar is null until the dialog view has been created, so only the field changes before
        // then.
        if (seekBar != null)  
            seekBar.setProgress(this.progress);  
    }  
    public int getProgress() { return progress; }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // When the user selects "OK", persist the new value
        if (positiveResult)
        {
        	committedProgress = progress;
            // Writes under this preference's key through the editor and commits synchronously.
            SharedPreferences.Editor editor = getEditor();
            editor.putInt(getKey(), progress);
            editor.commit();
            
            // Listeners are told only on OK, with the accepted value.
            callChangeListener(progress);
        }
        else
        {
        	// Rolls back to the last accepted value. If the bar exists and its value differs, the
        	// bar's change listener fires and persists the restored value.
        	progress = committedProgress;
        	setProgress(progress);
        }
 
        super.onDialogClosed(positiveResult);
    }

   
}
