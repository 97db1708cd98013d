/*
 * Shows the state of a device check as a label next to one of three indicators: a progress bar
 * while the check runs, then a success icon or a failure icon. The constructor inflates the layout
 * and keeps those four views in a DeviceCheckBinding. setLabel, showLoading and showResult then
 * change only the label text and the indicator visibilities through that binding. showLoading and
 * showResult each set all three indicators, so the last of them to be called decides what is seen.
 */
package com.soltavia.apac.dpb.ui.components.validation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.DeviceCheckBinding;

import com.soltavia.apac.dpbrwd.R;

import strings.StringTable;

import securestorage.SecureStorage;

import security.SecurityUtils;

public final class DeviceCheckComponent extends ConstraintLayout {
  public final DeviceCheckBinding binding;

  public DeviceCheckComponent(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    SecureStorage.requireNotNull(context, StringTable.get(1548));
    LayoutInflater.from(context).inflate(R.layout.device_check, this);
    ImageView deviceFailed = SecurityUtils.findViewByIdRecursive(this, R.id.device_check_failed);
    TextView deviceCheckLabel = SecurityUtils.findViewByIdRecursive(this, R.id.device_check_label);
    ProgressBar deviceLoading = SecurityUtils.findViewByIdRecursive(this, R.id.device_check_loading);
    ImageView deviceSuccess = SecurityUtils.findViewByIdRecursive(this, R.id.device_check_success);
    if (deviceFailed != null && deviceCheckLabel != null && deviceLoading != null && deviceSuccess != null) {
      binding = new DeviceCheckBinding(this, deviceFailed, deviceCheckLabel, deviceLoading, deviceSuccess);
      if (attrs != null) {
        TypedArray self = context.obtainStyledAttributes(attrs, SecureStorage.EMPTY_INTS, 0, 0);
        SecureStorage.checkNotNullWithTrace(self, StringTable.get(1549));
        self.recycle();
      }
    } else {
      // Reports the first missing view in the order failed, label, loading, success; for example,
      // if the label and the success icon are both missing, the label id is named.
      String missingId =
          getResources().getResourceName(deviceFailed == null ? R.id.device_check_failed
              : deviceCheckLabel == null ? R.id.device_check_label
                  : deviceLoading == null ? R.id.device_check_loading : R.id.device_check_success);
      throw new NullPointerException(StringTable.get(1550).concat(missingId));
    }
  }

  public final void setLabel(String label) {
    SecureStorage.requireNotNull(label, StringTable.get(1551));
    binding.deviceCheckLabel.setText(label);
  }

  /**
   * GONE takes both icons out of the layout while the spinner shows.
   */
  public final void showLoading() {
    ((ProgressBar) binding.deviceCheckLoading).setVisibility(View.VISIBLE);
    ((ImageView) binding.deviceCheckSuccess).setVisibility(View.GONE);
    ((ImageView) binding.deviceCheckFailed).setVisibility(View.GONE);
  }

  /**
   * The progress bar turns INVISIBLE and keeps its space in the layout, while the icon not shown
   * turns GONE, so exactly one icon ends up visible.
   */
  public final void showResult(boolean success) {
    ((ProgressBar) binding.deviceCheckLoading).setVisibility(View.INVISIBLE);
    if (success) {
      ((ImageView) binding.deviceCheckSuccess).setVisibility(View.VISIBLE);
      ((ImageView) binding.deviceCheckFailed).setVisibility(View.GONE);
    } else {
      ((ImageView) binding.deviceCheckSuccess).setVisibility(View.GONE);
      ((ImageView) binding.deviceCheckFailed).setVisibility(View.VISIBLE);
    }
  }
}
