// Stand-in for MaterialDrawer's Drawer (its res does not link with aapt1): keeps no drawer state.
package com.mikepenz.materialdrawer;

import android.os.Bundle;

public class Drawer {

    public Bundle saveInstanceState(Bundle savedInstanceState) {
        return savedInstanceState;
    }
}
