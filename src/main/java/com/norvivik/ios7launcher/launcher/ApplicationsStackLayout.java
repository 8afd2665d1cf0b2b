/*
 * Lays out the favorite apps as one row of cells inside a view measured at an exact size, centred
 * as if the row held four cells. setFavorites stores the list and requests layout. Each onLayout
 * then throws away the child views and rebuilds them, building each item's icon with a mask scaled
 * to the favorite icon size. Each cell keeps its item's intent as its tag, and a click starts that
 * intent.
 */
package com.norvivik.ios7launcher.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivik.ios7launcher.R;

import java.util.List;

public class ApplicationsStackLayout extends ViewGroup implements View.OnClickListener {

	
	private LayoutInflater inflater;
	private List<AppItem> favorites;
    private int iconSize;

    public ApplicationsStackLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);

    	init();
    }

    public ApplicationsStackLayout(Context context) {
        super(context);

        init();
    }
    
    private void init() {
    	iconSize = (int) getResources().getDimension(R.dimen.fav_icon_size);
    	inflater = LayoutInflater.from(getContext());

        setWillNotDraw(false);
    }
    
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content arrives as AT_MOST and throws here, so the parent must fix both sizes.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ApplicationsStackLayout" +
                    " can only be used " + "with measure spec mode=EXACTLY");
        }

        setMeasuredDimension(widthSize, heightSize);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are rebuilt on every layout pass, so they never pile up across passes.
        // favorites must be set before the first layout, since layoutApps reads its size.
        removeAllViews();

        int paddingTop = (int) (getHeight() * 0.05);
        int paddingLeft = 0;



        layoutApps(favorites, paddingLeft, paddingTop);
    }
    
    private void layoutApps(List<AppItem> shortcuts, int l, int t) {
        final Resources resources = getResources();
        final Bitmap mask = BitmapFactory.decodeResource(resources, R.drawable.icon_mask);
        final Bitmap border;
        
        if (iconSize != mask.getWidth() || iconSize != mask.getHeight()) {
        	border = Bitmap.createScaledBitmap(mask, iconSize, iconSize, true);
            mask.recycle();
        } else {
            border = mask;
        }

        final int count = shortcuts.size();
        int paddingTop = t;

        for (int i = 0; i < count; i++) {
            final AppItem data = shortcuts.get(i);
            data.buildIcon(getContext(), iconSize, iconSize, border);

            final View view = createAppView(inflater, this, data);

            final ViewGroup.LayoutParams params = view.getLayoutParams();

            // The cell's MATCH_PARENT height is the row below the top offset.
            view.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight() - paddingTop, MeasureSpec.EXACTLY));
            final int w = view.getMeasuredWidth();
            final int h = view.getMeasuredHeight();
            // Only the first cell sees l as 0, and it centres the row for four cells. For example,
            // width 1080 gives cells of 270*0.9 = 243 and a first left edge of (1080-972)/2 = 54.
            // Each later cell then starts w further right.
            if (l == 0) {
            	//numColumns 4
                l = Math.max(0, (getWidth() - (w * 4)) / 2);
            }
            // addViewInLayout adds the child without requesting another layout, which matters
            // because this runs inside onLayout.
            addViewInLayout(view, -1, params);
            view.layout(l, paddingTop, l + w, paddingTop + h);

            l += w;
        }
    }

    private View createAppView(LayoutInflater inflater, ViewGroup list, AppItem info) {
        final TextView view = (TextView) inflater.inflate(R.layout.application, list, false);
        view.setCompoundDrawables(null, info.icon, null, null);
        view.setText(info.label);
        // onClick starts the intent stored here as the tag.
        view.setTag(info.intent);
        view.setOnClickListener(this);
        
        LayoutParams params = view.getLayoutParams();
        params.width = (int)(list.getWidth()/4*0.9);
        params.height = LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        return view;
    }
    
    public void setFavorites(List<AppItem> favorites) {
        this.favorites = favorites;
        requestLayout();
    }
    
    @Override
    public void onClick(View v) {
    	getContext().startActivity((Intent) v.getTag());
    }
}
