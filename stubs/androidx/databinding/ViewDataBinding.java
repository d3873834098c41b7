// Stand-in for Android data binding's ViewDataBinding, which no registry reached here serves:
// the base type of the layouts' binding classes.
package androidx.databinding;

public abstract class ViewDataBinding {
}
