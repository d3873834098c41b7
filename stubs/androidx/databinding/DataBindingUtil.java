// Stand-in for Android data binding's DataBindingUtil, which no registry reached here serves.
// setContentView sets the layout as the activity's content and returns the layout's binding
// class (activity_main -> <package>.databinding.ActivityMainBinding) built by its static bind(View).
package androidx.databinding;

import android.app.Activity;
import android.view.ViewGroup;

public class DataBindingUtil {

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        StringBuilder name = new StringBuilder(activity.getPackageName()).append(".databinding.");
        for (String part : activity.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            Class<?> binding = Class.forName(name.append("Binding").toString());
            @SuppressWarnings("unchecked")
            T result = (T) binding.getMethod("bind", android.view.View.class)
                    .invoke(null, content.getChildAt(0));
            return result;
        } catch (ReflectiveOperationException e) {
            // Throws here, where the library's setContentView returns null for a layout with no
            // binding.
            throw new IllegalStateException("No binding class for layout " + layoutId, e);
        }
    }
}
