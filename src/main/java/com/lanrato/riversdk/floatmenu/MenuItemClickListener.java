package com.lanrato.riversdk.floatmenu;

import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo;

/**
 * Hears a click in the float menu: name is the item's FUNCTION_NAME and info the item, or
 * "CLOSE" and an empty MenuFunctionInfo for the close button.
 */
public interface MenuItemClickListener {

    void onMenuItemClick(String name, MenuFunctionInfo info);
}
