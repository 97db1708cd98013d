/*
 * Abstract base for pager adapters: subclasses supply the page count, create each position's
 * object in the pager and match views to objects.
 */
package ui.adapter;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PageAdapter {

    public final DataSetObservable observer = new DataSetObservable();

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup viewPager, int position);

    public abstract void notifyDataSetChanged();
}
