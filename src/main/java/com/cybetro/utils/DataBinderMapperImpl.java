/*
 * Turns a layout resource id and the root view's tag into a generated binding for two layouts,
 * item_empty and item_loading. getDataBinder first maps the resource id to a local code through
 * layoutIds, then checks the tag string and builds ItemEmptyBindingImpl or ItemLoadingBindingImpl.
 * getLayoutId works the other way, from a tag back to a resource id, and convertBrIdToString names
 * the binding ids 0 and 1.
 */
package com.cybetro.utils;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cybetro.utils.databinding.ItemEmptyBindingImpl;
import com.cybetro.utils.databinding.ItemLoadingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an unregistered id, so 0 means
   * the layout is not one of these.
   */
  private static final int LAYOUT_ITEMEMPTY = 1;

  private static final int LAYOUT_ITEMLOADING = 2;

  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    // Keys are R.layout resource ids and values are the local codes that the switch tests.
    layoutIds.put(R.layout.item_empty, LAYOUT_ITEMEMPTY);
    layoutIds.put(R.layout.item_loading, LAYOUT_ITEMLOADING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Example: R.layout.item_loading gives 2, so the tag must equal "layout/item_loading_0"; an
    // unknown id gives 0 and the method returns null.
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMEMPTY: {
          if ("layout/item_empty_0".equals(tag)) {
            return new ItemEmptyBindingImpl(component, view);
          }
          // A registered layout with a wrong tag throws instead of returning null.
          throw new IllegalArgumentException("The tag for item_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOADING: {
          if ("layout/item_loading_0".equals(tag)) {
            return new ItemLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_loading is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The array form checks only the tag of views[0] and returns null even for the two registered
    // layouts.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 and 1 give "_all" and "message"; any other id gives null.
    return InnerBrLookup.brKeys.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same as a tag missing from the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> brKeys = new SparseArray<String>(3);

    static {
      brKeys.put(0, "_all");
      brKeys.put(1, "message");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys must stay identical to the tag strings compared in getDataBinder().
     */
    static final HashMap<String, Integer> layoutIdMap = new HashMap<>(2);

    static {
      layoutIdMap.put("layout/item_empty_0", com.cybetro.utils.R.layout.item_empty);
      layoutIdMap.put("layout/item_loading_0", com.cybetro.utils.R.layout.item_loading);
    }
  }
}
