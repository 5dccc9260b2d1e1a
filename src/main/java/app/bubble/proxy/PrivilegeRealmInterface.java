/*
 * Declares an int id and paired getters and setters for seven ManagedList collections, each typed
 * to one entity: filters, brush groups, fonts, shape packets, memberships, features and sounds.
 */
package app.bubble.proxy;

import com.by.butter.camera.entity.privilege.BrushGroup;
import com.by.butter.camera.entity.privilege.Feature;
import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.entity.privilege.Font;
import com.by.butter.camera.entity.privilege.Membership;
import com.by.butter.camera.entity.privilege.ShapePacket;
import com.by.butter.camera.entity.privilege.Sound;

public interface PrivilegeRealmInterface {
    int realmGet$id();

    void realmSet$id(int value);

    /**
     * Setters take a whole ManagedList at once; the interface offers no per-element add or remove.
     */
    ManagedList<Filter> realmGet$filters();

    void realmSet$filters(ManagedList<Filter> value);

    ManagedList<BrushGroup> realmGet$brushes();

    void realmSet$brushes(ManagedList<BrushGroup> value);

    ManagedList<Font> realmGet$fonts();

    void realmSet$fonts(ManagedList<Font> value);

    ManagedList<ShapePacket> realmGet$packets();

    void realmSet$packets(ManagedList<ShapePacket> value);

    ManagedList<Membership> realmGet$memberships();

    void realmSet$memberships(ManagedList<Membership> value);

    /**
     * Only this list's accessor names carry the managed prefix; its element type is still Feature.
     */
    ManagedList<Feature> realmGet$managedFeatures();

    void realmSet$managedFeatures(ManagedList<Feature> value);

    ManagedList<Sound> realmGet$sounds();

    void realmSet$sounds(ManagedList<Sound> value);
}
