/*
 * Inflates the side navigation menu layout into this view, finds its one RecyclerView and stores
 * both in the public binding field; if the list is not found, construction stops with a
 * NullPointerException that names the missing view id.
 */
package com.soltavia.apac.dpb.ui.components.sidemenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import bindings.SideNavigationMenuBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavia.apac.dpbrwd.R;

import strings.StringTable;

import securestorage.SecureStorage;

import security.SecurityUtils;

public final class SideMenuComponent extends ConstraintLayout {
  public final SideNavigationMenuBinding binding;

  public SideMenuComponent(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    SecureStorage.requireNotNull(context, StringTable.get(10679));
    LayoutInflater.from(context).inflate(R.layout.side_navigation_menu, this);
    // A null result means the view is missing, and the search starts at this layout, so it must
    // run after the inflate above.
    RecyclerView mainMenuList = SecurityUtils.findViewByIdRecursive(this, R.id.side_menu_list);
    if (mainMenuList == null) {
      String missingId = getResources().getResourceName(R.id.side_menu_list);
      throw new NullPointerException(StringTable.get(10681).concat(missingId));
    } else {
      binding = new SideNavigationMenuBinding(this, mainMenuList);
      if (attrs != null) {
        TypedArray self = context.obtainStyledAttributes(attrs, SecureStorage.EMPTY_INDICES, 0, 0);
        SecureStorage.checkNotNullWithTrace(self, StringTable.get(10680));
        // The styled attributes are obtained and checked but never read; recycle hands the
        // TypedArray back to the framework's pool.
        self.recycle();
      }
    }
  }
}
