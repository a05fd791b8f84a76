// Stand-in for ExoMedia's listener (not served by the registry).
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
