/*
 * Serves a five-page pager from five fragment instances created once per adapter as field
 * initialisers, which Java runs right after super(fm), so they exist before the first getItem
 * call. getItem returns the cached instance for positions 0 to 3, and the About_ambus one for 4 or
 * any other value.
 */
package com.zenrobex.ambus.Adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenrobex.ambus.fragments.About_ambus;
import com.zenrobex.ambus.fragments.Book_Fragment;
import com.zenrobex.ambus.fragments.Notifications_fragment;
import com.zenrobex.ambus.fragments.Profile_page;
import com.zenrobex.ambus.fragments.Requests_fragment;

public class Home_pager_adapter extends FragmentStatePagerAdapter {
    public Home_pager_adapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Each newInstance receives a fixed label string, and the same instance is handed back on
     * every getItem for its page.
     */
    Notifications_fragment notificationsFragment = Notifications_fragment.newInstance("Notifications_fragment, intance");
    Requests_fragment requestsFragment = Requests_fragment.newInstance("Requests_fragment, intance");
    Book_Fragment bookFragment = Book_Fragment.newInstance("Book_Fragment, intance");
    Profile_page profilePage = Profile_page.newInstance("Profile_page, intance");
    About_ambus aboutAmbus = About_ambus.newInstance("About_ambus, intance");

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return notificationsFragment;
            case 1:
                return requestsFragment;
            case 2:
                return bookFragment;
            case 3:
                return profilePage;
            default:
                return aboutAmbus;
        }
    }

    /**
     * Only delegates to the base class, leaving its handling of the current page unchanged.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 5;
    }
}
