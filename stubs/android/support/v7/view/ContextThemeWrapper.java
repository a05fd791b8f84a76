// Stand-in for the support library's ContextThemeWrapper (android.support.v7, not on Maven Central), named by
// JiaoZi 6.2.12.
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
