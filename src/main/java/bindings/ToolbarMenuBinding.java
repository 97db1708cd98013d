/*
 * Holds the toolbar menu component with its notification icon, the badge image that goes with it
 * and the profile icon, each set once in the constructor.
 */
package bindings;

import android.widget.ImageView;

import com.soltavia.apac.dpb.ui.components.toolbar.ToolbarMenuComponent;

/**
 * Views of toolbar_menu, inflated into ToolbarMenuComponent.
 */
public final class ToolbarMenuBinding {
    public final ToolbarMenuComponent rootView;
    public final ImageView toolbarMenuNotifications;
    public final ImageView toolbarMenuNotificationsBadge;
    public final ImageView toolbarMenuProfileIcon;

    /**
     * Stores the four references as given and checks none of them, so each must come from the same
     * inflated layout.
     */
    public ToolbarMenuBinding(ToolbarMenuComponent rootView, ImageView toolbarMenuNotifications, ImageView toolbarMenuNotificationsBadge, ImageView toolbarMenuProfileIcon) {
        this.rootView = rootView;
        this.toolbarMenuNotifications = toolbarMenuNotifications;
        this.toolbarMenuNotificationsBadge = toolbarMenuNotificationsBadge;
        this.toolbarMenuProfileIcon = toolbarMenuProfileIcon;
    }

    public ToolbarMenuComponent getRoot() {
        return rootView;
    }
}
