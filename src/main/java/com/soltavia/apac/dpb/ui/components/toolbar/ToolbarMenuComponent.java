/*
 * Builds the toolbar menu: inflates its layout, finds the notifications button, its badge and the
 * profile icon, and keeps them in a ToolbarMenuBinding. The two setters then attach click handlers
 * to views stored in that binding, each wrapping a Kotlin callback in a CifChangeClickListener, so
 * they rely on the constructor having filled binding.
 */
package com.soltavia.apac.dpb.ui.components.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltavia.apac.dpbrwd.R;

import strings.StringTable;

import kotlin.Unit;

import bindings.ToolbarMenuBinding;


import clicks.CifChangeClickListener;

import kotlin.jvm.functions.Function0;

import securestorage.SecureStorage;

import security.SecurityUtils;

public final class ToolbarMenuComponent extends ConstraintLayout {
  public static final int DEFAULT_VALUE = 0;
  public final ToolbarMenuBinding binding;

  public ToolbarMenuComponent(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    SecureStorage.requireNotNull(context, StringTable.get(8724));
    LayoutInflater.from(context).inflate(R.layout.toolbar_menu, this);
    ImageView notificationsButton = SecurityUtils.findViewByIdRecursive(this, R.id.toolbar_menu_notifications);
    ImageView badge = SecurityUtils.findViewByIdRecursive(this, R.id.toolbar_menu_notifications_badge);
    ImageView profileIcon = SecurityUtils.findViewByIdRecursive(this, R.id.toolbar_menu_profile_icon);
    if (notificationsButton != null && badge != null && profileIcon != null) {
      binding = new ToolbarMenuBinding(this, notificationsButton, badge, profileIcon);
      if (attrs != null) {
        TypedArray self = context.obtainStyledAttributes(attrs, SecureStorage.EMPTY_OFFSETS, 0, 0);
        SecureStorage.checkNotNullWithTrace(self, StringTable.get(8725));
        self.recycle();
      }
    } else {
      // Names the first missing view in lookup order; for example, if both badge and profileIcon
      // are null, the badge id is reported because notificationsButton is checked first and found.
      String missingId =
          getResources().getResourceName(notificationsButton == null ? R.id.toolbar_menu_notifications
              : badge == null ? R.id.toolbar_menu_notifications_badge : R.id.toolbar_menu_profile_icon);
      throw new NullPointerException(StringTable.get(8726).concat(missingId));
    }
  }

  public final void setNotificationsOnClickListener(Function0<Unit> onClickListener) {
    SecureStorage.requireNotNull(onClickListener, StringTable.get(8727));
    ImageView toolbarNotifications = (ImageView) binding.toolbarMenuNotifications;
    // The second argument is the only difference from the listener built in
    // setOnCifChangeListener, which passes 0 for the profile icon.
    CifChangeClickListener notificationsClickListener = new CifChangeClickListener(onClickListener, 1);
    toolbarNotifications.setOnClickListener(notificationsClickListener);
  }

  public final void setOnCifChangeListener(Function0<Unit> onCifChangeListener) {
    SecureStorage.requireNotNull(onCifChangeListener, StringTable.get(8728));
    ImageView profileIcon = (ImageView) binding.toolbarMenuProfileIcon;
    // A View holds one click listener, so this replaces any listener set earlier on the profile
    // icon.
    CifChangeClickListener cifChangeClickListener = new CifChangeClickListener(onCifChangeListener, 0);
    profileIcon.setOnClickListener(cifChangeClickListener);
  }
}
