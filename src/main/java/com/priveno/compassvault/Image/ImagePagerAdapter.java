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

/**
 * Pages ImageFullActivity over an ImageFile list; each page's view is also the key object
 * ViewPager hands back to the other callbacks.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private ImageFullActivity activity;
    public ArrayList<ImageFile> items;

    public ImagePagerAdapter(ImageFullActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String itemPath = items.get(position).getPath();
        // Strip the ".lock" suffix before checking the real extension
        if (itemPath.length() > 5 && itemPath.substring(itemPath.length() - 5).equalsIgnoreCase(".lock")) {
            itemPath = itemPath.substring(0, itemPath.length() - 5);
        }

        View view;
        if (itemPath.endsWith("GIF") || itemPath.endsWith("gif")) {
            // A GIF goes into a drawable target with no transformation, so it can animate.
            ImageView imageView = new ImageView(activity);
            Glide.with(activity).load(items.get(position).getPath())
                    .into(new GlideDrawableImageViewTarget(imageView));
            view = imageView;
        } else {
            ZoomableImageView imageView = new ZoomableImageView(activity);
            Glide.with(activity).load(items.get(position).getPath()).asBitmap()
                    .transform(new RotateTransformation(activity, items.get(position).getRotation()))
                    .into(imageView);
            view = imageView;
        }
        ((ViewPager) container).addView(view, 0);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a slideshow runs, a tap only stops it.
                if (activity.slideshowPlaying) {
                    activity.stopSlideshow();
                } else {
                    activity.toggleControls();
                }
            }
        });

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are views, never items, so every page is rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Replaces the contents in place, so the same list object stays in the public items field.
     */
    public void setItems(ArrayList<ImageFile> arrayList) {
        items.clear();
        items.addAll(arrayList);
        notifyDataSetChanged();
    }
}
