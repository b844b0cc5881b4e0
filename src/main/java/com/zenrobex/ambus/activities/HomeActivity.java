package com.zenrobex.ambus.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zenrobex.ambus.Adapters.Home_pager_adapter;
import com.zenrobex.ambus.R;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

/**
 * Home tabs (notifications, requests, book, profile, about) in a pager under a bottom bar whose
 * items bbn_item1..bbn_item5 select the pages. bottomNavigation is static so the notification
 * screens can raise the badge of bbn_item1.
 */
public class HomeActivity extends AppCompatActivity {

    public static BottomNavigation bottomNavigation;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new Home_pager_adapter(getSupportFragmentManager()));

        bottomNavigation = findViewById(R.id.bottomNavigation);
        bottomNavigation.inflateMenu(R.menu.bottombar_menu);
        bottomNavigation.setMenuItemSelectionListener(new BottomNavigation.OnMenuItemSelectionListener() {
            @Override
            public void onMenuItemSelect(int itemId, int position, boolean fromUser) {
                viewPager.setCurrentItem(position);
                // Seeing the notifications clears their badge.
                if (itemId == R.id.bbn_item1) {
                    bottomNavigation.getBadgeProvider().remove(itemId);
                }
            }

            @Override
            public void onMenuItemReselect(int itemId, int position, boolean fromUser) {
            }
        });

        // A swipe moves the bar's selection with the page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bottomNavigation.setSelectedIndex(position, true);
            }
        });
    }
}
