// Stand-in for ExoMedia's listener (not served by the registry).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
