// Stand-in for the class the data-binding compiler generates into androidx.databinding for the
// app (no registry serves it): the mapper DataBindingUtil uses, which merges the app module's
// com.zenvivo.recorder.DataBinderMapperImpl, looked up by name, and its dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String APP_MAPPER = "com.zenvivo.recorder.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No data-binding mapper " + APP_MAPPER, e);
        }
    }
}
