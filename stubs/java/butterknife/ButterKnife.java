// Stand-in for the ButterKnife runtime class: 8.8.1's ButterKnife.class is left out of the build
// so that one class binds both the 8-style X_ViewBinding classes and the 7-style X$$ViewBinder
// classes (with 7's nested Finder and ViewBinder), as the code holds both.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** ButterKnife 7's binder interface, implemented by the generated X$$ViewBinder classes. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** ButterKnife 7's view finder: looks a view up in an Activity or a View. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        };

        protected abstract View findView(Object source, int id);

        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                String name = (source instanceof View ? ((View) source).getResources()
                        : ((Activity) source).getResources()).getResourceEntryName(id);
                throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                        + " was not found. If this view is optional add '@Nullable' annotation.");
            }
            return castView(view, id, who);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    private static final Map<Class<?>, Object> BINDERS = new LinkedHashMap<>();
    private static final Object NONE = new Object();

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    /** ButterKnife 7's unbind: clears the fields that a X$$ViewBinder set. */
    @SuppressWarnings("unchecked")
    public static void unbind(Object target) {
        Object binder = findBinder(target.getClass());
        if (binder instanceof ViewBinder) {
            ((ViewBinder<Object>) binder).unbind(target);
        }
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(final Object target, View sourceView, Finder finder, Object source) {
        Object binder = findBinder(target.getClass());
        // Unlike ButterKnife 7, whose bind returned nothing, a 7-style binder is wrapped here in
        // an Unbinder that calls its unbind.
        if (binder instanceof ViewBinder) {
            final ViewBinder<Object> viewBinder = (ViewBinder<Object>) binder;
            viewBinder.bind(finder, target, source);
            return new Unbinder() {
                @Override
                public void unbind() {
                    viewBinder.unbind(target);
                }
            };
        }
        if (binder instanceof Constructor) {
            try {
                return ((Constructor<? extends Unbinder>) binder).newInstance(target, sourceView);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to invoke " + binder, e);
            }
        }
        return Unbinder.EMPTY;
    }

    /** The X_ViewBinding constructor or X$$ViewBinder of the class or its nearest superclass, else NONE. */
    private static synchronized Object findBinder(Class<?> cls) {
        Object binder = BINDERS.get(cls);
        if (binder != null) {
            return binder;
        }
        String clsName = cls.getName();
        if (clsName.startsWith("android.") || clsName.startsWith("java.")) {
            return NONE;
        }
        ClassLoader loader = cls.getClassLoader();
        try {
            binder = loader.loadClass(clsName + "_ViewBinding").getConstructor(cls, View.class);
        } catch (ClassNotFoundException e) {
            try {
                // Neither library does this: 8.8.1 looks only for _ViewBinding and 7 only for
                // $$ViewBinder, so each class is tried for both, _ViewBinding first, before its
                // superclass.
                binder = loader.loadClass(clsName + "$$ViewBinder").newInstance();
            } catch (ClassNotFoundException e2) {
                binder = findBinder(cls.getSuperclass());
            } catch (ReflectiveOperationException e2) {
                throw new RuntimeException("Unable to create view binder for " + clsName, e2);
            }
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Unable to find binding constructor for " + clsName, e);
        }
        BINDERS.put(cls, binder);
        return binder;
    }
}
