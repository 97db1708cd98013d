/*
 * Shows a keyboard explanation screen with a title, a description and an OK button, sliding in and
 * out from the right. onCreate sets the transitions, onCreateView builds the binding,
 * onViewCreated wires the button, and onDestroyView drops the binding. As a result, the binding is
 * non-null only while the view exists.
 */
package com.soltavia.apac.dpb.ui.prelogin;

import android.transition.Transition;
import android.transition.TransitionInflater;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.biometric.ui.ProgressBinding;

import com.google.android.material.button.MaterialButton;

import strings.StringTable;

import ui.overlay.handlers.OverlayActionClickListener;

import viewutil.ViewFinder;

public final class KeyboardExplanationFragment extends Fragment {

    /**
     * Null outside the view's lifetime, which is why onViewCreated reads it through a null check.
     */
    public ProgressBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        // One inflater serves both transitions, each from its own call, in this order.
        TransitionInflater builder = TransitionInflater.from(context);
        // Enter and exit both use the platform slide_right transition.
        Transition firstValue = builder.inflateTransition(android.R.transition.slide_right);
        setEnterTransition(firstValue);
        Transition secondValue = builder.inflateTransition(android.R.transition.slide_right);
        setExitTransition(secondValue);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.soltavia.apac.dpbrwd.R.layout.fragment_keyboard_explanation, container, false);
        // id tracks the lookup in progress, so the exception below names the first missing view.
        // The order checked is description, then OK button, then title.
        int id = com.soltavia.apac.dpbrwd.R.id.keyboard_explanation_description;
        TextView description = (TextView) ViewFinder.findChildViewById(view, com.soltavia.apac.dpbrwd.R.id.keyboard_explanation_description);
        if (description != null) {
            id = com.soltavia.apac.dpbrwd.R.id.keyboard_explanation_ok;
            MaterialButton okButton = (MaterialButton) ViewFinder.findChildViewById(view, com.soltavia.apac.dpbrwd.R.id.keyboard_explanation_ok);
            if (okButton != null) {
                id = com.soltavia.apac.dpbrwd.R.id.keyboard_explanation_title;
                TextView title = (TextView) ViewFinder.findChildViewById(view, com.soltavia.apac.dpbrwd.R.id.keyboard_explanation_title);
                if (title != null) {
                    ConstraintLayout rootView = (ConstraintLayout) view;
                    // The root is passed twice: once as the root and once as the binding's last
                    // field.
                    this.binding = new ProgressBinding(rootView, description, okButton, title, rootView);
                    return rootView;
                }
            }
        }
        // A required view is missing from the inflated layout.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException(StringTable.a(9227).concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the binding does not hold the destroyed view hierarchy. A later onCreateView
        // sets it again.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ProgressBinding progressBinding = this.binding;
        MaterialButton keyboardExplanationOk = progressBinding != null ? (MaterialButton) progressBinding.button : null;
        if (keyboardExplanationOk != null) {
            // The listener gets this fragment and the value 5; the security-code dialog uses the
            // same class with 4.
            keyboardExplanationOk.setOnClickListener(new OverlayActionClickListener(this, 5));
        }
    }
}
