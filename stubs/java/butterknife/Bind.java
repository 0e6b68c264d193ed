// Stand-in for ButterKnife 7's @Bind annotation (com.jakewharton:butterknife 7.0.1), which the
// build can't take next to 8.8.1. The X$$ViewBinder classes do the binding; this only marks fields.
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

@Retention(CLASS) @Target(FIELD)
public @interface Bind {
    int[] value();
}
