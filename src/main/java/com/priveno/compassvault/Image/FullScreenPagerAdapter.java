/*
 * Supplies the full-screen image pager with one page view per ImageFile: a plain ImageView for
 * GIFs, and a ZoomableImageView with a rotation transform for other images, each loaded through
 * Glide. setImages swaps the list contents and triggers a rebuild. Every page forwards taps to the
 * owning activity, which either stops its slideshow or toggles its controls.
 */
package com.priveno.compassvault.Image;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import app.gallery.ImageFile;

import java.util.ArrayList;

import util.RotateTransformation;

import widget.ZoomableImageView;

public class FullScreenPagerAdapter extends PagerAdapter {
    private FullScreenImageActivity activity;
    /**
     * Public and read by position in instantiateItem; setImages keeps this same list object and
     * only swaps its contents.
     */
    public ArrayList<ImageFile> items;

    public FullScreenPagerAdapter(FullScreenImageActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key, so an identity comparison is
        // enough.
        return view==((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String itemPath = items.get(position).getPath();
        // Strip the ".lock" suffix before checking the real extension
        if(itemPath.length()>5 && itemPath.substring(itemPath.length()-5).equalsIgnoreCase(".lock")){
            itemPath = itemPath.substring(0,itemPath.length()-5);
        }

        View view;
        // Only an all-lowercase or all-uppercase extension matches, so a name ending in "Gif" is
        // shown as a still image.
        if(itemPath.endsWith("GIF")||itemPath.endsWith("gif")){
             ImageView imageView = new ImageView(activity);
            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(imageView);
            // A GIF goes into a drawable target with no transformation, so it can animate; the
            // getRotation result is applied only to still images.
            Glide.with(activity).load(items.get(position).getPath())
                    .into(imageViewTarget);

            view = imageView;

            container.addView(view,0);
        }else{
            final ZoomableImageView imageView = new ZoomableImageView(this.activity);

            // Glide still loads the stored path with its suffix; the stripped name only chose the
            // branch.
            Glide.with(activity).load(items.get(position).getPath()).asBitmap()
                    .transform(new RotateTransformation(activity, items.get(position).getRotation()))
                    .into(imageView);

            view = imageView;
            ((ViewPager) container).addView(view,0);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap during a slideshow only stops it; controls toggle only when no slideshow
                // is running.
                if(activity.slideshowActive){
                    activity.stopSlideshow();
                }else{
                    activity.toggleControls();
                }
            }
        });

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // The object is a page View but items holds ImageFile entries, so the lookup never
        // succeeds here and every page reports POSITION_NONE, which PagerAdapter rebuilds on
        // notifyDataSetChanged.
        int indexOf = items.indexOf(object);
        if(indexOf == -1)
            return POSITION_NONE;
        return indexOf;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setImages(ArrayList<ImageFile> arrayList){
        // The null branch covers items having been set to null from outside, since the field is
        // public.
        if(this.items==null){
            this.items = new ArrayList<>();
        }else{
            this.items.clear();
        }
        // The caller's list is copied element by element, so later changes to it do not reach the
        // pager until setImages runs again.
        this.items.addAll(arrayList);
        notifyDataSetChanged();
    }

}
