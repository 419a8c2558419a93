/*
 * Opens a full-screen slideshow of image addresses. onCreateView reads the "images" list and the
 * "position" start page from the arguments, fills a ViewPager through SlidePagerAdapter, and keeps
 * the counter label in step with the page shown. Each page is a fresh view whose image Picasso
 * loads from its address.
 */
package info.reign.tiespdr.Sample;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import info.reign.tiespdr.R;

import java.util.ArrayList;

/**
 * Full-screen slideshow of the addresses in the "images" argument, one page each, opened at the
 * "position" argument, with an "n of m" counter.
 */
public class SlideshowDialogFragment extends DialogFragment {

    /**
     * Set from the arguments in onCreateView and read later by the adapter and the counter.
     */
    private ArrayList<String> images;
    private ViewPager viewPager;
    private TextView lblCount;

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme with no title bar for the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        lblCount = (TextView) v.findViewById(R.id.lbl_count);

        // Callers must set arguments that contain an "images" string list. A missing "position"
        // reads as 0.
        images = getArguments().getStringArrayList("images");
        int selectedPosition = getArguments().getInt("position");

        viewPager.setAdapter(new SlidePagerAdapter());
        // Passing false jumps straight to the chosen page instead of scrolling to it.
        viewPager.setCurrentItem(selectedPosition, false);
        // Called directly because the change listener is added after the jump and would not report
        // it.
        displayCount(selectedPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                displayCount(position);
            }
        });
        return v;
    }

    // Page 0 of 5 images shows "1 of 5".
    private void displayCount(int position) {
        lblCount.setText((position + 1) + " of " + images.size());
    }

    private class SlidePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated afresh and added to the container; destroyItem removes it
            // again.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_fullscreen_preview, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_preview);
            // Picasso fills the image in the background, so a page may appear before its picture
            // does.
            Picasso.get().load(images.get(position)).into(imageView);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so identity is the
            // right test.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
