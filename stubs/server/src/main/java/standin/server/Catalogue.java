// Stand-in for the app's REST server (replaces the real backend): the catalogue read from the plain
// data file standin/data.json (categories, businesses with their tables, menus, dishes and
// promotional dishes) and the JSON shapes the app's response classes read.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class Catalogue {
    static final Gson GSON = new Gson();

    static final class Category { int id; String name; String image; }
    static final class Table { String duid; String name; }
    static final class Calls { boolean waiter, hookah, manager, chat; }

    static final class Dish {
        String duid, name, description;
        float price;
        Integer energy, weight;
        List<Integer> nutrients;
        boolean active;
        int order;
        List<String> gallery;
    }

    static final class Menu {
        String muid, name, created, updated;
        int order;
        boolean active;
        List<String> gallery;
        List<Dish> dishes;
    }

    static final class Business {
        String buid, name, phone, address, description, created;
        double latitude, longitude, rating;
        boolean visible, active, deleted;
        Calls calls;
        List<String> gallery;
        List<Integer> tags;
        List<Table> tables;
        List<Menu> menus;
        List<Dish> promo;

        Table table(String duid) {
            for (Table t : tables) if (t.duid.equals(duid)) return t;
            return null;
        }

        /** Any dish of the business, from its menus or its promotional list. */
        Dish dish(String duid) {
            for (Menu m : menus) for (Dish d : m.dishes) if (d.duid.equals(duid)) return d;
            for (Dish d : promo) if (d.duid.equals(duid)) return d;
            return null;
        }

        /** Shown in the catalogue: what the response flags is_active, deleted and visible allow. */
        boolean listed() { return active && !deleted && visible; }
    }

    List<Category> categories;
    List<Business> businesses;

    static Catalogue load() {
        try (Reader in = new InputStreamReader(
                Catalogue.class.getResourceAsStream("/standin/data.json"), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, Catalogue.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read standin/data.json", e);
        }
    }

    Business business(String buid) {
        for (Business b : businesses) if (b.buid.equals(buid)) return b;
        return null;
    }

    Category category(int id) {
        for (Category c : categories) if (c.id == id) return c;
        return null;
    }

    /** Great-circle distance in metres (haversine, mean Earth radius). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    // ---- JSON shapes (field names as the app's response classes declare them) ----

    /** Builds a JSON object from name/value pairs; values go through Gson, null stays null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** MediaResponse: one uploaded file serves every size; paths are relative to uploads/. */
    static JsonArray gallery(List<String> paths) {
        JsonArray a = new JsonArray();
        if (paths != null) for (String p : paths) {
            String ext = p.substring(p.lastIndexOf('.') + 1);
            a.add(obj("raw", p, "ext", ext, "small", p, "thumb", p, "medium", p));
        }
        return a;
    }

    /** CategoryResponse; url is absolute because the app uses it as it comes. */
    static JsonObject category(Category c, String host) {
        return obj("id", c.id, "name", c.name, "url", c.image == null ? "" : host + "uploads/" + c.image);
    }

    /** BusinessResponse (distance in whole metres). */
    JsonObject business(Business b, int distance, String host) {
        JsonArray tags = new JsonArray();
        for (int id : b.tags) {
            Category c = category(id);
            if (c != null) tags.add(category(c, host));
        }
        return obj("distance", distance, "buid", b.buid, "name", b.name, "address", b.address,
                "description", b.description, "phone", b.phone, "latitude", b.latitude, "longitude", b.longitude,
                "time_created", b.created, "visible", b.visible, "is_active", b.active, "deleted", b.deleted,
                "can_call_waiter", b.calls.waiter, "can_call_hookah", b.calls.hookah,
                "can_call_manager", b.calls.manager, "chat_enabled", b.calls.chat,
                "gallery", gallery(b.gallery), "tags", tags, "rating", b.rating);
    }

    /** FullMenuResponse.DishResponse. */
    static JsonObject dish(Dish d) {
        return obj("duid", d.duid, "name", d.name, "price", d.price, "description", d.description,
                "energy", d.energy, "nutrients", d.nutrients, "weight", d.weight, "is_active", d.active,
                "menu_order_id", d.order, "gallery", gallery(d.gallery));
    }

    /** FullMenuResponse: {menu: MenuItemResponse, dishes: [DishResponse]}. */
    static JsonObject menu(Menu m) {
        JsonArray dishes = new JsonArray();
        for (Dish d : m.dishes) dishes.add(dish(d));
        JsonObject menu = obj("muid", m.muid, "name", m.name, "time_created", m.created,
                "time_updated", m.updated, "is_active", m.active, "order_id", m.order, "gallery", gallery(m.gallery));
        return obj("menu", menu, "dishes", dishes);
    }

    static JsonArray menus(Business b) {
        JsonArray a = new JsonArray();
        for (Menu m : b.menus) a.add(menu(m));
        return a;
    }

    static JsonArray promo(Business b) {
        JsonArray a = new JsonArray();
        for (Dish d : b.promo) a.add(dish(d));
        return a;
    }
}
