/*
 * Holds the side-menu component and the recycler view that lists its entries; getRoot gives back
 * the component the layout was inflated into.
 */
package bindings;

import androidx.recyclerview.widget.RecyclerView;

import com.soltavia.apac.dpb.ui.components.sidemenu.SideMenuComponent;

/**
 * Views of side_navigation_menu, inflated into SideMenuComponent.
 */
public final class SideNavigationMenuBinding {
    public final SideMenuComponent rootView;
    public final RecyclerView sideMenuList;

    public SideNavigationMenuBinding(SideMenuComponent rootView, RecyclerView sideMenuList) {
        this.rootView = rootView;
        this.sideMenuList = sideMenuList;
    }

    public SideMenuComponent getRoot() {
        return rootView;
    }
}
