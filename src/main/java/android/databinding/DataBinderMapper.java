/*
 * Maps a layout to its binding object by reflection. getDataBinder turns the resource id into its
 * entry name, finds that name in LAYOUTS, loads the named class from the app's binding package and
 * calls its static (View, DataBindingComponent) factory. getLayoutId goes the other way: it turns
 * a root tag such as "layout/activity_help_0" into the int field of the app's R$layout class. A
 * lookup that finds nothing gives null or 0.
 */
package android.databinding;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Finds the binding class of a layout, as the data-binding compiler's mapper does: each binding
 * checks its root's "layout/NAME_0" tag in its static bind (or inflate) (View, DataBindingComponent).
 */
class DataBinderMapper {
    /** The manifest's minSdkVersion, read by ViewDataBinding. */
    static final int TARGET_MIN_SDK = 16;
    private static final String PACKAGE = "com.midero.android.mobile_teaching";
    /**
     * Each row holds a layout's entry name and its binding's simple class name. A layout not
     * listed here gets null from getDataBinder.
     */
    private static final String[][] LAYOUTS = {
            {"activity_about", "ActivityAboutBinding"},
            {"activity_count_down", "ActivityCountDownBinding"},
            {"activity_help", "ActivityHelpBinding"},
            {"activity_index", "ActivityIndexBinding"},
            {"activity_scan", "ActivityScanBinding"},
            {"activity_score_board", "ActivityScoreBoardBinding"},
            {"activity_setting", "ActivitySettingBinding"},
            {"activity_version_check", "ActivityVersionCheckBinding"},
            {"aty_top_bar", "AtyTopBarBinding"},
            {"dialog_answerrace", "DialogAnswerraceBinding"},
            {"dialog_rollcall", "DialogRollcallBinding"},
            {"dialog_save", "DialogSaveBinding"},
            {"fragment_flip", "FragmentFlipBinding"},
            {"help_fragment1", "HelpFragment1Binding"},
            {"help_fragment2", "HelpFragment2Binding"},
            {"help_fragment3", "HelpFragment3Binding"},
            {"help_title", "HelpTitleBinding"},
            {"include_flip", "IncludeFlipBinding"},
            {"item_indexcart_layout", "ItemIndexCartBinding"},
            {"item_scoreboard", "ItemScoreboardBinding"},
            {"live_activity", "LiveActivityBinding"},
            {"pop_select_resolution", "PopSelectResolutionBinding"},
    };

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Matching is by entry name rather than by id, so the table needs no R constants.
        String name = view.getResources().getResourceEntryName(layoutId);
        for (String[] layout : LAYOUTS) {
            if (layout[0].equals(name)) {
                try {
                    Class<?> binding = Class.forName(PACKAGE + ".binding." + layout[1]);
                    for (Method method : binding.getMethods()) {
                        // Takes the first public static method, in getMethods order, that returns
                        // the binding class itself and has exactly the parameters (View,
                        // DataBindingComponent). If no method fits, the search falls through to
                        // the remaining rows and then to null.
                        if (Modifier.isStatic(method.getModifiers()) && method.getReturnType() == binding
                                && Arrays.equals(method.getParameterTypes(), new Class<?>[]{View.class, DataBindingComponent.class})) {
                            return (ViewDataBinding) method.invoke(null, view, bindingComponent);
                        }
                    }
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so the caller sees the exception the factory
                    // itself threw.
                    throw new RuntimeException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        String name = tag.substring("layout/".length(), tag.lastIndexOf('_'));
        try {
            // Reads the static int field of that name. An unknown name raises
            // NoSuchFieldException, which becomes 0.
            return Class.forName(PACKAGE + ".R$layout").getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
