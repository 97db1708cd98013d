/*
 * Shows a set-up dialog offering biometric sign-in and push notifications, each in its own section
 * whose visibility follows flags on PushBiometricViewModel. onCreateView inflates the layout and
 * gathers its views into the binding field. onViewCreated runs after it and relies on that field:
 * it fills texts from the current BiometricLocale, subscribes two observers to the view model, and
 * attaches click listeners. updateButtonVisibility reads the two status icons through the same
 * binding and swaps the continue and later buttons, so it also needs onCreateView to have run.
 */
package com.soltavia.apac.dpb.ui.overlay.biometric;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.biometric.ui.BiometricSetupBinding;

import com.soltavia.apac.dpb.locale_models.BiometricLocale;
import com.soltavia.apac.dpb.locale_models.BiometricSetup;
import com.soltavia.apac.dpb.locale_models.PushNotificationSetup;
import com.soltavia.apac.dpb.ui.MainViewModel;
import com.soltavia.apac.dpb.ui.locale.LocaleViewModel;
import com.soltavia.apac.dpb.ui.overlay.AdjustableDialogFragment;
import com.soltavia.apac.dpbrwd.R;

import strings.StringTable;

import securestorage.SecureStorage;

import security.SecurityUtils;

import ui.overlay.handlers.BiometricSetupClickListener;
import ui.overlay.handlers.DialogActionClickListener;
import ui.overlay.handlers.OverlayActionClickListener;
import ui.overlay.handlers.SetupStateObserver;
import ui.overlay.handlers.SetupStatusObserver;

public final class BiometricSetupDialogFragment extends AdjustableDialogFragment {
   /**
    * Passed as the int argument to SetupStateObserver and to the enable button's
    * BiometricSetupClickListener. The later button passes 1 instead, so this value is what tells
    * the two uses of that listener class apart.
    */
   public static final int DEFAULT_INDEX;
   /**
    * Null until onCreateView succeeds. Later methods read it again before each use and stop
    * through SecureStorage.throwUninitialized if it is still null.
    */
   public BiometricSetupBinding binding;
   public final MainViewModel mainViewModel;
   public final LocaleViewModel localeViewModel;
   /**
    * Supplies the setup and result LiveData, and the biometricAvailable and
    * biometricFeatureEnabled flags that decide which sections show.
    */
   public final PushBiometricViewModel pushBiometricViewModel;

   static {
      DEFAULT_INDEX = 0;
   }

   /**
    * Each view model goes through SecureStorage.requireNotNull with its own StringTable message
    * before it is stored in a final field.
    */
   public BiometricSetupDialogFragment(MainViewModel mainViewModel, LocaleViewModel localeViewModel, PushBiometricViewModel pushBiometricViewModel) {
      super();
      SecureStorage.requireNotNull(mainViewModel, StringTable.get(9102));
      SecureStorage.requireNotNull(localeViewModel, StringTable.get(9103));
      SecureStorage.requireNotNull(pushBiometricViewModel, StringTable.get(9104));
      this.mainViewModel = mainViewModel;
      this.localeViewModel = localeViewModel;
      this.pushBiometricViewModel = pushBiometricViewModel;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      SecureStorage.requireNotNull(inflater, StringTable.get(9105));
      // With attachToRoot false, inflate returns the layout's own top view, which becomes the
      // binding root below.
      View view = inflater.inflate(R.layout.dialog_biometric_setup, container, false);
      // Bind each view in turn; the first missing one is reported by its resource name
      int id = R.id.biometric_container;
      // id is reassigned before every lookup. When a lookup returns null, every deeper check is
      // skipped and control drops to the throw at the end with id still naming the missing view.
      ConstraintLayout biometricContainer = (ConstraintLayout)SecurityUtils.findViewByIdRecursive(view, id);
      if (biometricContainer != null) {
         id = R.id.continue_button;
         TextView continueButton = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
         if (continueButton != null) {
            id = R.id.description;
            TextView description = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
            if (description != null) {
               id = R.id.enable_button;
               TextView enableButton = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
               if (enableButton != null) {
                  id = R.id.enable_later_button;
                  TextView enableLaterButton = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                  if (enableLaterButton != null) {
                     id = R.id.header;
                     TextView header = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                     if (header != null) {
                        id = R.id.icon;
                        // The icon must exist but is not kept, because BiometricSetupBinding takes
                        // no icon. The same holds for push_notification_icon below.
                        if ((ImageView)SecurityUtils.findViewByIdRecursive(view, id) != null) {
                           id = R.id.push_notification_container;
                           ConstraintLayout pushNotificationContainer = (ConstraintLayout)SecurityUtils.findViewByIdRecursive(view, id);
                           if (pushNotificationContainer != null) {
                              id = R.id.push_notification_description;
                              TextView pushNotificationDescription = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                              if (pushNotificationDescription != null) {
                                 id = R.id.push_notification_enable_button;
                                 TextView pushNotificationEnableButton = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                                 if (pushNotificationEnableButton != null) {
                                    id = R.id.push_notification_icon;
                                    if ((ImageView)SecurityUtils.findViewByIdRecursive(view, id) != null) {
                                       id = R.id.push_notification_status;
                                       ImageView pushNotificationStatus = (ImageView)SecurityUtils.findViewByIdRecursive(view, id);
                                       if (pushNotificationStatus != null) {
                                          id = R.id.push_notification_title;
                                          TextView pushNotificationTitle = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                                          if (pushNotificationTitle != null) {
                                             id = R.id.status;
                                             ImageView status = (ImageView)SecurityUtils.findViewByIdRecursive(view, id);
                                             if (status != null) {
                                                id = R.id.title;
                                                TextView title = (TextView)SecurityUtils.findViewByIdRecursive(view, id);
                                                if (title != null) {
                                                   ConstraintLayout root;
                                                   this.binding = new BiometricSetupBinding(root = (ConstraintLayout)view, biometricContainer, continueButton, description, enableButton, enableLaterButton, header, pushNotificationContainer, pushNotificationDescription, pushNotificationEnableButton, pushNotificationStatus, pushNotificationTitle, status, title);
                                                   SecureStorage.checkNotNullWithTrace(root, StringTable.get(9106));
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
               }
            }
         }
      }

      // Reached only when a lookup failed. For example, if enable_button were absent, id would
      // still equal R.id.enable_button, and the message would be the StringTable prefix followed
      // by that ID's full resource name.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException(StringTable.get(9107).concat(resourceName));
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      SecureStorage.requireNotNull(view, StringTable.get(9108));
      // Both observers use the view's lifecycle owner, so they are dropped when the view is
      // destroyed, and a recreated view does not collect duplicate subscriptions.
      this.pushBiometricViewModel.getSetupStateLive().observe(this.getViewLifecycleOwner(), new SetupStateObserver(this, DEFAULT_INDEX));
      this.pushBiometricViewModel.getResultStateLive().observe(this.getViewLifecycleOwner(), new SetupStatusObserver(this));
      // Only the value present at this moment is used. If the locale or its BiometricSetup section
      // is null, the biometric texts keep what the layout defines.
      BiometricLocale locale = (BiometricLocale)this.localeViewModel.getBiometricLocale().getValue();
      String propertyName = StringTable.get(9109);
      if (locale != null) {
         BiometricSetup biometricSetup = locale.getBiometricSetup();
         if (biometricSetup != null) {
            BiometricSetupBinding binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               // throw null makes this branch end as far as the compiler is concerned. If
               // throwUninitialized ever returned, a NullPointerException would follow instead.
               throw null;
            }

            binding.header.setText(biometricSetup.getHeader());
            binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               throw null;
            }

            binding.title.setText(biometricSetup.getTitle());
            binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               throw null;
            }

            binding.description.setText(biometricSetup.getSubtitle());
            binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               throw null;
            }

            binding.enableButton.setText(biometricSetup.getEnable());
            binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               throw null;
            }

            binding.continueButton.setText(biometricSetup.getContinue());
            binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               throw null;
            }

            TextView enableLaterButton = binding.enableLaterButton;
            SpannableString later = new SpannableString(biometricSetup.getLater());
            // The span runs from 0 to length(), so the whole later label is underlined. An empty
            // label gets a zero-length span with no visible effect.
            later.setSpan(new UnderlineSpan(), 0, later.length(), 0);
            enableLaterButton.setText(later);
         }
      }

      // The locale is read again, and the push section is handled separately, so either section
      // can be missing without affecting the other.
      BiometricLocale pushLocale = (BiometricLocale)this.localeViewModel.getBiometricLocale().getValue();
      if (pushLocale != null) {
         PushNotificationSetup pushNotificationSetup = pushLocale.getPushNotificationSetup();
         if (pushNotificationSetup != null) {
            BiometricSetupBinding binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               throw null;
            }

            binding.pushNotificationTitle.setText(pushNotificationSetup.getTitle());
            binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               throw null;
            }

            binding.pushNotificationDescription.setText(pushNotificationSetup.getDescription());
            binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               throw null;
            }

            binding.pushNotificationEnableButton.setText(pushNotificationSetup.getEnable());
         }
      }

      BiometricSetupBinding binding = this.binding;
      if (binding == null) {
         SecureStorage.throwUninitialized(propertyName);
         throw null;
      }

      // 0 and 8 are View.VISIBLE and View.GONE, and GONE also frees the section's space. For
      // example, with biometricAvailable false and biometricFeatureEnabled true, only the push
      // section shows.
      binding.biometricContainer.setVisibility(this.pushBiometricViewModel.biometricAvailable ? 0 : 8);
      binding = this.binding;
      if (binding == null) {
         SecureStorage.throwUninitialized(propertyName);
         throw null;
      }

      binding.pushNotificationContainer.setVisibility(this.pushBiometricViewModel.biometricFeatureEnabled ? 0 : 8);
      binding = this.binding;
      if (binding == null) {
         SecureStorage.throwUninitialized(propertyName);
         throw null;
      }

      // Enable and later share BiometricSetupClickListener and differ only by the int (0 versus
      // 1). Continue uses DialogActionClickListener, and push enable uses
      // OverlayActionClickListener, each with 1.
      binding.enableButton.setOnClickListener(new BiometricSetupClickListener(this, DEFAULT_INDEX));
      binding = this.binding;
      if (binding == null) {
         SecureStorage.throwUninitialized(propertyName);
         throw null;
      }

      binding.pushNotificationEnableButton.setOnClickListener(new OverlayActionClickListener(this, 1));
      binding = this.binding;
      if (binding == null) {
         SecureStorage.throwUninitialized(propertyName);
         throw null;
      }

      binding.continueButton.setOnClickListener(new DialogActionClickListener(this, 1));
      binding = this.binding;
      if (binding == null) {
         SecureStorage.throwUninitialized(propertyName);
         throw null;
      }

      binding.enableLaterButton.setOnClickListener(new BiometricSetupClickListener(this, 1));
      // This runs on every onViewCreated, so the preference is written whenever the dialog view is
      // created, not only on a tap.
      PushBiometricViewModel viewModel = this.pushBiometricViewModel;
      // Persist the set-up-later preference in the view model's scope
      viewModel.setBiometricSetupLaterPreference();
   }

   /**
    * Reads the view model flags at call time, so the result follows their current values, not
    * those seen in onViewCreated.
    */
   public final void updateButtonVisibility() {
      boolean biometricAvailable = this.pushBiometricViewModel.biometricAvailable;
      String propertyName = StringTable.get(9110);
      // Continue is shown only when every offered option shows its status icon; otherwise "later" is shown
      boolean completed;
      // The labelled block lets a hidden biometric status set completed to false and skip the push
      // check.
      check: {
         if (biometricAvailable) {
            BiometricSetupBinding binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               throw null;
            }

            if (binding.status.getVisibility() != 0) {
               completed = false;
               break check;
            }
         }

         // Worked case: biometricAvailable true with status VISIBLE, plus biometricFeatureEnabled
         // true with pushNotificationStatus GONE, gives completed false, so continue is GONE and
         // later is VISIBLE. If neither option is offered, completed is true.
         if (this.pushBiometricViewModel.biometricFeatureEnabled) {
            BiometricSetupBinding binding = this.binding;
            if (binding == null) {
               SecureStorage.throwUninitialized(propertyName);
               throw null;
            }

            completed = binding.pushNotificationStatus.getVisibility() == 0;
         } else {
            completed = true;
         }
      }

      BiometricSetupBinding binding = this.binding;
      if (binding == null) {
         SecureStorage.throwUninitialized(propertyName);
         throw null;
      }

      // The two buttons get opposite visibilities here, so after this call exactly one of continue
      // and later is shown.
      binding.continueButton.setVisibility(completed ? 0 : 8);
      binding = this.binding;
      if (binding == null) {
         SecureStorage.throwUninitialized(propertyName);
         throw null;
      }

      binding.enableLaterButton.setVisibility(completed ? 8 : 0);
   }
}
