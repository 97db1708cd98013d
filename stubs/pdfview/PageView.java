package pdfview;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for pdfviewpager's PDF view pager: a plain ViewPager that pages through the views its
 * adapter makes.
 */
public class PageView extends ViewPager {

    public PageView(Context context) {
        super(context);
    }
}
