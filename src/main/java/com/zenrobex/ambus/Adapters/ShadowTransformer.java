package com.zenrobex.ambus.Adapters;

import android.view.View;
import android.view.ViewParent;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Raises the card in the centre of the pager to the adapter's maximum card elevation (base *
 * MAX_ELEVATION_FACTOR) and, with scaling on, enlarges it; the other cards rest at the base
 * elevation (or the maximum, if lower) and normal size.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * The centred card is drawn this much larger than the others while scaling is on.
     */
    private static final float SCALE_GAIN = 0.1f;

    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Turns the enlarging of the centred card on or off, applied to the current card at once.
     */
    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        if (mAdapter.getCount() > 0) {
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                applyFocus(currentCard, 1f);
            }
        }
    }

    /**
     * Gives the card the look of a page that is focus (0 to 1) of the way to the centre.
     */
    private void applyFocus(CardView card, float focus) {
        float scale = mScalingEnabled ? 1f + SCALE_GAIN * focus : 1f;
        card.setScaleX(scale);
        card.setScaleY(scale);
        // Never above the maximum the adapter gave the cards (0 when the factor is 0: all flat).
        float max = mAdapter.getBaseElevation() * CardAdapter.MAX_ELEVATION_FACTOR;
        float rest = Math.min(mAdapter.getBaseElevation(), max);
        card.setCardElevation(rest + (max - rest) * focus);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mAdapter.getCount();
        if (position < 0 || position >= count) {
            return;
        }
        // The page at position moves out of the centre while the next one moves in.
        CardView currentCard = mAdapter.getCardViewAt(position);
        if (currentCard != null) {
            applyFocus(currentCard, 1f - positionOffset);
        }
        if (position + 1 < count) {
            CardView nextCard = mAdapter.getCardViewAt(position + 1);
            if (nextCard != null) {
                applyFocus(nextCard, positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Returns pages a whole page or more away from the centre to rest, so a jump of several pages
     * leaves no card enlarged.
     */
    @Override
    public void transformPage(View page, float position) {
        int clientWidth = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft()
                - mViewPager.getPaddingRight();
        if (clientWidth <= 0) {
            return;
        }
        // position is measured from the padded edge; this is the distance in pages from the
        // centre.
        float distance = (position * clientWidth - mViewPager.getPaddingLeft())
                / (clientWidth + mViewPager.getPageMargin());
        if (Math.abs(distance) < 1f) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            CardView card = mAdapter.getCardViewAt(i);
            if (card != null && isWithin(card, page)) {
                applyFocus(card, 0f);
                return;
            }
        }
    }

    private static boolean isWithin(View view, View page) {
        for (ViewParent p = view.getParent(); view != page; p = view.getParent()) {
            if (!(p instanceof View)) {
                return false;
            }
            view = (View) p;
        }
        return true;
    }
}
