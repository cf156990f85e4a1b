/*
 * Registers the app module's layout mapper with the merged mapper, so binding lookups also consult
 * it.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.cybetro.a18.DataBinderMapperImpl());
  }
}
