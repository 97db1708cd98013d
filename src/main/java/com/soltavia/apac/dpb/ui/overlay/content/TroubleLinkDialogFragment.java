/*
 * Shows a dialog of help text and regional links, with every string taken from the TroubleLinkInfo
 * given to the constructor. onCreateView inflates the layout and collects its views into a
 * TroubleLinkBinding. onViewCreated must follow it: it copies the info's title, content and six
 * link strings into those views and gives the close icon an OverlayActionClickListener. The texts
 * are set once per view creation and nothing here updates them afterwards.
 */
package com.soltavia.apac.dpb.ui.overlay.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.biometric.ui.TroubleLinkBinding;

import com.soltavia.apac.dpb.ui.overlay.AdjustableDialogFragment;
import com.soltavia.apac.dpbrwd.R;

import strings.StringTable;

import securestorage.SecureStorage;

import security.SecurityUtils;

import ui.overlay.models.TroubleLinkInfo;

import ui.overlay.handlers.OverlayActionClickListener;

public final class TroubleLinkDialogFragment extends AdjustableDialogFragment {
   public static final int DEFAULT_INDEX;
   /**
    * Checked through SecureStorage.requireNotNull in the constructor. Its fields are cast to
    * String when copied into the views.
    */
   public final TroubleLinkInfo info;
   public TroubleLinkBinding binding;

   static {
      DEFAULT_INDEX = 0;
   }

   public TroubleLinkDialogFragment(TroubleLinkInfo info) {
      super();
      SecureStorage.requireNotNull(info, StringTable.get(427));
      this.info = info;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      SecureStorage.requireNotNull(inflater, StringTable.get(428));
      // attachToRoot is false, so the returned view is the layout's own root, later cast to
      // ConstraintLayout.
      View view = inflater.inflate(R.layout.dialog_trouble_link, container, false);
      // Bind each view in turn; the first missing one is reported by its resource name
      int id = R.id.close;
      // id is updated before each lookup, so a null result anywhere leaves id naming the missing
      // view for the message after the chain.
      ImageView close = (ImageView)SecurityUtils.findViewByIdRecursive(view, id);
      if (close != null) {
         id = R.id.content;
         TextView content = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
         if (content != null) {
            id = R.id.divider;
            // divider is looked up without a cast because only its presence matters. Both it and
            // icon are left out of TroubleLinkBinding.
            if (SecurityUtils.findViewByIdRecursive(view, id) != null) {
               id = R.id.hk_link;
               TextView hkLink = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
               if (hkLink != null) {
                  id = R.id.icon;
                  if ((ImageView)SecurityUtils.findViewByIdRecursive(view, id) != null) {
                     id = R.id.outside_aus_link;
                     TextView outsideAusLink = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                     if (outsideAusLink != null) {
                        id = R.id.outside_jp_link;
                        TextView outsideJpLink = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                        if (outsideJpLink != null) {
                           id = R.id.sg_link;
                           TextView sgLink = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                           if (sgLink != null) {
                              id = R.id.title;
                              TextView title = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                              if (title != null) {
                                 id = R.id.within_aus_link;
                                 TextView withinAusLink = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                                 if (withinAusLink != null) {
                                    id = R.id.within_jp_link;
                                    TextView withinJpLink = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                                    if (withinJpLink != null) {
                                       ConstraintLayout root;
                                       // Views are passed in the binding constructor's order,
                                       // which matches lookup order minus divider and icon.
                                       this.binding = new TroubleLinkBinding(root = (ConstraintLayout)view, close, content, hkLink, outsideAusLink, outsideJpLink, sgLink, title, withinAusLink, withinJpLink);
                                       SecureStorage.checkNotNullWithTrace(root, StringTable.get(429));
                                       return root;
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // For instance, if sg_link were absent, id would still be R.id.sg_link, and the message
      // would be the StringTable prefix followed by that full resource name.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException(StringTable.get(430).concat(resourceName));
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      SecureStorage.requireNotNull(view, StringTable.get(431));
      // Each setText is nested under a fresh null check of the field. A null at any level skips
      // the rest and falls to the single throwUninitialized call at the end.
      TroubleLinkBinding binding = this.binding;
      String propertyName = StringTable.get(432);
      if (binding != null) {
         // Each cast needs the info field to hold a String or null at run time. Any other type
         // fails with ClassCastException before the text is set.
         binding.title.setText((String)this.info.title);
         binding = this.binding;
         if (binding != null) {
            binding.content.setText((String)this.info.content);
            binding = this.binding;
            if (binding != null) {
               binding.sgLink.setText((String)this.info.sgLink);
               binding = this.binding;
               if (binding != null) {
                  binding.hkLink.setText((String)this.info.hkLink);
                  binding = this.binding;
                  if (binding != null) {
                     binding.withinAusLink.setText((String)this.info.withinAusLink);
                     binding = this.binding;
                     if (binding != null) {
                        binding.outsideAusLink.setText((String)this.info.outsideAusLink);
                        binding = this.binding;
                        if (binding != null) {
                           binding.withinJpLink.setText((String)this.info.withinJpLink);
                           binding = this.binding;
                           if (binding != null) {
                              binding.outsideJpLink.setText((String)this.info.outsideJpLink);
                              binding = this.binding;
                              if (binding != null) {
                                 // The close icon is the only view given a listener here, with the
                                 // int 2. The link texts are only filled in.
                                 binding.close.setOnClickListener(new OverlayActionClickListener(this, 2));
                                 return;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      SecureStorage.throwUninitialized(propertyName);
      // throw null ends the method even if throwUninitialized returns, so the return after the
      // close listener is the only normal exit.
      throw null;
   }
}
