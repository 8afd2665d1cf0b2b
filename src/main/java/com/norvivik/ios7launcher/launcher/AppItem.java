/*
 * Holds one launcher entry, with its label, intent and icon, and turns that icon into a square
 * bitmap once. buildIcon takes replacement artwork from the first class-name substring that
 * matches. Otherwise it draws the current icon over a grey fill, enlarged and clipped by a mask.
 * Items set through setCustomIntent report empty class and package names. That keeps them out of
 * the artwork lookup and the mask, and makes the grid's Uninstall choice do nothing for them.
 * equals and hashCode both rest on the label and the component class name.
 */
package com.norvivik.ios7launcher.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norvivik.ios7launcher.R;

import java.util.Locale;

public class AppItem {
	
	public CharSequence label; 
    public Drawable icon;
    public Intent intent;
    
    /**
     * Set after the first build and blocks every later build of this item, whatever size or mask
     * is passed.
     */
    private boolean iconBuilt;
    /**
     * Set by setCustomIntent, and nothing in this class clears it.
     */
    private boolean customIntent = false;
    
    public boolean hidden = false;  
         
    /**
     * setFlags replaces any earlier flags with the given ones. customIntent is left as it is, so
     * an item that already had a custom intent still reports empty names.
     */
    public final void setLaunchComponent(ComponentName cn, int flags) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(cn);
        intent.setFlags(flags);

        this.intent = intent;
    }
    
    /**
     * A custom intent makes both component getters return "". As a result, such items never get
     * replacement artwork or the mask.
     */
    public final void setCustomIntent(Intent intent) {
    	this.intent = intent;
    	this.customIntent = true;
    }
      
    @Override
    public boolean equals(Object o) {
    	if (this == o) return true;
        if (!(o instanceof AppItem)) return false;

        final AppItem that = (AppItem) o;
        // Equality pairs the label with the component class name, the same two values hashCode
        // combines.
        return label.equals(that.label) && 
               intent != null &&
               intent.getComponent().getClassName().equals(that.intent.getComponent().getClassName());

    }

    @Override
    public int hashCode() {
        int result;
        result = (label != null ? label.hashCode() : 0);
        // Reads the intent's component directly, so the intent and component must be present. For
        // a custom intent this still uses that intent's class name, unlike getComponentClassName.
        final String name = intent.getComponent().getClassName();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
    
    
    
    /**
     * Does nothing once iconBuilt is set. Otherwise it draws into a new width by height bitmap and
     * stores the result in icon. A null mask turns off the enlargement, the grey fill and the
     * clipping, so the drawable simply fills the square.
     */
    public void buildIcon(Context context, int width, int height, Bitmap maskBitmap) {
        if (!iconBuilt) { 
 
        	// With a mask, the icon is drawn 7% larger on each side. For example, width 100 gives
        	// dx 7 and horizontal bounds from -7 to 107, so the drawable's own outer edges fall
        	// outside the bitmap.
        	int dx = 0;
        	if (maskBitmap != null)
        		dx = (int) (width*0.07);
        	
        	int dy = 0;
        	if (maskBitmap != null)
        		dy = (int) (height*0.07);
        	
             
            final Bitmap unmaskedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(unmaskedBitmap);
             
            
            boolean srcOver = false;
            Drawable unmaskedDrawable = null;
        	
            // Replacement artwork is chosen by a substring of the class name, and the first
            // match wins, so order matters. Only the weather test ignores case.
            if (getComponentClassName().contains("com.facebook.katana.")) { 
        			unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_facebook); 
    		} else 
			if (getComponentClassName().contains("PeopleActivity") || getComponentClassName().contains("htccontacts.Browse")) { 
    			 
    			unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_contacts); 
    		} else 
			if (getComponentClassName().contains("calculator")) { 
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_calc); 
    			
				
			} else 
			if (getComponentClassName().contains("DialtactsActivity") || getComponentClassName().contains("Dialer")) { 
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_phone); 
    			
				
			} else
			if (getComponentClassName().contains("camera")) { 
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_camera); 
    			
			} else 
			if (getComponentClassName().contains("Gallery") || getComponentClassName().contains("AlbumMain")) { 
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_photos); 
    			
				
			} else 
			if (getComponentClassName().contains("ClockPackage") || getComponentClassName().contains("com.android.deskclock")) { 
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_clock); 
    			
				
			} else 
			if (getComponentClassName().contains("com.android.email")) { 
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_mail); 
            	 
				
			} else 
			if (getComponentClassName().contains("com.google.android.maps.MapsActivity")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_maps); 
			} else 
			if (getComponentClassName().contains("com.android.settings.Settings")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_settings); 
				
			} else 
			if (getComponentClassName().contains("android.app.music") || getComponentClassName().contains("MusicBrowser")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_music); 
				
			} else 
			if (getComponentClassName().contains("com.android.vending")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_playstore); 
				
			} else 
			if (getComponentClassName().contains("calendar")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_calendar); 
				
			} else 

			if (getComponentClassName().contains("ConversationComposer") || getComponentClassName().contains("ui.ConversationList")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_messages); 
				
			} else
			if (getComponentClassName().contains("Memo") || getComponentClassName().contains("Notes")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_notes); 
				
			} else 
			if (getComponentClassName().contains("myfiles")  || getComponentClassName().contains("FileManager")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_folder); 
				
			} else 
			if (getComponentClassName().contains("com.google.android.apps.chrome")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_chrome); 
				
			} else 
			if (getComponentClassName().contains("com.google.android.youtube.app")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_youtube); 
				
			} else 
			if (getComponentClassName().contains("com.dropbox.android")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_dropbox); 
				
			} else 
			if (getComponentClassName().contains("com.google.android.apps.docs")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_googledrive);  
			} else 
			if (getComponentClassName().contains("com.instagram.android")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_instagram);  
			} else 
			if (getComponentClassName().contains("android.app.video")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_videos);  
			} else 
			if (getComponentClassName().contains("com.twitter.android")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_twitter);  
			} else 
			if (getComponentClassName().toLowerCase(Locale.ENGLISH).contains("weather")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_weather);  
			} else 
			if (getComponentClassName().contains("VoiceSearchActivity")) {  
				unmaskedDrawable = context.getResources().getDrawable(R.drawable.ic_voice);  
			}  
			else {
				// No artwork matched, so the current icon is reused. It gets the fill and mask
				// only when a mask is given and the intent is not custom.
				unmaskedDrawable = icon; 
				if (maskBitmap != null && !customIntent) {
					srcOver = true;
				}
			}
			
			if (srcOver) {
				// The translucent grey shows through any transparent parts of the icon, so the
				// masked square has a grey background.
				canvas.drawColor(Color.parseColor("#EEAAAAAA"));
				unmaskedDrawable.setBounds(-dx, -dy, width + dx, height + dy); 
			} else {
				// Replacement artwork, and icons drawn without the mask, fill the square exactly.
				unmaskedDrawable.setBounds(0,0, width, height);
			}
			unmaskedDrawable.draw(canvas);
			
			if (srcOver) {
				final Paint maskingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// DST_IN keeps the pixels already drawn only where the mask has alpha, scaled by
				// that alpha. The mask is drawn unscaled at 0,0, so callers pass one already
				// scaled to width by height.
				maskingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				canvas.drawBitmap(maskBitmap, 0, 0, maskingPaint);
				maskingPaint.setXfermode(null);
			}
			 
             
            // The built bitmap replaces icon, even when icon was the source just drawn. Bounds are
            // set because compound drawables are drawn at their bounds.
            this.icon = new BitmapDrawable(context.getResources(), unmaskedBitmap);
            this.icon.setBounds(0, 0, width, height);
            
            iconBuilt = true;
        }
    }
    
    /**
     * Returns the component's class name. It is "" when there is no intent, the intent is
     * custom, or there is no component.
     */
    public String getComponentClassName() {
    	String response = "";
        if (intent != null && !customIntent) {
            final ComponentName cn = intent.getComponent();
            if (cn != null) {
                response = cn.getClassName();
            }
        }     
        
        return response;
	}
    
    /**
     * Same rules as getComponentClassName. The grid's context menu treats the empty result as
     * nothing to uninstall.
     */
    public String getPackageName() {
    	String response = "";
        if (intent != null && !customIntent) { 
            final ComponentName cn = intent.getComponent();
            if (cn != null) { 
                response = cn.getPackageName(); 
            }
        }     
        
        return response;
	}
}
