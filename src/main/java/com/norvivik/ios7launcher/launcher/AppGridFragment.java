/*
 * Shows one launcher page as up to four rows of four app cells, built from the list given to
 * setApps, which must be called before the view is created. Tapping a label starts the item's
 * intent. Items with the custom ad action, or whose launch throws, instead show an ad chosen by
 * the intent's type extra or at random. After the page's first layout, resizeIcons sizes the cells
 * and builds each icon through AppItem.buildIcon with a scaled mask. When resizing is enabled, a
 * long press offers Uninstall, and the chosen package reaches the menu handler through a static
 * field.
 */
package com.norvivik.ios7launcher.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.norvivik.ios7launcher.R;
import com.ironsource.mobilcore.MobileCore;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.Random;

public final class AppGridFragment extends Fragment {
	/**
	 * Items on this page in row-major order. Item index is row*4 + column, and only the first 16
	 * items get cells.
	 */
	private ArrayList<AppItem> apps = new ArrayList<>();      
	/**
	 * When true, each cell is registered for the Uninstall context menu.
	 */
	private boolean resizeEnabled; 
	private LinearLayout container;  
	
	/**
	 * Shared by every instance of this class. It holds the package picked by the last context menu
	 * opened on any page and is read when the menu item is chosen.
	 */
	private static String selectedPackage = null;
	
	public static AppGridFragment newInstance() {  
        return new AppGridFragment();
    }
	  
	/**
	 * Both values are read by onCreateView, so this must run first. The list is kept by reference,
	 * so later changes to it show up in resizeIcons.
	 */
	public void setApps(ArrayList<AppItem> apps, boolean resizeEnabled) { 
		this.apps = apps;
		this.resizeEnabled = resizeEnabled;  
		
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState)  
	    {
	        super.onCreate(savedInstanceState);
	    }  
	  
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		
		// The parameter container shadows the field here. this.container is the new page root,
		// while plain container below is the parent passed in by the framework.
		this.container = new LinearLayout(container.getContext());  
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  
		int containerMargin = (int) getResources().getDimension(R.dimen.launcher_container_margin);
		this.container.setLayoutParams(params);    
		this.container.setOrientation(LinearLayout.VERTICAL);  
						
	    // Row r holds items 4r to 4r+3. For example, with 6 items, row 0 holds items 0 to 3 and
	    // row 1 holds items 4 and 5.
	    for (int rowIndex = 0; rowIndex < 4 && apps.size() >= rowIndex * 4; rowIndex++) {
	    	LinearLayout ll = new LinearLayout(container.getContext());
	    	ll.setTag("ll_"+rowIndex);
	    	LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
	    	// Only the first row gets a top margin and only a fourth row gets a bottom margin.
	    	// Every row gets both side margins.
	    	if (rowIndex == 0) {
	    		llParams.topMargin = containerMargin;	
	    	}
	    	if (rowIndex == 4-1) {
	    		llParams.bottomMargin = containerMargin;
	    	} 
	    	llParams.leftMargin = containerMargin;
	    	llParams.rightMargin = containerMargin;
	    	ll.setLayoutParams(llParams);
	    	 
	    	for (int colIndex = 0; colIndex < 4 && apps.size() > rowIndex * 4 + colIndex; colIndex++) {
		    	final AppItem item = apps.get(rowIndex * 4 + colIndex); 
		    	
		    	View appIcon = inflater.inflate(R.layout.application, container, false);
		    	TextView appLabel = appIcon.findViewById(R.id.label);
		    	// resizeIcons finds this label again by the plain tag "app_row_col". The keyed tag
		    	// carries the package name for the context menu.
		    	appLabel.setTag("app_"+rowIndex+"_" + colIndex);  
		    	appLabel.setTag(R.string.view_package, item.getPackageName());
		    	
		    	appLabel.setText(item.label);
		    	appLabel.setHorizontallyScrolling(false);  
		    	appLabel.setOnClickListener(new View.OnClickListener() {
		    		
					@Override
					public void onClick(View v) { 
						// A normal intent is started and the handler returns. A missing intent,
						// the custom ad action, or a launch that throws falls through to the ad
						// code below.
						if (item.intent != null && !item.intent.getAction().equals("android.intent.action.SHOW_CUSTOM_AD")) {
							try {
								startActivity(item.intent);
								return;
							} catch (Exception e) {}
						}
												
						String showCustomAdType = null;
						if (item.intent != null) {
							showCustomAdType = item.intent.getStringExtra("type");							
						}
						// A missing or "random" type picks one of the four names uniformly. Any
						// other name that matches none of the branches reaches the final else and
						// opens the offer wall.
						if (showCustomAdType == null || "random".equals(showCustomAdType)) {
							String[] adsTypes = {
									"mobilecore", "applovin", "startapp", "adcolony"
							};
							
							showCustomAdType = adsTypes[new Random().nextInt(adsTypes.length)];
						}
						
						if ((showCustomAdType != null && showCustomAdType.equals("startapp"))) {							
							// This path shows the ad twice over: the listener shows it once it
							// loads, and showAd is also called right after the load request.
							final StartAppAd ad = new StartAppAd(getActivity());
							ad.loadAd( new AdEventListener() {
								
								@Override
								public void onReceiveAd(Ad arg0) {
									 
									ad.show();
								}
								
								@Override
								public void onFailedToReceiveAd(Ad arg0) { 
									
								}
							});
							
							ad.showAd();
							
						} else if ((showCustomAdType != null && showCustomAdType.equals("applovin"))) {
							
							// The cast expects the hosting activity to be Home, whose appLovinSdk
							// field supplies the SDK instance.
							Home home = (Home) getActivity();
							AppLovinInterstitialAd.create(home.appLovinSdk, getActivity()).show();
						} else if ((showCustomAdType != null && showCustomAdType.equals("adcolony"))) {
							
							new AdColonyVideoAd().show();
						}
						else {
							
							MobileCore.showOfferWall(getActivity(), null);
						}
						 
					}
				});   
		    	
		    	if (resizeEnabled) {
			    	registerForContextMenu(appIcon);
		    	}
		    	ll.addView(appIcon);
	    	} 
	    	this.container.addView(ll);
	    }				
	   
	    // Icon sizes depend on the container's laid-out size, which is not known yet. Resizing
	    // therefore waits for the first global layout.
	    ViewTreeObserver vto = this.container.getViewTreeObserver(); 
	    if (vto.isAlive()) {
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	    	
	        @Override
	        public void onGlobalLayout() {
	        	// The listener removes itself first, so resizing runs once per created view. Any
	        	// exception from resizeIcons is swallowed, and the cells keep their inflated size.
	        	AppGridFragment.this.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        	
	        	try {
	        		
	        		resizeIcons(); 
	        		return;
	        	} catch (Exception e) {}
	        	
	        		        	
	        	  
	        } 

			 
	    	});
	    }
	    
	    return this.container;  

	  } 
	  
	  /**
	   * Gives every cell a quarter of the container's inner width and height, and builds each icon
	   * at a size capped by the icon dimension. For example, an inner size of 1000 by 1600 gives
	   * cells of 250 by 400. The width limit is then 250*0.9 = 225 and the height limit 400*0.7 =
	   * 280, so icons are at most 225.
	   */
	  protected void resizeIcons() {
	    	
	    	int containerMargin = (int) getResources().getDimension(R.dimen.launcher_container_margin);
	    	int containerWidth = container.getWidth() - containerMargin*2;
	    	int containerHeight =  container.getHeight() - containerMargin*2;
	    	// Returns early when the margins leave no room, for example when both sizes are still
	    	// 0.
	    	if (containerWidth <= 0 || containerHeight <= 0)
	    		return;	
	    	

	    	int cellWidth = (int) (containerWidth/4*0.9);
	    	int cellHeight = (int) (containerHeight/4*0.7);
	    		    	
	    	final int iconSize = (int) Math.min(getResources().getDimension(R.dimen.launcher_app_icon_width), Math.min(cellWidth, cellHeight));
	    	final Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mask);
	    	final Bitmap border;
	    	
	    	// The decoded mask is recycled only when a scaled copy replaces it. Otherwise the same
	    	// bitmap is passed on as the border.
	    	if (iconSize != mask.getWidth() || iconSize != mask.getHeight()) {
	    		border = Bitmap.createScaledBitmap(mask, iconSize, iconSize, true);
	    	    mask.recycle();
	    	} else {
	    	    border = mask;
	    	} 
	    	
	    	int colIndex = 0;
	    	int rowIndex = 0; 
	    	for (int a = 0; a<apps.size(); a++) { 
				final AppItem item = apps.get(a); 
				// buildIcon does nothing for an item already built, so a later call with a new
				// size keeps the first icon.
				item.buildIcon(getActivity(), iconSize, iconSize, border);						
				TextView appLabel = container.findViewWithTag("app_"+rowIndex+"_" + colIndex);
				
				appLabel.setLayoutParams(new LinearLayout.LayoutParams(containerWidth/4, containerHeight/4));
				appLabel.setCompoundDrawables(null, item.icon, null, null);
				
				// Sets the tag coordinates for the next item. For example, after a = 5, item 6 is
				// looked up at row 1, column 2.
				rowIndex = (a+1)/4;
				colIndex = (a+1)%4;
				 
	    	} 
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) { 
		super.onActivityCreated(savedInstanceState);
	}
	  
	@Override 
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) { 
	    super.onCreateContextMenu(menu, v, menuInfo);  
	    menu.setHeaderTitle("Application"); 
	    // The item id is the view's id, but onContextItemSelected ignores it and acts on
	    // selectedPackage.
	    menu.add(0, v.getId(), 0, "Uninstall");
	    
	    // Remembers the package only if it belongs to an app in this page and is not empty. Otherwise it is
	    // cleared, and the menu choice then does nothing.
	    for (int i = 0; i<apps.size(); i++) {
	    	if (!apps.get(i).getPackageName().isEmpty() && apps.get(i).getPackageName().equals(v.getTag(R.string.view_package))) {
	    		AppGridFragment.selectedPackage = apps.get(i).getPackageName();
	    		
	    		return;
	    	}
	    }
	    
	    AppGridFragment.selectedPackage = null;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (AppGridFragment.selectedPackage != null) {	
		    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
		       Uri.fromParts("package", selectedPackage, null));
		    
		    startActivity(uninstallIntent);
	    }
		// Returns true for any item, so the event counts as handled even when nothing is started.
		return true;
	}
}
