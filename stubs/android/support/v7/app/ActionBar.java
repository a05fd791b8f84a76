// Stand-in for the support library's ActionBar (android.support.v7, not on Maven Central), named by JiaoZi 6.2.12.
package android.support.v7.app;

public abstract class ActionBar {

    public abstract void show();

    public abstract void hide();

    public abstract void setShowHideAnimationEnabled(boolean enabled);
}
