/*
 * Backs a ViewPager with one card page per added item, showing its name, price and image. Items
 * and their card views live in two index-aligned lists. A card view is present only while its page
 * is instantiated and goes back to null when the page is destroyed. The base elevation is read
 * from the first card created and is then used to set each card's maximum elevation.
 */
package com.zenrobex.ambus.Adapters;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.zenrobex.ambus.Models.CardItem;
import com.zenrobex.ambus.R;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<CardView> mViews;
    /**
     * Zero until the first page is built; after that it holds that card's elevation.
     */
    private float mBaseElevation;
    private List<CardItem> mItems;

    public CardPagerAdapter() {
        mItems = new ArrayList<>();
        mViews = new ArrayList<>();


    }

    public void addCardItem(CardItem item) {
        // A null slot keeps mViews index-aligned with mItems. It is filled only while that page is
        // instantiated.
        mViews.add(null);
        mItems.add(item);
    }

    public CardItem getCardItem(int position) {
        return mItems.get(position);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);

    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.vech_model, container, false);

        container.addView(view);

        CardView cardView = view.findViewById(R.id.cardView_cars);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation is set to 0 only on Lollipop and later, where setElevation exists.
            cardView.setElevation(0);
        }

        /*----set tha value----*/
        TextView name_car = view.findViewById(R.id.name_car_type);
        TextView price = view.findViewById(R.id.carprice);
        ImageView img=view.findViewById(R.id.car_imgs);

        name_car.setText(mItems.get(position).getCarname());
        price.setText(String.valueOf(mItems.get(position).getPrice()));
img.setImageResource(mItems.get(position).getCarimg());


        // Only the first card sets the base, so all cards share the same value; if a card's own
        // elevation is 0, the base stays 0 and the next card tries again.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // With MAX_ELEVATION_FACTOR at 0, the product is 0 whatever the base, for example 4 * 0 =
        // 0.
        cardView.setMaxCardElevation(mBaseElevation * CardAdapter.MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for pages that are not currently
        // instantiated.
        mViews.set(position, null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

}
