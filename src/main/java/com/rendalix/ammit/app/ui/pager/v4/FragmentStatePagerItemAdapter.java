/*
 * Supplies a ViewPager with fragments described by a FragmentPagerItems list, and lets the
 * state-saving base adapter create, save and destroy them. The page count, titles and widths are
 * all read from that same list, so a position is used directly as an index into it. As each page
 * is created, the adapter records its fragment under a weak reference keyed by position, and it
 * drops that entry when the page is destroyed. getPage can therefore hand out the fragment
 * currently attached at a position, or null.
 */
package com.rendalix.ammit.app.ui.pager.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class FragmentStatePagerItemAdapter extends FragmentStatePagerAdapter {

    private final FragmentPagerItems pages;
    /**
     * Weak references keep this map from holding destroyed fragments in memory. Its initial
     * capacity is the page count.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> holder;

    public FragmentStatePagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        holder = new SparseArrayCompat<>(pages.size());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int i) {
        return getPagerItem(i).instantiate(pages.getContext(), i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter may return a fragment restored from saved state without calling
        // getItem, so caching here covers both new and restored fragments.
        Object object = super.instantiateItem(container, position);

        if (object instanceof Fragment) {
            holder.put(position, new WeakReference<>((Fragment) object));
        }

        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the base class detaches the fragment, so getPage stops
        // returning a page that is being torn down.
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return getPagerItem(position).getWidth();
    }

    public Fragment getPage(int position) {
        WeakReference<Fragment> weakReference = holder.get(position);
        // The result is null if the position was never instantiated, has been destroyed, or its
        // fragment was garbage collected.
        return weakReference != null ? weakReference.get() : null;
    }

    protected FragmentPagerItem getPagerItem(int position) {
        return pages.get(position);
    }
}
