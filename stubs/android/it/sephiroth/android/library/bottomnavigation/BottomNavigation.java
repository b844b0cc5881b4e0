// Plain stand-in for it.sephiroth.android.library.bottomnavigation.BottomNavigation (3.0.0 is not
// served here). How to use it:
//   in a layout: <it.sephiroth.android.library.bottomnavigation.BottomNavigation
//                    android:id="@+id/..." android:layout_width="match_parent"
//                    android:layout_height="wrap_content" />   (no custom attributes)
//   in code:     bottomNavigation.inflateMenu(R.menu.some_menu);   // one button per <item>
//                bottomNavigation.setMenuItemSelectionListener(listener);
//                bottomNavigation.setSelectedIndex(index, animate);
//                bottomNavigation.getBadgeProvider().show(itemId) / remove(itemId) / hasBadge(itemId)
// Each menu item (android:id, android:title, optional android:icon) becomes a button showing its
// title (icon above it). A tap selects it: the listener's onMenuItemSelect(itemId, position, true),
// or onMenuItemReselect(...) when it was already selected. setSelectedIndex calls onMenuItemSelect
// with fromUser false when the selection changes. After inflateMenu the first item is selected
// (without a callback). A badge is a small red dot on the item; only show/remove change it.
package it.sephiroth.android.library.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigation extends LinearLayout {
    /** Told when an item is tapped or selected. */
    public interface OnMenuItemSelectionListener {
        void onMenuItemSelect(int itemId, int position, boolean fromUser);

        void onMenuItemReselect(int itemId, int position, boolean fromUser);
    }

    /** Shows or hides the badge of each item, by item id. */
    public class BadgeProvider {
        public void show(int itemId) {
            View badge = badgeOf(itemId);
            if (badge != null) {
                badge.setVisibility(View.VISIBLE);
            }
        }

        public void remove(int itemId) {
            View badge = badgeOf(itemId);
            if (badge != null) {
                badge.setVisibility(View.GONE);
            }
        }

        public boolean hasBadge(int itemId) {
            View badge = badgeOf(itemId);
            return badge != null && badge.getVisibility() == View.VISIBLE;
        }
    }

    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int NORMAL_COLOR = 0xFF757575;

    private final List<Integer> itemIds = new ArrayList<>();
    private final List<TextView> buttons = new ArrayList<>();
    private final List<View> badges = new ArrayList<>();
    private final BadgeProvider badgeProvider = new BadgeProvider();
    private OnMenuItemSelectionListener listener;
    private int selectedIndex = -1;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /** Replaces the items with those of the menu resource and selects the first one. */
    public void inflateMenu(int menuRes) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        removeAllViews();
        itemIds.clear();
        buttons.clear();
        badges.clear();
        selectedIndex = -1;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                addItem(item);
            }
        }
        if (!itemIds.isEmpty()) {
            select(0);
        }
    }

    private void addItem(MenuItem item) {
        final int position = itemIds.size();
        float density = getResources().getDisplayMetrics().density;

        TextView button = new TextView(getContext());
        button.setId(item.getItemId());
        button.setText(item.getTitle());
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setSingleLine(true);
        button.setEllipsize(TextUtils.TruncateAt.END);
        int pad = Math.round(6 * density);
        button.setPadding(pad, pad, pad, pad);
        Drawable icon = item.getIcon();
        if (icon != null) {
            int iconSize = Math.round(24 * density);
            icon.setBounds(0, 0, iconSize, iconSize);
            button.setCompoundDrawables(null, icon, null, null);
        }
        button.setClickable(true);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position);
            }
        });

        View badge = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge.setBackground(dot);
        badge.setVisibility(View.GONE);
        int size = Math.round(8 * density);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        badgeParams.setMargins(0, pad, pad, 0);

        FrameLayout cell = new FrameLayout(getContext());
        cell.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.addView(badge, badgeParams);
        addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        itemIds.add(item.getItemId());
        buttons.add(button);
        badges.add(badge);
    }

    private void onItemClicked(int position) {
        if (position == selectedIndex) {
            if (listener != null) {
                listener.onMenuItemReselect(itemIds.get(position), position, true);
            }
            return;
        }
        select(position);
        if (listener != null) {
            listener.onMenuItemSelect(itemIds.get(position), position, true);
        }
    }

    public void setMenuItemSelectionListener(OnMenuItemSelectionListener listener) {
        this.listener = listener;
    }

    /** Selects the item at index (no animation here); the listener hears of a change. */
    public void setSelectedIndex(int index, boolean animate) {
        if (index < 0 || index >= itemIds.size() || index == selectedIndex) {
            return;
        }
        select(index);
        if (listener != null) {
            listener.onMenuItemSelect(itemIds.get(index), index, false);
        }
    }

    public BadgeProvider getBadgeProvider() {
        return badgeProvider;
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < buttons.size(); i++) {
            TextView button = buttons.get(i);
            boolean selected = i == index;
            button.setSelected(selected);
            button.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            button.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private View badgeOf(int itemId) {
        int position = itemIds.indexOf(itemId);
        return position >= 0 ? badges.get(position) : null;
    }
}
