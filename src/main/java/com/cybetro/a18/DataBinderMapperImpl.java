/*
 * Maps the app module's layout resources to their binding classes and back. A layout resource id
 * is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local number from 1 to 20, which
 * selects a switch branch. That branch checks the root view's tag against the expected tag string
 * before it builds the binding. getLayoutId runs the reverse path, from tag string to resource id,
 * through InnerLayoutIdLookup. The tables are static and filled once, so a layout must be added to
 * the constants, both tables and the switch together; otherwise getDataBinder returns null or
 * getLayoutId returns 0 for it.
 */
package com.cybetro.a18;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cybetro.a18.databinding.ActivityAlacarteBindingImpl;
import com.cybetro.a18.databinding.ActivityBusinessBindingImpl;
import com.cybetro.a18.databinding.ActivityCartBindingImpl;
import com.cybetro.a18.databinding.ActivityChatBindingImpl;
import com.cybetro.a18.databinding.ActivityMainBindingImpl;
import com.cybetro.a18.databinding.ActivityQrscannerBindingImpl;
import com.cybetro.a18.databinding.ActivityScanQrBindingImpl;
import com.cybetro.a18.databinding.ActivitySigninBindingImpl;
import com.cybetro.a18.databinding.ActivitySplashBindingImpl;
import com.cybetro.a18.databinding.ItemBusinessBindingImpl;
import com.cybetro.a18.databinding.ItemCartBindingImpl;
import com.cybetro.a18.databinding.ItemCategoryBindingImpl;
import com.cybetro.a18.databinding.ItemDishBindingImpl;
import com.cybetro.a18.databinding.ItemMessageBindingImpl;
import com.cybetro.a18.databinding.ItemNoDishesInMenuBindingImpl;
import com.cybetro.a18.databinding.ItemRequestLocationBindingImpl;
import com.cybetro.a18.databinding.ItemSearchDishBindingImpl;
import com.cybetro.a18.databinding.ItemSlideshowBindingImpl;
import com.cybetro.a18.databinding.PageMenuBindingImpl;
import com.cybetro.a18.databinding.PageMenuSmallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 and never use 0, because getDataBinder treats 0 as the missing-key
   * value that SparseIntArray.get returns. Beyond that they only need to be distinct and match the
   * switch cases.
   */
  private static final int LAYOUT_ACTIVITYALACARTE = 1;

  private static final int LAYOUT_ACTIVITYBUSINESS = 2;

  private static final int LAYOUT_ACTIVITYCART = 3;

  private static final int LAYOUT_ACTIVITYCHAT = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYQRSCANNER = 6;

  private static final int LAYOUT_ACTIVITYSCANQR = 7;

  private static final int LAYOUT_ACTIVITYSIGNIN = 8;

  private static final int LAYOUT_ACTIVITYSPLASH = 9;

  private static final int LAYOUT_ITEMBUSINESS = 10;

  private static final int LAYOUT_ITEMCART = 11;

  private static final int LAYOUT_ITEMCATEGORY = 12;

  private static final int LAYOUT_ITEMDISH = 13;

  private static final int LAYOUT_ITEMMESSAGE = 14;

  private static final int LAYOUT_ITEMNODISHESINMENU = 15;

  private static final int LAYOUT_ITEMREQUESTLOCATION = 16;

  private static final int LAYOUT_ITEMSEARCHDISH = 17;

  private static final int LAYOUT_ITEMSLIDESHOW = 18;

  private static final int LAYOUT_PAGEMENU = 19;

  private static final int LAYOUT_PAGEMENUSMALL = 20;

  /**
   * Sized for the 20 layouts below; turns a layout's resource id into its local number for the
   * switch.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Each entry pairs a layout resource with its constant; a layout missing here is never bound
    // by this mapper, even if its switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.activity_alacarte, LAYOUT_ACTIVITYALACARTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.activity_business, LAYOUT_ACTIVITYBUSINESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.activity_cart, LAYOUT_ACTIVITYCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.activity_qrscanner, LAYOUT_ACTIVITYQRSCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.activity_scan_qr, LAYOUT_ACTIVITYSCANQR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.activity_signin, LAYOUT_ACTIVITYSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.item_business, LAYOUT_ITEMBUSINESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.item_cart, LAYOUT_ITEMCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.item_dish, LAYOUT_ITEMDISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.item_message, LAYOUT_ITEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.item_no_dishes_in_menu, LAYOUT_ITEMNODISHESINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.item_request_location, LAYOUT_ITEMREQUESTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.item_search_dish, LAYOUT_ITEMSEARCHDISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.item_slideshow, LAYOUT_ITEMSLIDESHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.page_menu, LAYOUT_PAGEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybetro.a18.R.layout.page_menu_small, LAYOUT_PAGEMENUSMALL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id comes back as 0 from SparseIntArray.get. That fails the > 0 test and
    // skips straight to the null return, so the caller gets null instead of an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Once the id is recognized, a root without a tag is an error rather than a null result; the
      // tag must name the same layout that the id selected.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.item_cart maps to 11, so the LAYOUT_ITEMCART case runs. It
      // succeeds only for the tag "layout/item_cart_0"; any other tag throws an
      // IllegalArgumentException that names item_cart and echoes the tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALACARTE: {
          // equals is called on the constant string, so a tag that is not a String fails the match
          // and leads to the IllegalArgumentException, not a ClassCastException.
          if ("layout/activity_alacarte_0".equals(tag)) {
            return new ActivityAlacarteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alacarte is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUSINESS: {
          if ("layout/activity_business_0".equals(tag)) {
            return new ActivityBusinessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_business is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCART: {
          if ("layout/activity_cart_0".equals(tag)) {
            return new ActivityCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHAT: {
          if ("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRSCANNER: {
          if ("layout/activity_qrscanner_0".equals(tag)) {
            return new ActivityQrscannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qrscanner is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANQR: {
          if ("layout/activity_scan_qr_0".equals(tag)) {
            return new ActivityScanQrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_qr is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNIN: {
          if ("layout/activity_signin_0".equals(tag)) {
            return new ActivitySigninBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUSINESS: {
          if ("layout/item_business_0".equals(tag)) {
            return new ItemBusinessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_business is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCART: {
          if ("layout/item_cart_0".equals(tag)) {
            return new ItemCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORY: {
          if ("layout/item_category_0".equals(tag)) {
            return new ItemCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDISH: {
          if ("layout/item_dish_0".equals(tag)) {
            return new ItemDishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dish is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGE: {
          if ("layout/item_message_0".equals(tag)) {
            return new ItemMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNODISHESINMENU: {
          if ("layout/item_no_dishes_in_menu_0".equals(tag)) {
            return new ItemNoDishesInMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_no_dishes_in_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREQUESTLOCATION: {
          if ("layout/item_request_location_0".equals(tag)) {
            return new ItemRequestLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_request_location is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHDISH: {
          if ("layout/item_search_dish_0".equals(tag)) {
            return new ItemSearchDishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_dish is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSLIDESHOW: {
          if ("layout/item_slideshow_0".equals(tag)) {
            return new ItemSlideshowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_slideshow is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEMENU: {
          if ("layout/page_menu_0".equals(tag)) {
            return new PageMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEMENUSMALL: {
          if ("layout/page_menu_small_0".equals(tag)) {
            return new PageMenuSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_menu_small is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, or maps to a number
    // that has no case; every existing case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a registered layout, only the first view's tag is checked. A missing tag throws; any
    // other tag falls through to null, because no case here builds a binding from several root
    // views.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the table, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup runs its static initializer, so the table is built on
    // the first call. Example: "layout/page_menu_0" yields R.layout.page_menu, while
    // "layout/page_menu" is absent and yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, and it maps to "_all"; SparseArray.get returns null for any other
    // id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list with new mapper instances on every call; the capacity of 3 matches the
    // three dependencies added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cybetro.pics.DataBinderMapperImpl());
    result.add(new com.cybetro.utils.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the variable-id-to-name table in a nested class, so the table is built only when
   * convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, from tag string to layout resource id. Each key must
   * equal the tag tested in the matching switch case, or getLayoutId and getDataBinder will
   * disagree about that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout/activity_alacarte_0", com.cybetro.a18.R.layout.activity_alacarte);
      sKeys.put("layout/activity_business_0", com.cybetro.a18.R.layout.activity_business);
      sKeys.put("layout/activity_cart_0", com.cybetro.a18.R.layout.activity_cart);
      sKeys.put("layout/activity_chat_0", com.cybetro.a18.R.layout.activity_chat);
      sKeys.put("layout/activity_main_0", com.cybetro.a18.R.layout.activity_main);
      sKeys.put("layout/activity_qrscanner_0", com.cybetro.a18.R.layout.activity_qrscanner);
      sKeys.put("layout/activity_scan_qr_0", com.cybetro.a18.R.layout.activity_scan_qr);
      sKeys.put("layout/activity_signin_0", com.cybetro.a18.R.layout.activity_signin);
      sKeys.put("layout/activity_splash_0", com.cybetro.a18.R.layout.activity_splash);
      sKeys.put("layout/item_business_0", com.cybetro.a18.R.layout.item_business);
      sKeys.put("layout/item_cart_0", com.cybetro.a18.R.layout.item_cart);
      sKeys.put("layout/item_category_0", com.cybetro.a18.R.layout.item_category);
      sKeys.put("layout/item_dish_0", com.cybetro.a18.R.layout.item_dish);
      sKeys.put("layout/item_message_0", com.cybetro.a18.R.layout.item_message);
      sKeys.put("layout/item_no_dishes_in_menu_0", com.cybetro.a18.R.layout.item_no_dishes_in_menu);
      sKeys.put("layout/item_request_location_0", com.cybetro.a18.R.layout.item_request_location);
      sKeys.put("layout/item_search_dish_0", com.cybetro.a18.R.layout.item_search_dish);
      sKeys.put("layout/item_slideshow_0", com.cybetro.a18.R.layout.item_slideshow);
      sKeys.put("layout/page_menu_0", com.cybetro.a18.R.layout.page_menu);
      sKeys.put("layout/page_menu_small_0", com.cybetro.a18.R.layout.page_menu_small);
    }
  }
}
