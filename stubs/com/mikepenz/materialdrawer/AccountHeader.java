// Stand-in for MaterialDrawer's AccountHeader (its res does not link with aapt1): keeps no header state.
package com.mikepenz.materialdrawer;

import android.os.Bundle;

public class AccountHeader {

    public Bundle saveInstanceState(Bundle savedInstanceState) {
        return savedInstanceState;
    }
}
